/*
 * Requires two inputs that are both non-empty and equal. The checks run in order: null pair, empty
 * first, empty second, then mismatch, and the first check that fails decides; e.g. ("abc", "")
 * gives SECOND_INPUT_EMPTY. The class is open, so it can be subclassed.
 */
package com.cyvobex.ui_core.ui.validation.rules

open class ConfirmationRule(private val messageResolver: MessageResolver?) : Rule<Pair<String?, String?>?>() {
   override fun validate(input: Pair<String?, String?>?): ValidationResult = when{
      input == null -> InvalidResult.create(BaseErrorType.INVALID, messageResolver)
      input.component1().isNullOrEmpty() -> InvalidResult.create(ConfirmationErrorType.FIRST_INPUT_EMPTY, messageResolver)
      input.component2().isNullOrEmpty() -> InvalidResult.create(ConfirmationErrorType.SECOND_INPUT_EMPTY, messageResolver)
      input.component1() != input.component2() -> InvalidResult.create(ConfirmationErrorType.INPUTS_NOT_MATCH, messageResolver)
      else -> ValidResult()
   }
}
