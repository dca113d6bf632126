/*
 * Plays the click sound through a SoundPool that holds one sample, loaded when the object is
 * built.
 */
package com.pellenix.bible_quiz_tamil_2.utils

import android.content.Context
import android.media.SoundPool
import com.pellenix.bible_quiz_tamil_2.R

class SoundUtils(private val context: Context) {
    /**
     * With only one stream, a new click takes the place of one already playing instead of
     * overlapping it.
     */
    val soundPool: SoundPool = SoundPool.Builder().setMaxStreams(1).build()
    /**
     * Loaded once per instance. SoundPool loads asynchronously, so a click right after
     * construction may be silent.
     */
    private val clickId = soundPool.load(context, R.raw.click, 1)

    /** Plays only while sound effects are on; the setting is read at each call. */
    fun clickSound() {
        if (SharedPreferenceUtils(context).isSoundEffectsOn)
            soundPool.play(clickId, 1f, 1f, 1, 0, 1f)
    }
}
