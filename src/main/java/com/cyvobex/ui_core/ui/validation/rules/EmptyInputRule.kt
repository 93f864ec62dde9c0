/*
 * Shared rule that rejects null or empty text with a default InvalidResult that has no message.
 */
package com.cyvobex.ui_core.ui.validation.rules

object EmptyInputRule : Rule<String?>() {
   override fun validate(input: String?): ValidationResult =
      when (input.isNullOrEmpty()) {
         true -> InvalidResult()
         else -> ValidResult()
      }
}
