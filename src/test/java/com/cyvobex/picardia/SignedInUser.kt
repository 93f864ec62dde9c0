/*
 * Starts the app as a guest, then signs a new user up and in through the app's own auth calls
 * instead of its screens. await is also used by other tests to run any Observable to its end on
 * the main looper.
 */
package com.cyvobex.picardia

import android.app.Activity
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.repository.impl.SignInUseCaseImpl
import com.cyvobex.picardia.ui.activities.HomeActivity
import io.reactivex.Observable
import org.junit.Assert.assertTrue

/** Test helper: the app starts as a guest, then a new user signs up and signs in as the app does. */
object SignedInUser {
    const val PASSWORD = "secret123"

    fun start(email: String): Activity {
        val home = AppStartTest.launchApp { it is HomeActivity }
        val app = AppController.getInstance()
        // Sign-up alone is not taken as signing in; SignInUseCaseImpl then signs in with the same
        // password.
        await(app.authManager.signUpSingle(mapOf("email" to email, "password" to PASSWORD, "name" to "Ann")))
        await(SignInUseCaseImpl(app.authManager, app.downloadManager, app.firestoreManager, AnalyticsTracker.getInstance())
            .invoke(email, PASSWORD).toObservable())
        // The current profile must belong to the new user, or the sign-in did not take.
        assertTrue(app.authManager.currentProfile()?.email == email)
        return home
    }

    /** Subscribes and runs the main looper until the stream ends; the first value or the error. */
    fun <T : Any> await(source: Observable<T>): Any? {
        var result: Any? = null
        var done = false
        // Keeps only the first value. An error replaces it with the Throwable and ends the wait.
        // For example, a stream emitting 1 then 2 and completing returns 1, and a stream that
        // fails before any value returns its error.
        source.subscribe({ if (result == null) result = it }, { result = it; done = true }, { done = true })
        // Fails if the stream neither completes nor errors within the wait.
        assertTrue("stream did not end", AppTestSupport.awaitOnMain { done })
        return result
    }
}
