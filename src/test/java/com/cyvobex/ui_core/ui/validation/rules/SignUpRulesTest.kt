/*
 * Checks the password and confirmation rules, and EmptyInputRule, through a resolver that maps
 * each error type to its position in types plus one. That gives every listed type its own nonzero
 * number, so the message a rule reports shows which error it chose.
 */
package com.cyvobex.ui_core.ui.validation.rules

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SignUpRulesTest {
   private val types = listOf<ErrorType>(BaseErrorType.INVALID, PasswordErrorType.SHORT_PASSWORD, PasswordErrorType.LONG_PASSWORD,
      ConfirmationErrorType.FIRST_INPUT_EMPTY, ConfirmationErrorType.SECOND_INPUT_EMPTY, ConfirmationErrorType.INPUTS_NOT_MATCH)
   private val resolver = object : MessageResolver {
      // A type that is not in the list gives indexOf -1, so 0; SHORT_PASSWORD gives 1 + 1 = 2.
      override fun resolveMessage(errorType: ErrorType): Int = types.indexOf(errorType) + 1
   }

   /**
    * The cast fails the test when a rule returns anything other than InvalidResult.
    */
   private fun message(result: ValidationResult) = (result as InvalidResult).messageResId
   private fun id(type: ErrorType) = types.indexOf(type) + 1

   @Test
   fun passwordLengthIsEightToSixteen() {
      val rule = PasswordRule(resolver)
      assertEquals(id(PasswordErrorType.SHORT_PASSWORD), message(rule.validate("1234567")))
      assertTrue(rule.validate("12345678") is ValidResult)
      assertTrue(rule.validate("1234567890123456") is ValidResult)
      assertEquals(id(PasswordErrorType.LONG_PASSWORD), message(rule.validate("12345678901234567")))
      // An empty password gets INVALID rather than SHORT_PASSWORD.
      assertEquals(id(BaseErrorType.INVALID), message(rule.validate("")))
   }

   @Test
   fun confirmationReportsWhichSideIsWrong() {
      val rule = ConfirmationRule(resolver)
      // When both sides are empty, the first side is the one reported.
      assertEquals(id(ConfirmationErrorType.FIRST_INPUT_EMPTY), message(rule.validate("" to "")))
      assertEquals(id(ConfirmationErrorType.SECOND_INPUT_EMPTY), message(rule.validate("a@b.c" to null)))
      assertEquals(id(ConfirmationErrorType.INPUTS_NOT_MATCH), message(rule.validate("a@b.c" to "a@b.d")))
      assertTrue(rule.validate("a@b.c" to "a@b.c") is ValidResult)
      // EmptyInputRule accepts a single space; for null it returns an InvalidResult with no
      // message id.
      assertTrue(EmptyInputRule.validate(" ") is ValidResult)
      assertTrue(message(EmptyInputRule.validate(null)) == null)
   }
}
