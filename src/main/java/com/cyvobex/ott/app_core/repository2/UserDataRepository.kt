/*
 * Contract for reading the stored user, which is null when absent, and for saving one.
 */
package com.cyvobex.ott.app_core.repository2

import com.cyvobex.ott.app_core.model.SubscriptionPayload

interface UserDataRepository {
    val user: SubscriptionPayload?
    fun saveUser(userData: SubscriptionPayload, keepSession: Boolean)
}
