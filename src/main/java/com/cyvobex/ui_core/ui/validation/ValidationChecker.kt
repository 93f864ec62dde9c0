/*
 * Validates the given views in order and returns false at the first invalid one, so views after it
 * are not validated and keep their old errors.
 */
package com.cyvobex.ui_core.ui.validation

import com.cyvobex.ui_core.ui.validation.rules.InvalidResult
import com.cyvobex.ui_core.ui.validation.views.ValidatorView

object ValidationChecker {
   fun isValid(vararg validatorViews: ValidatorView<*>): Boolean {
      for(validatorView in validatorViews){
         if(validatorView.validate() is InvalidResult){
            return false
         }
      }
      return true
   }

}
