package com.cyvobex.picardia

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers for the account jobs: follow the activities the app starts, and fill or tap views. */
object AccountFlow {
    /** Runs the main looper and starts each activity the app starts, until [settled] or ten seconds pass. */
    fun follow(from: Activity, settled: (Activity) -> Boolean): Activity {
        val app = RuntimeEnvironment.getApplication()
        var current = from
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !settled(current)) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) current = AppStartTest.start(next) else Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return current
    }

    fun type(root: View, id: Int, text: String) {
        root.findViewById<TextView>(id).text = text
    }

    fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
