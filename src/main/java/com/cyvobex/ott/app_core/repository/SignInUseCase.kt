/*
 * Contract for signing in with email and password, succeeding with Unit.
 */
package com.cyvobex.ott.app_core.repository

import io.reactivex.Single

interface SignInUseCase {

    fun invoke(email: String, password: String): Single<Unit>

}
