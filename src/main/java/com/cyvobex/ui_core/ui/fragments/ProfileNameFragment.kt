/*
 * Provides a screen for entering a first and last name, inflated from fragment_enter_profile_name.
 * Text-change listeners on both fields pass each edit to a lazily built NameValidationPresenter
 * and mark the field with an error string when validation fails. The presenter calls back through
 * ProfileView: onReady marks the first-name field and onRetryRequested marks the last-name field.
 * Members are open, so a subclass can swap the presenter or change validation and navigation.
 */
package com.cyvobex.ui_core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.ui.R
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.util.AppUtils
import com.cyvobex.ui_core.ui.presenter.NameValidationPresenter
import com.cyvobex.ui_core.ui.callbacks.ProfileView
import com.cyvobex.ui_core.util.addAfterTextChangedListener
import com.cyvobex.ui_core.util.showError

open class ProfileNameFragment : Fragment(), ProfileView {

    /**
     * This is built on first access, normally the first edit in either field. It receives this
     * fragment as its view and the shared auth manager.
     */
    protected open val presenter: NameValidationPresenter by lazy {
        val userLoginController = AppController.getInstance().authManager
        NameValidationPresenter(this, userLoginController)
    }

    override fun onReady() {
        requireView().findViewById<TextView>(R.id.editFirstName).showError(R.string.error_first_name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Validation runs after every edit, so errors appear while typing rather than only when
        // the next button is pressed.
        requireView().findViewById<TextView>(R.id.editFirstName).addAfterTextChangedListener {
            showFirstNameError(it.toString())
        }

        requireView().findViewById<TextView>(R.id.editLastName).addAfterTextChangedListener { showLastNameError(it.toString()) }

        requireView().findViewById<Button>(R.id.nextButton).setOnClickListener { navigateNext() }
    }


    open fun showFirstNameError(firstName : String) {
        // The first-name error is shown when validateNameOrShowError returns false.
        if (!presenter.validateNameOrShowError(firstName)) {
            requireView().findViewById<TextView>(R.id.editFirstName).showError(R.string.error_first_name)
        }
    }

    open fun showLastNameError(lastName : String) {
        // The last name uses validateNameOrShowHint, and the error is shown when it returns false.
        if (!presenter.validateNameOrShowHint(lastName)) {
            requireView().findViewById<TextView>(R.id.editLastName).showError(R.string.error_last_name)
        }

    }

    open fun navigateNext() {
        // The base implementation only hides the keyboard and does not move to another screen.
        AppUtils.hideKeyboard(activity)
    }

    override fun onRetryRequested() {
        requireView().findViewById<TextView>(R.id.editLastName).showError(R.string.error_last_name)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enter_profile_name, container, false)
    }

    companion object {
        /**
         * Creates the fragment without arguments; nothing in this class reads arguments.
         */
        fun newInstance() : ProfileNameFragment {
            return ProfileNameFragment()
        }
    }

}
