/*
 * Holds the app's shared repositories, controllers and Retrofit client so they can be built once
 * and handed around as one object. It has no logic: every property is set through the constructor
 * and is read-only, so swapping a dependency means passing a different instance when the locator
 * is built.
 */
package com.cyvobex.ott.app_core.controller

import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.ThirdPartyTokenSource
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import com.cyvobex.ott.app_core.repository2.ValidatorSource
import com.cyvobex.ott.app_core.data.location.LocationLocalSource
import com.cyvobex.ott.app_core.repository3.LocationRepository
import account.TokenStorage
import retrofit2.Retrofit

class AppServiceLocator(
        val oauthRepository: TokenStorage,
        val preferencesRepository: Preferences,
        val localLocationRepository: LocationLocalSource,
        val locationRepository: LocationRepository,
        val thirdPartyAuthenticationRepository: ThirdPartyTokenSource,
        val userRepository: UserDataRepository,
        val validatorRepository: ValidatorSource,
        val shareController: ShareController,
        val appSettingsController: ConnectionSettingsController,
        val retrofit: Retrofit
)
