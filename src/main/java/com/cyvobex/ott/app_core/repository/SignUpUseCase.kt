/*
 * Contract that registers a user from a field map and emits the resulting confirmation status.
 */
package com.cyvobex.ott.app_core.repository

import com.cyvobex.ott.app_core.model.status.ConfirmationStatus as UserConfirmation
import io.reactivex.Single

interface SignUpUseCase {

    fun signUp(inputUserData: Map<String, Any?>): Single<UserConfirmation>

}
