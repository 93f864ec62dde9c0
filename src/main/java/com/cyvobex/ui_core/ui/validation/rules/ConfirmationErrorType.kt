/*
 * Failure reasons from ConfirmationRule: an empty first input, an empty second input, or a
 * mismatch.
 */
package com.cyvobex.ui_core.ui.validation.rules

enum class ConfirmationErrorType : ErrorType {
   FIRST_INPUT_EMPTY,
   SECOND_INPUT_EMPTY,
   INPUTS_NOT_MATCH,
}
