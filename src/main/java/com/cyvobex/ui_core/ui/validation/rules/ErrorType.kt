/*
 * Sealed marker for failure reasons, so its implementers sit in this package and module.
 */
package com.cyvobex.ui_core.ui.validation.rules

sealed interface ErrorType
