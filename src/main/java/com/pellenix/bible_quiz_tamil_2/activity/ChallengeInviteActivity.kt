/*
 * An activity that adds nothing to AppCompatActivity: no layout, views or handlers.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import androidx.appcompat.app.AppCompatActivity

class ChallengeInviteActivity : AppCompatActivity()
