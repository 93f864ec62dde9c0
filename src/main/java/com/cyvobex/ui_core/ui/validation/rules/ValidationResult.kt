/*
 * Sealed base of rule outcomes, such as ValidResult and InvalidResult.
 */
package com.cyvobex.ui_core.ui.validation.rules

sealed class ValidationResult
