package com.oracle.obi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.eula
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.ui.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README "Start the app"): the host's part only. Robolectric plays the device:
 * it creates ObiApplication and launches MainActivity from the launcher, with the stand-in server
 * started and the demo URL pointed at it. The screen is drawn into target/screen.png (the EULA
 * gate) and, after the EULA is accepted, target/screen-login.png; the texts on it are printed.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { println("stand-in server: " + AppTestSupport.startServer().baseUrl()) }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Test
    fun start() {
        val activity = launch().get()
        show(activity, "screen.png")
        if (eula(activity) != null) {
            acceptEula(activity)
            show(activity, "screen-login.png")
        }
    }

    /** Draws the activity's window and any dialog window over it, as the compositor does, and prints the texts shown. */
    private fun show(activity: MainActivity, file: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val texts = mutableListOf<String>()
        collect(root, texts)
        eula(activity)?.dialog?.window?.decorView?.let { dialog ->
            canvas.drawColor(Color.argb(150, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
            collect(dialog, texts)
        }
        val out = File("target", file)
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- $out (${bitmap.width}x${bitmap.height}) ${activity.title}")
        texts.forEach { println("  $it") }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add("${view.javaClass.simpleName}: ${view.text}")
        else if (view is TextView && !view.hint.isNullOrBlank()) texts.add("${view.javaClass.simpleName} (hint): ${view.hint}")
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
