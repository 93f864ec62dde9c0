package com.cyvobex.ui_core.ui.presenter

import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.model.AuthenticationException.ErrorCode
import com.cyvobex.ott.app_core.repository.SignUpUseCase
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.ui.callbacks.SubscriptionView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for signing up.
 *
 * @param mSignupView The view.
 * @param signUpUseCase The sign up use case.
 * @param mUserInfoController The user account service.
 * @property mValidationOder The order that the validation is performed.
 */
open class SignUpPresenter(
    private val mSignupView: SubscriptionView,
    private val signUpUseCase: SignUpUseCase,
    private val mUserInfoController: UserAccountManager,
    private val mValidationOder: List<LoginField> = defaultValidationOrder
) : BasePresenter() {

    /**
     * The default null province is sent as a null "province" entry rather than being left out, and
     * "external" is always the fixed value shown.
     */
    open fun performSignup(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        province: String? = null
    ) {
        // The name is first and last joined by one space, so "Ada" and "Lovelace" give "Ada
        // Lovelace", and an empty last name gives "Ada " with a trailing space.
        val signupInfo = mapOf(
            "name" to "$firstName $lastName",
            "email" to email,
            "password" to password,
            "province" to province,
            "external" to "Boltplay"
        )
        // subscribeOn runs the sign-up call on the io scheduler wherever it sits in the chain,
        // while observeOn delivers results on the main thread so the observer can touch the view.
        signUpUseCase.signUp(signupInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(SignUpObserver())
    }

    fun saveUserId() {
        // This assumes at least one account exists, since an empty list throws here.
        val userId = mUserInfoController.getAccounts()[0].id
        // A null id is passed on as an empty string.
        mUserInfoController.selectAccount(userId ?: "")
    }

    inner class SignUpObserver : ManagedSingleObserver<ConfirmationStatus>() {
        override fun onError(e: Throwable) {
            // Errors of any other type are wrapped as UNKNOWN_ERROR, so the view always receives
            // an AuthenticationException.
            val exception =
                e as? AuthenticationException
                    ?: AuthenticationException(ErrorCode.UNKNOWN_ERROR)

            mSignupView.showSubscriptionError(exception)
        }

        override fun onSuccess(userConfirmation: ConfirmationStatus) {
            // Only CONFIRMED reaches onSubscribe, and every other status goes to onUnsubscribe.
            if (userConfirmation == ConfirmationStatus.CONFIRMED) {
                mSignupView.onSubscribe()
            } else {
                mSignupView.onUnsubscribe()
            }
        }
    }

    /**
     * Signs a user up with the specified [email], [emailConfirm], [firstName], [lastName],
     * [password] and [passwordConfirm] if they are valid.
     *
     * @param email The input for the email field.
     * @param emailConfirm The input for the email confirmation field.
     * @param firstName The input for the first name field.
     * @param lastName The input for the last name field.
     * @param password The input for the password field.
     * @param passwordConfirm The input for the password confirm field.
     */
    open fun validateAndSignUp(
        email: String,
        emailConfirm: String,
        firstName: String,
        lastName: String,
        password: String,
        passwordConfirm: String
    ) {
        // Sign-up runs only when every field in mValidationOder passes, and province is not passed
        // so it stays null.
        if (!validateAll(
                email,
                emailConfirm,
                firstName,
                lastName,
                password,
                passwordConfirm
            )
        ) return

        performSignup(
            email,
            firstName,
            lastName,
            password
        )
    }

    /**
     * Validate if the fields are valid.
     *
     * This function performs validation on all the input [email], [emailConfirm], [firstName],
     * [lastName], [password] and [passwordConfirm], but exits early according to [mValidationOder].
     *
     * @param email The input for the email field.
     * @param emailConfirm The input for the email confirmation field.
     * @param firstName The input for the first name field.
     * @param lastName The input for the last name field.
     * @param password The input for the password field.
     * @param passwordConfirm The input for the password confirm field.
     * @return Whether the fields are valid.
     */
    private fun validateAll(
        email: String,
        emailConfirm: String,
        firstName: String,
        lastName: String,
        password: String,
        passwordConfirm: String
    ): Boolean {

        // The loop stops at the first failing field, so only that field's view callback fires.
        // Fields left out of the list are never checked, an empty list accepts everything, and a
        // repeated field is checked again.
        mValidationOder.forEach {
            when (it) {
                LoginField.EMAIL ->
                    if (!validateEmail(email)) return false
                LoginField.EMAIL_CONFIRMATION ->
                    if (!validateEmailConfirmation(email, emailConfirm)) return false
                LoginField.FIRST_NAME ->
                    if (!validateFirstName(firstName)) return false
                LoginField.LAST_NAME ->
                    if (!validateLastName(lastName)) return false
                LoginField.PASSWORD ->
                    if (!validatePassword(password)) return false
                LoginField.PASSWORD_CONFIRMATION ->
                    if (!validatePasswordConfirmation(password, passwordConfirm)) return false
            }
        }

        return true
    }

    /**
     * Performs validation on the input [email], stopping if the input is invalid.
     *
     * @param email The input.
     * @return Whether the input is valid.
     */
    fun validateEmail(email: String): Boolean {
        // Each validator notifies the view only on failure, and a passing field makes no view
        // call.
        if (!Validator.isEmailValid(email)) {
            mSignupView.onAccountUpdated()
            return false
        } else {
            return true
        }
    }

    /**
     * Performs validation on the input [confirmation], stopping if the input is invalid.
     *
     * @param email The input for the email field.
     * @param confirmation The input for the confirmation field.
     * @return Whether the input is valid.
     */
    fun validateEmailConfirmation(email: String, confirmation: String): Boolean {
        if (confirmation != email) {
            mSignupView.showBilling()
            return false
        } else {
            return true
        }
    }

    /**
     * Performs validation on the input [name], stopping if the input is invalid.
     *
     * @param name The input.
     * @return Whether the input is valid.
     */
    fun validateFirstName(name: String): Boolean {
        if (!Validator.isNotBlank(name)) {
            mSignupView.showPlans()
            return false
        } else {
            return true
        }
    }

    /**
     * Performs validation on the input [name], stopping if the input is invalid.
     *
     * @param name The input.
     * @return Whether the input is valid.
     */
    fun validateLastName(name: String): Boolean {
        if (!Validator.isNotBlank(name)) {
            mSignupView.onCancelled()
            return false
        } else {
            return true
        }
    }

    /**
     * Performs validation on the input [password], stopping if the input is invalid.
     *
     * @param password The input
     * @return Whether the input is valid.
     */
    fun validatePassword(password: String): Boolean {
        val validPasswordStrength = Validator.getPasswordStrength(password)

        // Zero from getPasswordStrength means acceptable, and any other value is handed to the
        // view unchanged.
        if (validPasswordStrength != 0) {
            mSignupView.setPlan(validPasswordStrength)
            return false
        } else {
            return true
        }
    }

    /**
     * Performs validation on the input [passwordConfirm], stopping if the input is invalid.
     *
     * @param password The input for the password field.
     * @param passwordConfirm The input for the password confirm field.
     * @return Whether the input is valid.
     */
    fun validatePasswordConfirmation(password: String, passwordConfirm: String): Boolean {
        // compareTo is 0 only for strings that are equal character for character, the same result
        // as !=.
        if (password.compareTo(passwordConfirm) != 0) {
            mSignupView.onRestore()
            return false
        } else {
            return true
        }
    }

    /**
     * This order applies when the constructor gets no list.
     */
    companion object {
        /**
         * The default order for validation.
         */
        private val defaultValidationOrder =
            listOf(
                LoginField.EMAIL,
                LoginField.EMAIL_CONFIRMATION,
                LoginField.FIRST_NAME,
                LoginField.LAST_NAME,
                LoginField.PASSWORD,
                LoginField.PASSWORD_CONFIRMATION
            )
    }
}
