/*
 * Launches the app from its manifest launcher intent against the test backend and follows each
 * activity it starts until home shows content rows. The companion helpers are shared with other
 * tests. launchApp and start create activities, rowsShown decides when home has finished loading,
 * and screenshot draws the reached screen to a PNG file. The screen size and native graphics mode
 * are fixed so that layout and drawing give real sizes.
 */
package com.cyvobex.picardia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start job: PicardiaApp starts from the manifest, then its launcher activity, against the backend
 * stand-in, and a guest reaches home with the rows that the app config names. It is also the README's
 * start command: with -Dstart.screenshot=FILE it saves the screen it reached as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppTestSupport.startBackend()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun startsAndReachesHomeAsGuest() {
        // Settles only when home is shown and at least one row has laid-out items, so a home still
        // loading is not counted as the start being done.
        val reached = launchApp { it is HomeActivity && rowsShown(it) > 0 }
        println("Reached: " + reached.javaClass.name + ", rows shown: " + rowsShown(reached))
        // A screenshot is taken only when the start.screenshot system property names a file.
        System.getProperty("start.screenshot")?.let { screenshot(reached, File(it)) }
        assertEquals(HomeActivity::class.java, reached.javaClass)
        assertTrue(rowsShown(reached) > 0)
    }

    companion object {
        /**
         * The rows that the content list in the fragment container shows with their items laid out; 0 while
         * its lists still load or a row waits for its layout.
         */
        fun rowsShown(activity: Activity): Int {
            // Depth-first search for the first RecyclerView at or below the view.
            fun list(view: android.view.View): RecyclerView? = when (view) {
                is RecyclerView -> view
                is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
                else -> null
            }
            val container = activity.findViewById<android.view.View>(IdRes.fragmentContainer) ?: return 0
            val content = list(container) ?: return 0
            // A visible progress template means the lists are still loading.
            if (container.findViewById<android.view.View>(R.id.progressTemplate)?.isShown == true) return 0
            // Rows counted before a pending layout or adapter update could be stale.
            if (content.isLayoutRequested || content.hasPendingAdapterUpdates()) return 0
            val rows = (0 until content.childCount).map { content.getChildAt(it) }.filter { it.height > 0 }
            // A row whose inner list has no children yet has not laid out its items, so the whole
            // count is 0 until every row has.
            return if (rows.any { row -> list(row)?.childCount == 0 }) 0 else rows.size
        }

        /** Starts the launcher activity, then each activity it starts, until [settled] or the time is up. */
        fun launchApp(timeoutMs: Long = 30000, settled: (Activity) -> Boolean): Activity {
            val app = RuntimeEnvironment.getApplication()
            // The same intent a launcher would use, resolved from the manifest; !! fails if the
            // package declares no launcher activity.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var current = start(launch)
            val deadline = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < deadline && !settled(current)) {
                shadowOf(Looper.getMainLooper()).idle()
                val next: Intent? = shadowOf(app).nextStartedActivity
                // Nothing started yet: a 50 ms sleep lets background work finish before the looper
                // is idled again.
                if (next != null) current = start(next) else Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()
            return current
        }

        /**
         * Builds whichever activity the intent's component names and takes it through create,
         * start and resume.
         */
        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            // createBitmap throws for a zero width or height, so the decor view must already be
            // laid out.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.absoluteFile.parentFile?.mkdirs()
            // PNG is lossless, so the quality of 100 has no effect on the output.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: " + file.absolutePath)
        }
    }
}
