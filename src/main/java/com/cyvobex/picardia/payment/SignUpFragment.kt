/*
 * Runs a sign-up form: it reads seven text fields, passes them trimmed to a SignUpPresenter, and
 * shows either a general error banner or a per-field error from the presenter's callbacks. Submit
 * is enabled only while both the age and terms checkboxes are ticked, and the terms label carries
 * two tappable links that open URLs in a tab. initPresenter builds the presenter from
 * AppController services and a Firebase third-party authenticator, and onSubmit casts mPresenter
 * back to SignUpPresenter. Most result callbacks first dismiss the progress dialog that onSubmit
 * opened, then mark one field or the banner.
 */
package com.cyvobex.picardia.payment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvobex.ott.app_core.auth.firebase.FirebaseThirdPartyAuthenticator
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.repository.impl.ThirdPartySignup
import com.cyvobex.ott.app_core.util.AppUtils
import com.cyvobex.picardia.presenter.SignUpPresenter
import com.cyvobex.picardia.plans.view.CheckoutView
import com.cyvobex.ui_core.ui.fragments.LoginFragment
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show
import com.picardia.ott.R
import android.widget.*

class SignUpFragment : LoginFragment(), CheckoutView {
    // Each of these properties looks up its view again on every read through requireView, so
    // reading one before the view exists or after it is destroyed throws IllegalStateException.
    private val checkboxAge: CheckBox get() = requireView().findViewById(R.id.checkboxAge)
    private val checkboxTerms: CheckBox get() = requireView().findViewById(R.id.checkboxTerms)
    private val submit: View get() = requireView().findViewById(R.id.submit)
    private val nestedScroll: ScrollView get() = requireView().findViewById(R.id.nestedScroll)
    private val tvError: TextView get() = requireView().findViewById(R.id.tvError)
    private val editFirstName: EditText get() = requireView().findViewById(R.id.editFirstName)
    private val editLastName: EditText get() = requireView().findViewById(R.id.editLastName)
    private val editEmail: EditText get() = requireView().findViewById(R.id.editEmail)
    private val editEmailConfirm: EditText get() = requireView().findViewById(R.id.editEmailConfirm)
    private val edit_phone: EditText get() = requireView().findViewById(R.id.edit_phone)
    private val editPassword: EditText get() = requireView().findViewById(R.id.editPassword)
    private val editPasswordConfirm: EditText get() = requireView().findViewById(R.id.editPasswordConfirm)
    private val tvFirstNameError: TextView get() = requireView().findViewById(R.id.tvFirstNameError)
    private val tvLastNameError: TextView get() = requireView().findViewById(R.id.tvLastNameError)
    private val tvEmailError: TextView get() = requireView().findViewById(R.id.tvEmailError)
    private val tvEmailConfirmError: TextView get() = requireView().findViewById(R.id.tvEmailConfirmError)
    private val tvPasswordError: TextView get() = requireView().findViewById(R.id.tvPasswordError)
    private val tvPasswordConfirmError: TextView get() = requireView().findViewById(R.id.tvPasswordConfirmError)

    companion object {
        // Returns a new instance typed as LoginFragment, so callers see only the base type.
        fun create(): LoginFragment {
            return SignUpFragment()
        }
    }

    private fun createLinkSpan(action: () -> Unit): CharacterStyle {
        // The span keeps a reference to this fragment so it can resolve the link colour from the
        // fragment's current context.
        return ClickableLinkSpan(action, this)
    }

    // Runs the given action when its text range is tapped and paints that range in the link
    // colour.
    private class ClickableLinkSpan(
        private val action: () -> Unit,
        private val fragment: SignUpFragment
    ) : ClickableSpan() {

        override fun onClick(p0: View) {
            action()
        }

        /**
         * Does not call super, so ClickableSpan's default link colour and underline are not
         * applied; with no context attached, the paint keeps its existing colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            fragment.context?.let {
                ds.color = ContextCompat.getColor(it, R.color.colorLink)
            }
        }
    }

    // Makes two substrings of the combined template clickable, one opening the terms URL and one
    // opening the privacy URL.
    private fun setupTermsText() {

        val terms = getString(R.string.signup_terms)
        val termsSpan = createLinkSpan {
            openCustomTab(getString(R.string.terms_and_conditions_link))
        }
        val policy = getString(R.string.signup_policy)
        val policySpan = createLinkSpan {
            openCustomTab(getString(R.string.privacy_policy_link))
        }
        val template = getString(R.string.signup_terms_and_polices)
        // Both phrases must occur in the template; indexOf returns -1 for a missing phrase, and
        // setSpan rejects a negative start. For example, if terms starts at 13 with length 5, its
        // span covers 13 to 18, end exclusive.
        val termsStart = template.indexOf(terms)
        val termsEnd = termsStart + terms.length
        val policyStart = template.indexOf(policy)
        val policyEnd = policyStart + policy.length
        val plainText = SpannableString(template)
        plainText.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        plainText.setSpan(policySpan, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        checkboxTerms.text = plainText
        // Without LinkMovementMethod, taps on the checkbox text would not reach the spans'
        // onClick.
        checkboxTerms.movementMethod = LinkMovementMethod.getInstance()
        checkboxTerms.setOnCheckedChangeListener { _, _ -> updateSubmitButton() }
    }

    private fun openCustomTab(url: String) {
        context?.let {
            AppNavigator.openUrlInTab(it, url, R.attr.colorPrimary)
        }
    }
    // Enables submit only when both boxes are checked; it runs from both checkboxes' change
    // listeners.
    private fun updateSubmitButton() {
        val ageChecked = checkboxAge.isChecked
        val termsChecked = checkboxTerms.isChecked
        submit.isEnabled = ageChecked && termsChecked
    }

    // Returns the blank-field message id, or null when the field has visible text, so callers can
    // fall back with the elvis operator.
    private fun validateNotBlank(view: TextView): Int? {
        if (view.text.toString().trim().isBlank()) {
            return R.string.signup_invalid_blank
        }
        return null
    }
    // Third-party authentication failures go to the base class and return before dismissDialog.
    // Any other code dismisses the dialog and maps to a banner message, with unlisted codes shown
    // as the unknown error.
    override fun showSubscriptionError(authenticationException: AuthenticationException) {
        val errorCode = authenticationException.errorCode
        if (errorCode == AuthenticationException.ErrorCode.THIRD_PARTY_AUTHENTICATION_FAILED){
            super.showSubscriptionError(authenticationException)
            return
        }
        dismissDialog()
        val messageId = when (errorCode) {
            AuthenticationException.ErrorCode.SIGNUP_FAILED_EMAIL_EXISTS -> R.string.error_email_exists
            AuthenticationException.ErrorCode.SIGNUP_FAILED_PASSWORD_ERROR -> R.string.error_password
            AuthenticationException.ErrorCode.NETWORK_ERROR -> R.string.error_connection
            else -> R.string.error_unknown
        }
        tvError.setText(messageId)
        tvError.show()
        tvError.requestFocus()
        // Scrolls to the top so the banner, which sits above the fields, becomes visible.
        nestedScroll.smoothScrollTo(0, 0)
    }

    // Order matters: the dialog is closed and the user id saved before the navigation listener is
    // told that login finished.
    override fun onSubscribe() {
        dismissDialog()
        mPresenter.saveUserId()
        loginNavigationListener.onLoginCompleted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base class sets up the view before the checkbox listeners and
        // spans are attached.
        super.onViewCreated(view, savedInstanceState)
        setupTermsText()
        checkboxAge.setOnCheckedChangeListener { _, _ -> updateSubmitButton() }
        submit.setOnClickListener { onSubmit() }
    }

    // Reports an invalid first name.
    override fun showPlans() {
        dismissDialog()
        showFieldError(R.string.signup_invalid_first_name, editFirstName, tvFirstNameError)
    }

    // Builds the sign-up service from AppController's auth, Firestore and API services plus a new
    // Firebase authenticator, then gives the presenter local storage and the account manager.
    override fun initPresenter() {
        val appController = AppController.getInstance()
        val userLoginController = appController.authManager
        val dataInitializerController = appController.firestoreManager
        val externalAuthRepository = appController.apiService

        val thirdPartyAuthenticator = FirebaseThirdPartyAuthenticator()
        val signupService =
            ThirdPartySignup(
               userLoginController,
               dataInitializerController,
               externalAuthRepository,
               thirdPartyAuthenticator)
        val locationRepository = appController.localStorage

        mPresenter = SignUpPresenter(
            this,
            signupService,
            locationRepository,
            appController.accountManager
        )
    }

    // Reports a password confirmation that fails validation.
    override fun onRestore() {
        dismissDialog()
        showFieldError(R.string.signup_invalid_password_confirm, editPasswordConfirm, tvPasswordConfirmError)
    }

    // Hides any old banner and the keyboard and shows the progress dialog before calling the
    // presenter; the result callbacks are expected to close that dialog.
    override fun onSubmit() {
        tvError.hide()
        AppUtils.hideKeyboard(requireActivity())
        showDialog()
        // The arguments go in the order first name, last name, email, email confirmation, phone,
        // password and password confirmation, each trimmed, and must match signUp's parameter
        // order.
        getSignUpPresenter().signUp(
            editFirstName.text.toString().trim(),
            editLastName.text.toString().trim(),
            editEmail.text.toString().trim(),
            editEmailConfirm.text.toString().trim(),
            edit_phone.text.toString().trim(),
            editPassword.text.toString().trim(),
            editPasswordConfirm.text.toString().trim()
        )
    }

    // Compares against the trimmed email field and only clears the error when validation passes; a
    // failing check leaves any current error as it is.
    override fun onEmailConfirmChanged(emailConfirm: String) {
        val email = editEmail.text.toString().trim()
        if (mPresenter.validateEmailConfirmation(email, emailConfirm)) {
            hideFieldError(editEmailConfirm, tvEmailConfirmError)
        }

    }

    override fun onEmailChanged(email: String) {
        if (mPresenter.validateEmail(email)) {
            hideFieldError(editEmail, tvEmailError)
        }
    }

    override fun onFirstNameChanged(firstName: String) {
        if (mPresenter.validateFirstName(firstName)) {
            hideFieldError(editFirstName, tvFirstNameError)
        }
    }

    override fun onLastNameChanged(lastName: String) {
        if (mPresenter.validateLastName(lastName)) {
            hideFieldError(editLastName, tvLastNameError)
        }
    }

    override fun onPasswordConfirmChanged(passwordConfirm: String) {
        val password = editPassword.text.toString().trim()
        // The password is read from its field and trimmed, the same way onSubmit reads it, so both
        // comparisons use the same value.
        if (mPresenter.validatePasswordConfirmation(password, passwordConfirm)) {
            hideFieldError(editPasswordConfirm, tvPasswordConfirmError)
        }
    }

    override fun onPasswordChanged(password: String) {
        if (mPresenter.validatePassword(password)) {
            hideFieldError(editPassword, tvPasswordError)
        }
    }

    private fun getSignUpPresenter(): SignUpPresenter {
        // Throws ClassCastException if mPresenter was set to anything other than a
        // SignUpPresenter.
        return mPresenter as SignUpPresenter
    }

    // Clears the error text as well as hiding it, so a later show without setText would display
    // nothing.
    private fun hideFieldError(field: TextView, errorView: TextView) {
        errorView.hide()
        errorView.setText(null)
    }

    override fun onAccountUpdated() {
        dismissDialog()
        // A blank email gets the blank-field message; any other value gets the invalid-email
        // message.
        val emailErrorId = validateNotBlank(editEmail) ?: R.string.signup_invalid_email
        showFieldError(emailErrorId, editEmail, tvEmailError)

    }

    override fun onCancelled() {
        dismissDialog()
        showFieldError(R.string.signup_invalid_last_name, editLastName, tvLastNameError)
    }

    // Reports an email confirmation that fails validation.
    override fun showBilling() {
        dismissDialog()
        showFieldError(R.string.signup_invalid_email_confirmation, editEmailConfirm, tvEmailConfirmError)
    }

    // For example, plan 2 shows the too-short password message, plan 3 the too-long message, and
    // any other value the general invalid-password message.
    override fun setPlan(plan: Int) {
        dismissDialog()
        val messageId = when  {
            plan == 2 -> R.string.signup_invalid_short_password
            plan == 3 -> R.string.signup_invalid_long_password
            else -> R.string.signup_invalid_password

        }
        showFieldError(messageId, editPassword, tvPasswordError)

    }

    // Scrolls so the field's top edge is in view, focuses it, then shows the error view with the
    // given message.
    private fun showFieldError( errorMessage: Int, field: TextView, errorView: TextView) {
        nestedScroll.smoothScrollTo(0, field.top)
        field.requestFocus()
        errorView.show()
        errorView.setText(errorMessage)
    }




}
