/*
 * Pairs an access token with the refresh token issued with it.
 */
package com.cyvobex.ott.mediation_layer.model

data class UserAccessToken(val token: String, val refreshToken: String)
