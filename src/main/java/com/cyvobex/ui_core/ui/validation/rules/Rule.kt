package com.cyvobex.ui_core.ui.validation.rules

/**
 * This class stands for the base of validation rule
 * All validation rules should extend Rule abstract class
 */
abstract class Rule<in I> {
   /**
    * The input type matches the validatorInput of the ValidatorView using this rule.
    */
   abstract fun validate(input: I): ValidationResult
}
