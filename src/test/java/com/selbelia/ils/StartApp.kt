/*
 * A test that serves as a runner. It starts the app, then follows the chain of started activities
 * from the launch intent, drawing each window into a PNG under target/screens. After each screen
 * it advances the main looper by one second so timed navigation can fire, then takes the next
 * started intent. The loop ends when nothing new was started.
 */
package com.selbelia.ils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The README's start command (`mvn test -Dtest=StartApp`): starts the app and saves a PNG of each screen shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = startApp()
        val dir = File("target/screens").apply { mkdirs() }
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val view = activity.window.decorView
            // createBitmap throws for a zero width or height, so a window that was never laid out
            // stops the run.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Numbering from 1 keeps files in the order the screens appeared, for example
            // 1-SplashActivity.png then 2-WebActivity.png.
            val file = File(dir, "${++n}-${cls.simpleName}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: $file")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Each intent is consumed once. A screen that starts nothing ends the loop, and one
            // that starts several continues with only the earliest.
            intent = shadowOf(app).nextStartedActivity
        }
    }
}
