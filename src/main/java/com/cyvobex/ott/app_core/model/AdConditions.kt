/*
 * Holds five lists of values for an Ad, with content types as ints; @Keep prevents shrinking.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep

@Keep
data class AdConditions(
    val plans: List<String>,
    val platforms: List<String>,
    val profiles: List<String>,
    val contentTypes: List<Int>,
    val contentIds: List<String>
)
