/*
 * Checks a profile name with Validator.isNotBlank; a blank name makes the view get onReady on the
 * error path or onRetryRequested on the hint path, and the check returns false.
 */
package com.cyvobex.ui_core.ui.presenter

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.ui.callbacks.ProfileView

open class NameValidationPresenter(
  private val view: ProfileView,
  private val userLoginController: AuthRepository
) : BasePresenter() {

  fun validateNameOrShowError(name: String): Boolean {
    if (Validator.isNotBlank(name)) return true

    view.onReady()
    return false
  }

  fun validateNameOrShowHint(name: String): Boolean {
    if (Validator.isNotBlank(name)) return true

    view.onRetryRequested()
    return false
  }

}
