/*
 * Pairs a country code with an IP address as two strings.
 */
package com.cyvobex.ott.app_core.model

data class Location (
val countryCode: String,
val ipAddress: String
)
