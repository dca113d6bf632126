/*
 * Starts the server through TestSupport, opens SplashActivity, and moves on only once
 * TestSupport.waitFor sees each asynchronous result: the name dialog, its dismissal, a loaded coin
 * count and a filled ad slot. Robolectric records the activity that SplashActivity starts instead
 * of launching it, so the test takes that intent and builds MainActivity from it itself.
 */
package com.pellenix.bible_quiz_tamil_2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.pellenix.bible_quiz_tamil_2.activity.MainActivity
import com.pellenix.bible_quiz_tamil_2.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command: runs the app from its launcher against the stand-in server, as a new
 * player who types a name, then prints the home screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        TestSupport.startServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The name comes from the system property "name", so a run can pass its own; without it
        // the default shown here is typed.
        dialog.findViewById<EditText>(R.id.et_name).setText(System.getProperty("name", "Miriam"))
        dialog.findViewById<Button>(R.id.btn_update).performClick()
        TestSupport.waitFor { !dialog.isShowing }

        val intent = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fun text(id: Int) = home.findViewById<TextView>(id).text
        // "0 Coins" is the text before the profile answer arrives, so any other value means home
        // has its data.
        TestSupport.waitFor { text(R.id.tv_coins) != "0 Coins" }
        TestSupport.waitFor { home.findViewById<android.view.ViewGroup>(R.id.fl_adplaceholder).childCount > 0 }
        println("Home screen: ${text(R.id.tv_player_name)} | ${text(R.id.tv_level)} | ${text(R.id.tv_score)} | ${text(R.id.tv_coins)}")

        val view = home.window.decorView
        // Needs the layout pass done by setup(); NATIVE graphics mode makes draw() paint real
        // pixels. The target directory must already exist for the file to open.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the home screen: target/home.png")
    }
}
