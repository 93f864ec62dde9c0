/*
 * Describes a user management failure by its error code.
 */
package com.cyvobex.ott.mediation_layer.model

/**
 * Extra code and description default to null when omitted.
 */
data class UserManagementError(
    val errorCode: Int,
    val extraCode: Int? = null,
    val extraDescription: String? = null
)
