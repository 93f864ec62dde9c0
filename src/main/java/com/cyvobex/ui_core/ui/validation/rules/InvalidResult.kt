/*
 * Failure outcome holding the reason and an optional string resource; create() asks the resolver,
 * when one is given, for that resource.
 */
package com.cyvobex.ui_core.ui.validation.rules

import androidx.annotation.StringRes

class InvalidResult(
   private val errorType: ErrorType = BaseErrorType.INVALID,
   @StringRes val messageResId: Int? = null,
   ) :
   ValidationResult() {
   companion object {
      fun create(errorType: ErrorType, messageResolver: MessageResolver?): InvalidResult =
         InvalidResult(errorType, messageResolver?.resolveMessage(errorType))
   }
}
