/*
 * Signs in to Firebase Auth with a custom token by blocking inside Single.create until the sign-in
 * Task finishes. Success emits Unit. Any exception from the Task, whatever its cause, is emitted
 * as a ThirdPartyAuthenticationException.
 */
package com.cyvobex.ott.app_core.auth.firebase

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.cyvobex.ott.app_core.auth.ThirdPartyAuthenticator
import com.cyvobex.ott.app_core.framework.exception.ThirdPartyAuthenticationException
import io.reactivex.Single
import timber.log.Timber

class FirebaseThirdPartyAuthenticator : ThirdPartyAuthenticator {

    override fun authenticate(authenticationData: String): Single<Unit> {
        return Single.create<Unit> { emitter ->
            FirebaseAuth.getInstance().signInWithCustomToken(authenticationData)
                .let {
                    try {
                        // Tasks.await blocks the subscribing thread and throws if called on the
                        // Android main thread, so subscribers must subscribe off it.
                        Tasks.await(it)
                        Timber.d("signinWithCustomToken:success")
                        emitter.onSuccess(Unit)
                    } catch (e: Exception) {
                        Timber.d("signinWithCustomToken:failed")
                        emitter.onError(ThirdPartyAuthenticationException())
                    }

                }


        }
    }
}
