/*
 * Accepts 8 to 16 characters inclusive; null or empty input gives BaseErrorType.INVALID, e.g. 7
 * characters give SHORT_PASSWORD and 17 give LONG_PASSWORD.
 */
package com.cyvobex.ui_core.ui.validation.rules

class PasswordRule(private val messageResolver: MessageResolver?) : Rule<String?>() {
   override fun validate(input: String?): ValidationResult = when{
      input.isNullOrEmpty() -> InvalidResult.create(BaseErrorType.INVALID, messageResolver)
      input.length < 8 -> InvalidResult.create(PasswordErrorType.SHORT_PASSWORD, messageResolver)
      input.length > 16 -> InvalidResult.create(PasswordErrorType.LONG_PASSWORD ,messageResolver)
      else -> ValidResult()
   }
}
