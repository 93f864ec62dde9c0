/*
 * Identifies the user, profile and plan behind one log record.
 */
package com.cyvobex.ott.app_core.model

data class LogUserData(
    val id: String,
    val profileId: String,
    val planId: String
)
