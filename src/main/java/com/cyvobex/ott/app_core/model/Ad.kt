/*
 * Holds an ad URL together with its AdConditions; @Keep stops code shrinking from removing it.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep

@Keep
data class Ad(val conditions: AdConditions, val url: String)
