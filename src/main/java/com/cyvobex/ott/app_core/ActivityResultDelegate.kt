/*
 * Declares a contract for turning activity results into a single external-auth user event, plus a
 * readiness check.
 */
package com.cyvobex.ott.app_core

import android.content.Intent
import com.cyvobex.ott.app_core.model.AppExternalAuthUserData as ExternalAuthUser
import io.reactivex.Single

interface ActivityResultDelegate {
    fun getEvents(): Single<ExternalAuthUser>

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    val statusEvents: Single<ExternalAuthUser>

    fun isReady(): Boolean
}
