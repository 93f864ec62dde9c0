/*
 * Success outcome; it carries no data, so all instances mean the same.
 */
package com.cyvobex.ui_core.ui.validation.rules

class ValidResult : ValidationResult()
