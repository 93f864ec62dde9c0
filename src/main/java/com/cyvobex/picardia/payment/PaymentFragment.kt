/*
 * Collects card and billing details for a BasePackage passed in through newInstance and hands them
 * to a PaymentPresenter, which reports back through the PaymentStatusView callbacks. The presenter
 * is built in onCreate, before onViewCreated attaches the text watchers that call its validators,
 * so it exists by the time any listener fires. Typing only clears field errors. Errors are drawn
 * when the presenter calls showProgress, hideProgress, showError, showSuccess, showEmptyState or
 * onRetry, and each of these is tied to one field. Submitting disables the button and shows a
 * loading dialog; the outcome arrives as showMessage or showPlanDetails, whose dialog buttons call
 * back into the host's Listener.
 */
package com.cyvobex.picardia.payment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.dialog.CustomDialog.Builder as CustomDialogBuilder
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.BasePackage
import com.cyvobex.ott.app_core.model.NamedCode
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.picardia.presenter.PaymentPresenter
import com.cyvobex.picardia.plans.view.PaymentStatusView
import com.cyvobex.picardia.ui.activities.listeners.Listener
import com.cyvobex.picardia.util.Countries
import com.cyvobex.picardia.util.CustomDropDown
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.addAfterTextChangedListener
import com.cyvobex.ui_core.util.dpToPx
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.setEndDrawable
import com.cyvobex.ui_core.util.show
import com.picardia.ott.R
import android.widget.EditText

class PaymentFragment : Fragment(), PaymentStatusView {
    /**
     * Each getter looks the view up again on every read through requireView, so it throws
     * IllegalStateException if read before onCreateView returns or after the view is destroyed; a
     * presenter callback arriving at such a time would fail the same way.
     */
    private val btnSubmit: View get() = requireView().findViewById(R.id.btnSubmit)
    private val editAddress: EditText get() = requireView().findViewById(R.id.editAddress)
    private val editCardNumber: EditText get() = requireView().findViewById(R.id.editCardNumber)
    private val editCity: EditText get() = requireView().findViewById(R.id.editCity)
    private val editCvv: EditText get() = requireView().findViewById(R.id.editCvv)
    private val editExpirationDate: EditText get() = requireView().findViewById(R.id.editExpirationDate)
    private val editTaxId: EditText get() = requireView().findViewById(R.id.editTaxId)
    private val tvAddressError: TextView get() = requireView().findViewById(R.id.tvAddressError)
    private val tvCardNumberError: TextView get() = requireView().findViewById(R.id.tvCardNumberError)
    private val tvCityError: TextView get() = requireView().findViewById(R.id.tvCityError)
    private val tvCountry: CustomDropDown get() = requireView().findViewById(R.id.tvCountry)
    private val tvCountryError: TextView get() = requireView().findViewById(R.id.tvCountryError)
    private val tvCvvError: TextView get() = requireView().findViewById(R.id.tvCvvError)
    private val tvExpirationDateError: TextView get() = requireView().findViewById(R.id.tvExpirationDateError)
    /**
     * Set in onAttach from the host context; the positive buttons of the dialogs in showMessage
     * and showPlanDetails call into it.
     */
    private lateinit var paymentListener: Listener
    /**
     * Built lazily by showProgress2 on first use and then kept, so later submissions reshow the
     * same dialog; finishFlow dismisses it.
     */
    private var progressDialog: AlertDialog? = null

    private lateinit var presenter: PaymentPresenter
    /**
     * Read from the arguments in onCreate and passed unchanged to every presenter.submitPayment
     * call.
     */
    private lateinit var paymentPackage: BasePackage

    // set while the key listener rewrites the expiration date, so the separator is not re-inserted
    var formatting = false

    companion object {

         /**
          * Stores the package under the same "subscription_plan" key that onCreate reads back;
          * because putParcelable is used, BasePackage must be Parcelable.
          */
         fun newInstance(paymentPackage: BasePackage): PaymentFragment {
            val bundle = Bundle()
            val fragment = PaymentFragment()
            bundle.putParcelable("subscription_plan", paymentPackage)
            fragment.arguments = bundle
            return fragment
        }
    }

     /**
      * Orders entries by the natural ordering of name alone and ignores the code, so the dropdown
      * lists countries by name.
      */
     class CountryComparator<T : NamedCode> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.name, o2.name)
        }

    }

    /**
     * Each watcher only clears a field's error once the presenter accepts the current text;
     * invalid input while typing leaves any existing error in place and never adds a new one.
     */
    private fun setupValidation() {
        editCardNumber.addAfterTextChangedListener {

            if (presenter.validateCardNumber(it)) {
                clearFieldError(editCardNumber, tvCardNumberError)
            }
        }

        editCvv.addAfterTextChangedListener {
            if (presenter.validateCcv(it)) {
                clearFieldError(editCvv, tvCvvError)
            }
        }

        editExpirationDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

                // Android calls afterTextChanged again for this watcher's own insert; that nested
                // pass sees the "/" and skips inserting. For example, pasting "1225" gives length
                // 4 with no slash, so the text becomes "12/25".
                val length = editable.toString().length
                // insert the month/year separator after the first two digits
                if (length >= 2 && !editable.toString().contains("/")) {
                    // formatting is true only right after the key listener has set the text
                    // without its separator, so "12" stays "12" after that deletion instead of
                    // turning back into "12/".
                    if (!formatting) editable?.insert(2, "/")
                }
                // Reset on every pass, so the skip applies to exactly one change coming from the
                // key listener.
                formatting = false

                // Empty text, such as after clearing the field, is not validated, so its error is
                // not cleared.
                if (editExpirationDate.text.toString().isNotEmpty()) {
                    if (presenter.validateExpirationDate(editable.toString())) {
                        clearFieldError(editExpirationDate, tvExpirationDateError)
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        editCity.addAfterTextChangedListener {
            if (presenter.validateCity(it)) {
                clearFieldError(editCity, tvCityError)
            }
        }

        editAddress.addAfterTextChangedListener {
            if (presenter.validateAddress(it)) {
                clearFieldError(editAddress, tvAddressError)
            }
        }

    }

    /**
     * Trims each field and builds PaymentInfo in the constructor's positional order; the country
     * is looked up from the dropdown's label, not from a stored selection.
     */
    private fun submitPayment() {
        val country = findSelectedCountry()
        val cardNumber = editCardNumber.text.trim().toString()
        val expirationDate = editExpirationDate.text.trim().toString()
        val cvv = editCvv.text.trim().toString()
        val city = editCity.text.trim().toString()
        val address = editAddress.text.trim().toString()
        val taxId = editTaxId.text.trim().toString()
        val paymentInfo = PaymentPresenter.PaymentInfo(cardNumber, expirationDate, cvv, country, city, address, taxId)
        // setRefreshing maps its argument straight onto isEnabled, so passing false disables the
        // submit button; re-enabling depends on a later setRefreshing(true), which this class
        // never makes itself.
        setRefreshing(false)
        showProgress2()
        presenter.submitPayment(paymentPackage, paymentInfo)
    }

    private fun findSelectedCountry(): NamedCode {
        val selectedName = tvCountry.text.toString()
        // With no exact name match, for example when nothing has been chosen yet, this returns a
        // NamedCode built from two empty strings instead of null.
        return Countries.getCountries().find { it.name == selectedName } ?: NamedCode("", "")
    }

    /**
     * Reverses showFieldError: passing 0 removes the end icon, then the message is hidden and
     * emptied.
     */
    private fun clearFieldError(view: TextView, errorView: TextView) {
        view.setEndDrawable(0)
        errorView.hide()
        errorView.text = null
    }

    private fun setupSubmitButton() {
        btnSubmit.setOnClickListener { submitPayment() }
    }

    private fun setupExpirationKeyListener() {
        editExpirationDate.setOnKeyListener { v, keyCode, event ->

            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    // deleting right after the separator removes it
                    if (editExpirationDate.selectionStart == 3) {
                        val hard = editExpirationDate.text.toString()
                        val soft = hard.replace("/", "")
                        // Must be set before setText, because setText runs afterTextChanged
                        // synchronously and that pass checks the flag.
                        formatting = true
                        editExpirationDate.setText(soft)
                        editExpirationDate.setSelection(2)
                        return@setOnKeyListener true
                    }

                }
            }
            // Other keys, and DEL at any other cursor position, fall through to the default
            // handling.
            false

        }
    }

    private fun setupCountryDropDown() {
        // Sorts a new list; picking an item clears the country error and moves focus to the city
        // field.
        val countries = Countries.getCountries().sortedWith(CountryComparator())

        tvCountry.setItems(countries) {
            clearFieldError(tvCountry, tvCountryError)
            editCity.requestFocus()
        }
    }

    /**
     * Shows the error icon and message on one field and focuses it; when several of these
     * callbacks run in a row, the last one keeps focus.
     */
    private fun showFieldError(@StringRes errorMessage: Int, view: TextView, errorView: TextView) {
        view.setEndDrawable(R.drawable.ic_error)
        view.requestFocus()
        errorView.show()
        errorView.setText(errorMessage)
    }

    /**
     * Marks the city field invalid with the generic message; the other field callbacks below
     * follow the same one-field pattern.
     */
    override fun showProgress() {
        showFieldError(R.string.payment_invalid_field, editCity, tvCityError)
    }

    override fun hideProgress() {
        // A card number that is blank after trimming, such as "  ", gets the generic message; any
        // other text gets the card-number message.
        showFieldError(
            if (editCardNumber.text.trim().isBlank()) R.string.payment_invalid_field else R.string.payment_invalid_card_number,
            editCardNumber, tvCardNumberError
        )
    }

    override fun showError() {
        showFieldError(R.string.payment_invalid_field, editAddress, tvAddressError)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupExpirationKeyListener()
        setupValidation()
        setupCountryDropDown()
        setupSubmitButton()
    }

    /**
     * Marks the CVV field, choosing the generic or the CVV message by the same blank-after-trim
     * rule.
     */
    override fun showSuccess() {
        showFieldError(
            if (editCvv.text.trim().isBlank()) R.string.payment_invalid_field else R.string.payment_invalid_ccv,
            editCvv, tvCvvError
        )
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        btnSubmit.isEnabled = isRefreshing
    }

    /**
     * The when has no else branch, so it compiles only because SubscriptionPackage and
     * AuxiliaryPackage cover every BasePackage; extra fills only the subscription message.
     */
    override fun getSuccessMessage(paymentPackage: BasePackage, extra: String?): String = when (paymentPackage) {
        is SubscriptionPackage -> getString(R.string.dialog_payment_package_success_message, extra)
        is AuxiliaryPackage -> getString(R.string.dialog_payment_auxiliary_success_message)
    }

    override fun finishFlow() {
        progressDialog?.dismiss()
    }

    /**
     * The first call builds the dialog through AppNavigator and later calls reshow the cached one;
     * with no attached context nothing is shown and progressDialog stays null.
     */
    fun showProgress2() {
        if (progressDialog == null) {
            context?.let {
                progressDialog = AppNavigator.showLoadingDialog(it, null)
            }
        } else {
            progressDialog?.show()
        }
    }

    override fun showEmptyState() {
        showFieldError(R.string.payment_invalid_field, tvCountry, tvCountryError)
    }

    /**
     * Marks the expiration date field, using the generic message when it is blank after trimming
     * and the expiration message otherwise.
     */
    override fun onRetry() {
        showFieldError(
            if (editExpirationDate.text.trim().isBlank()) R.string.payment_invalid_field else R.string.payment_invalid_expiration_date,
            editExpirationDate,
            tvExpirationDateError
        )
    }

    /**
     * Shows the failure dialog; its positive action ends the flow through the host Listener's
     * onClose.
     */
    override fun showPlanDetails() {
        context?.let {
            CustomDialogBuilder(it)
                .setMessage(getString(R.string.dialog_payment_failure_message))
                .setIconRes(R.drawable.ic_dialog_error)
                .disableDismissOnPositive()
                .setPositiveText(getString(R.string.dialog_payment_failure_action))
                .setBottomMargin(16.dpToPx())
                .setCancelable(false)
                .setOnPositiveCheck {
                    paymentListener.onClose()
                    true
                }
                .build()
                .showDialog()
        }
    }

    /**
     * Shows the presenter's success message; its positive action calls the host Listener's
     * onAction.
     */
    override fun showMessage(message: String) {
        context?.let {
            CustomDialogBuilder(it)
                .setMessage(message)
                .setIconRes(R.drawable.ic_popup_sucess)
                .disableDismissOnPositive()
                .setPositiveText(getString(R.string.dialog_payment_package_success_action))
                .setBottomMargin(16.dpToPx())
                .setCancelable(false)
                .setOnPositiveCheck {
                    paymentListener.onAction()
                    true
                }
                .build()
                .showDialog()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener makes attach throw, so paymentListener is set
        // whenever attach succeeds.
        if (context is Listener) {
            paymentListener = context
        } else {
            throw Exception("activity should implement PaymentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast if no package argument was supplied.
        paymentPackage =
            arguments?.getParcelable<BasePackage>("subscription_plan") ?: throw Exception("a payment package should be sent to paymentFragment")
        val appController = AppController.getInstance()
        val userLoginController = appController.authManager
        val creditCardController = appController.sessionTracker
        val subscriptionController = appController.downloadManager
        val analyticsManager = AnalyticsTracker.getInstance()
        // The presenter is built once per fragment instance with this fragment as its view;
        // onCreate runs before onViewCreated, so the watchers set up there can use it.
        presenter = PaymentPresenter(this, userLoginController, creditCardController, subscriptionController, analyticsManager)
    }
}
