package com.cyvobex.ui_core.ui.presenter

import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.ProfileController

/**
 * Presenter holding the user login and profile controllers.
 */
open class LoginProfilePresenter(private val userLoginController: AuthRepository,
                                 private val appProfileController: ProfileController) : BasePresenter() {

}
