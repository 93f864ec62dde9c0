/*
 * Pairs a teaser type label with a numeric teaser value.
 */
package com.cyvobex.ott.app_core.model

data class AppContentTeaser(
        val teaserType: String,
        val teaserValue: Long
)
