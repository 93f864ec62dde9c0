/*
 * Contract that emits once the SignInStatus that applies to the current user.
 */
package com.cyvobex.ott.app_core.repository

import com.cyvobex.ott.app_core.model.SignInStatus as UserLoginDestination
import io.reactivex.Single

interface LoginDestinationRepository {

    fun getLoginDestination(): Single<UserLoginDestination>

}
