/*
 * Helpers shared by the app's Robolectric tests. startBackend retries binding the backend's fixed
 * port, and awaitOnMain polls a condition while draining the main looper.
 */
package com.cyvobex.ott.app_core

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import java.net.BindException

/** What the app's tests share: the backend stand-in and waiting on the main looper. */
class AppTestSupport {

    companion object {
        /** Starts the backend stand-in on the port of the app's base URL, waiting while another run holds it. */
        fun startBackend(): BackendServer {
            val deadline = System.currentTimeMillis() + 60_000
            while (true) {
                try {
                    return BackendServer.start(BackendServer.DEFAULT_PORT)
                } catch (e: BindException) {
                    // After 60 seconds the last BindException is rethrown; any other failure from
                    // start is not retried.
                    if (System.currentTimeMillis() > deadline) throw e
                    Thread.sleep(200)
                }
            }
        }


        /** Runs the main looper until [done] holds or ten seconds pass. */
        fun awaitOnMain(done: () -> Boolean): Boolean {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                // Each pass runs everything posted to the main looper, then sleeps 20 ms so
                // background threads can post more.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The condition is checked once more after the deadline, so a state reached during the
            // last pass still returns true.
            return done()
        }
    }
}
