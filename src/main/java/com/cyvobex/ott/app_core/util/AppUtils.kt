/*
 * Helpers for getting the Firebase messaging token through an Observable backed by the given
 * Preferences cache, and for dismissing the soft keyboard.
 */
package com.cyvobex.ott.app_core.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvobex.ott.app_core.repository2.Preferences
import io.reactivex.Observable

object AppUtils {

    fun getFirebaseToken(sharedPreferenceRepository: Preferences): Observable<String> {
        return Observable.create { emitter ->
            // Uses the cached token; otherwise fetches it from Firebase and caches it, or emits "" on failure.
            val localToken = sharedPreferenceRepository.getFirebaseToken()
            val returnToken: String = if (localToken != null) {
                localToken
            } else {
                try {
                    // Tasks.await blocks until the token task finishes and throws when called on
                    // the main thread, so subscribing there ends in the empty-string path. Only a
                    // successful token is cached, so later calls retry.
                    Tasks.await(FirebaseMessaging.getInstance().token).also {
                        sharedPreferenceRepository.setFirebaseToken(it)
                    }
                } catch (e: Exception) {
                    ""
                }
            }

            // Skips emitting when the subscriber has already disposed during the blocking fetch.
            if (!emitter.isDisposed) {
                emitter.onNext(returnToken)
                emitter.onComplete()
            }
        }
    }

    fun hideKeyboard(activity: Activity?) {
        // A null activity, or one with no focused view, makes this a no-op, since hiding needs the
        // focused view's window token.
        activity?.let { act ->
            val view = act.currentFocus
            val imm =
                act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
