/*
 * Typed accessors over one private preferences file. Every property reads the file when accessed
 * and writes with apply(), so any number of instances stay in step and building one costs little.
 * Each getter supplies its own default for a missing key.
 */
package com.pellenix.bible_quiz_tamil_2.utils

import android.content.Context

class SharedPreferenceUtils(context: Context) {
    /**
     * Every instance opens the same file by name, so a value written through one instance is read
     * by all the others.
     */
    private val preferences = context.getSharedPreferences("bible_quiz", Context.MODE_PRIVATE)

    /**
     * A missing key reads as an empty string. The !! holds because the default is non-null and the
     * setter never stores null.
     */
    var accessId: String
        get() = preferences.getString("accessId", "")!!
        set(value) = preferences.edit().putString("accessId", value).apply()
    var userId: String
        get() = preferences.getString("userId", "")!!
        set(value) = preferences.edit().putString("userId", value).apply()
    /**
     * Reads 0 when no player id has been saved.
     */
    var playerId: Int
        get() = preferences.getInt("playerId", 0)
        set(value) = preferences.edit().putInt("playerId", value).apply()
    var name: String
        get() = preferences.getString("name", "")!!
        set(value) = preferences.edit().putString("name", value).apply()
    var profileImage: String
        get() = preferences.getString("profileImage", "")!!
        set(value) = preferences.edit().putString("profileImage", value).apply()
    var coins: Int
        get() = preferences.getInt("coins", 0)
        set(value) = preferences.edit().putInt("coins", value).apply()
    var score: Int
        get() = preferences.getInt("score", 0)
        set(value) = preferences.edit().putInt("score", value).apply()
    /**
     * Reads level 1, not 0, when nothing has been stored.
     */
    var level: Int
        get() = preferences.getInt("level", 1)
        set(value) = preferences.edit().putInt("level", value).apply()
    var isVipMember: Boolean
        get() = preferences.getBoolean("isVipMember", false)
        set(value) = preferences.edit().putBoolean("isVipMember", value).apply()
    /**
     * Sound effects default to on. SoundUtils reads this value at every click.
     */
    var isSoundEffectsOn: Boolean
        get() = preferences.getBoolean("isSoundEffectsOn", true)
        set(value) = preferences.edit().putBoolean("isSoundEffectsOn", value).apply()
}
