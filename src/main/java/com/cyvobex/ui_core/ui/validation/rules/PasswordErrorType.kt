/*
 * Password failure reasons, such as a length below or above PasswordRule's bounds.
 */
package com.cyvobex.ui_core.ui.validation.rules

enum class PasswordErrorType : ErrorType {
   EMPTY,
   SHORT_PASSWORD,
   LONG_PASSWORD,
   NOT_MATCHED_REGULAR_EXPRESSION
}
