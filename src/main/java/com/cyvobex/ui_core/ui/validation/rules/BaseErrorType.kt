/*
 * Generic failure reason, used by the rules for null or empty input.
 */
package com.cyvobex.ui_core.ui.validation.rules

enum class BaseErrorType : ErrorType {
   INVALID,
}
