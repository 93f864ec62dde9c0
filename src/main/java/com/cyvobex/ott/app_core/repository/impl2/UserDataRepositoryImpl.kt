/*
 * Keeps the current user as a JSON string in Preferences and decodes it again on every read of
 * user.
 */
package com.cyvobex.ott.app_core.repository.impl2

import com.google.gson.Gson
import com.cyvobex.ott.app_core.model.SubscriptionPayload
import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import timber.log.Timber

class UserDataRepositoryImpl(private val preferencesRepository: Preferences) : UserDataRepository {

    override val user: SubscriptionPayload?
        get() {
            // Missing data and unparseable JSON both yield null; a parse error is only logged.
            val stringUser = preferencesRepository.getUserData() ?: return null
            try {
                return Gson().fromJson(stringUser, SubscriptionPayload::class.java)
            } catch (e: Exception) {
                Timber.e(e)
            }
            return null
        }

    override fun saveUser(userData: SubscriptionPayload, keepSession: Boolean) {

        // With keepSession, the plan id, package id, payment platform and plan expiry of the
        // stored user overwrite those in userData, changing the caller's object. With no stored
        // user, userData is saved unchanged.
        if (keepSession) {
            user?.let {
                userData.planId = it.planId
                userData.packageId = it.packageId
                userData.paymentPlatform = it.paymentPlatform
                userData.planExpiry = it.planExpiry
            }
        }

        preferencesRepository.setUserData(Gson().toJson(userData))
    }
}
