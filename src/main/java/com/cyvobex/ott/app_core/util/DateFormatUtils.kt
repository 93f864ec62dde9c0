/*
 * Formats epoch-millisecond timestamps as localized date text.
 */
package com.cyvobex.ott.app_core.util

import java.text.DateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {

    /**
     * A billing or expiry date (epoch milliseconds) as a medium date of the default locale, for
     * example "Mar 5, 2024".
     */
    @JvmStatic
    fun formatDate(timeMillis: Long): String {
        // A new DateFormat on each call avoids sharing a formatter that is not thread-safe, and it
        // picks up locale changes.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(timeMillis))
    }
}
