/*
 * Maps a failure reason to a string resource id, or to null when none applies.
 */
package com.cyvobex.ui_core.ui.validation.rules

import androidx.annotation.StringRes

interface MessageResolver {
   @StringRes
   fun resolveMessage(errorType: ErrorType): Int?
}
