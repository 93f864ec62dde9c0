package com.cyvobex.picardia.presenter

import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.PlanPaymentEvent
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.CreditCardController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.BasePackage
import com.cyvobex.ott.app_core.model.ExpiryDate
import com.cyvobex.ott.app_core.model.HashedCreditCard
import com.cyvobex.ott.app_core.model.NamedCode
import com.cyvobex.ott.app_core.model.SubscriptionPackage
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.picardia.plans.view.PaymentStatusView
import com.cyvobex.picardia.util.Countries
import com.cyvobex.ui_core.ui.presenter.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Handles payment processing for both subscriptions and auxiliary packages.
 * [submitPayment] validates the [PaymentInfo] and, if it is valid, sends the payment request
 * for the package to the server.
 *
 * @param view The [PaymentStatusView] associated with this presenter.
 */
class PaymentPresenter(
    private val view: PaymentStatusView,
    private val userLoginController: AuthRepository,
    private val creditCardsController: CreditCardController,
    private val subscriptionController: SubscriptionManager,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter() {

    // the class used to track user payment information
    data class PaymentInfo(
        val cardNumber: String,
        val expirationDate: String,
        val cvv: String,
        val country: NamedCode,
        val city: String,
        val address: String,
        val taxId: String
    )

    /**
     * Returns the name of the plan whose id matches, or an empty string when none matches or
     * loading fails. It blocks the calling thread until getAllPlans(false) emits its first list.
     */
    private fun findPlanName(planId: String): String {
        return try {
            subscriptionController.getAllPlans(false).blockingFirst().firstOrNull { it.id == planId }?.name
                ?: ""
        } catch (exception: Exception) {
            Timber.i(exception)
            ""
        }
    }

    /**
     * Sends the package purchase to the backend service.
     *
     * @param paymentPackage The [BasePackage] that the user wishes to purchase
     * @param paymentInfo The [PaymentInfo] to construct the payment request to the server
     */
    private fun processPayment(
        paymentPackage: BasePackage,
        paymentInfo: PaymentInfo
    ) {
        val paymentData = buildPaymentData(paymentPackage, paymentInfo)
        // The !! throws NullPointerException when no profile is current, so payments can only be
        // submitted for a signed-in user.
        val userProfile = userLoginController.currentProfile()!!

        // Subscriptions use subscribeToPackage, and auxiliary packages use subscribeToPlan with
        // their service id and package id. Any other BasePackage subtype matches no branch, and no
        // request is sent.
        when (paymentPackage) {
            is SubscriptionPackage -> subscriptionController
                .subscribeToPackage(paymentPackage, userProfile, "stripe", paymentData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ManagedObserver<Boolean>() {

                    // Any emitted status is reported as Success. The view is refreshed and the
                    // flow closed before the success message is built.
                    override fun onNext(status: Boolean) {
                        Timber.d("subscribeToPackage onNext")
                        view.setRefreshing(true)
                        view.finishFlow()
                        // The package's serviceId is the id of the plan it belongs to, and it is
                        // used to look up the plan's display name.
                        val plan = findPlanName(paymentPackage.serviceId)
                        val message = view.getSuccessMessage(paymentPackage, plan)
                        analyticsTracker.trackEvent(PlanPaymentEvent(paymentPackage, "Success", ""))
                        view.showMessage(message)
                    }

                    // The failure is tracked with the exception message, or an empty reason when
                    // there is none. The flow is then closed and the plan details are shown again.
                    override fun onError(exception: Throwable) {
                        Timber.d("subscribeToPackage onError")
                        Timber.i(exception)
                        analyticsTracker.trackEvent(
                            PlanPaymentEvent(
                                paymentPackage,
                                "Failed",
                                exception.message ?: ""
                            )
                        )
                        view.setRefreshing(true)
                        view.finishFlow()
                        view.showPlanDetails()
                    }

                })
            is AuxiliaryPackage -> subscriptionController
                .subscribeToPlan(
                    paymentPackage.serviceId,
                    paymentPackage.id,
                    "stripe",
                    userProfile,
                    paymentData
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ManagedObserver<Boolean>() {

                    // Same success path as for subscriptions, but without a plan-name lookup,
                    // because the success message takes only the package.
                    override fun onNext(status: Boolean) {
                        Timber.d("subscribeToAuxiliary onNext")
                        view.setRefreshing(true)
                        view.finishFlow()
                        val message = view.getSuccessMessage(paymentPackage)
                        analyticsTracker.trackEvent(PlanPaymentEvent(paymentPackage, "Success", ""))
                        view.showMessage(message)
                    }

                    // Mirrors the subscription failure path: track the reason, close the flow,
                    // return to plan details.
                    override fun onError(throwable: Throwable) {
                        Timber.d("subscribeToAuxiliary onError")
                        Timber.i(throwable)
                        analyticsTracker.trackEvent(
                            PlanPaymentEvent(
                                paymentPackage,
                                "Failed",
                                throwable.message ?: ""
                            )
                        )
                        view.setRefreshing(true)
                        view.finishFlow()
                        view.showPlanDetails()
                    }

                })
        }

    }

    /**
     * Prepares the relevant data necessary for processing the request to the server
     *
     * @param paymentPackage: The [BasePackage] object the user wishes to purchase
     * @param paymentInfo: The [PaymentInfo] object of the user attempting to purchase
     * @return a payment data object we can query the server with
     */
    private fun buildPaymentData(
        paymentPackage: BasePackage,
        paymentInfo: PaymentInfo
    ): Map<String, Any> {
        // Parses the raw entry, slashes included. validateExpirationDate has already checked it
        // with the slashes removed.
        val expiryDate = ExpiryDate.Parser.parse(paymentInfo.expirationDate)
        val hashedCreditCard = HashedCreditCard(
            paymentInfo.cardNumber,
            paymentInfo.cvv,
            expiryDate.month,
            expiryDate.year
        )

        // These keys are the field names sent to the server. amount is the package price, and
        // country is sent as its code, not its name.
        val paymentData = with(paymentInfo) {
            mapOf(
                Pair("hash", ""),
                Pair("amount", paymentPackage.price),
                Pair("platform", "android"),
                Pair("country", country.code),
                Pair("city", city),
                Pair("address", address),
                Pair("tax_id", taxId)
            )
        }

        return paymentData
    }

    /**
     * Validates the fields of the given [PaymentInfo] set in the view
     *
     * @return true if all fields are valid, false otherwise
     */
    private fun validatePaymentInfo(paymentInfo: PaymentInfo): Boolean {
        // Checks run in order and stop at the first failure, so only that field's view feedback
        // appears. taxId is not validated.
        return when {
            !validateCardNumber(paymentInfo.cardNumber) -> false
            !validateExpirationDate(paymentInfo.expirationDate) -> false
            !validateCcv(paymentInfo.cvv) -> false
            !validateCountry(paymentInfo.country) -> false
            !validateCity(paymentInfo.city) -> false
            !validateAddress(paymentInfo.address) -> false
            else -> true
        }
    }

    /**
     * Invalid input ends the flow without any request; the failing validator has already updated
     * the view.
     */
    fun submitPayment(paymentPackage: BasePackage, paymentInfo: PaymentInfo) {
        val isVerified = validatePaymentInfo(paymentInfo)
        if (!isVerified) {
            view.setRefreshing(true)
            view.finishFlow()

        } else {
            Timber.d("all valid ready to send to backend")
            // The card number and CVV are masked in this log line; the other fields are logged as
            // entered.
            Timber.d("paymentInfo = ${paymentInfo.copy(cardNumber = "****", cvv = "***")}")
            Timber.d("paymentPackage = $paymentPackage")

            processPayment(paymentPackage, paymentInfo)
        }
    }

    /**
     * Validates an address
     *
     * @param address: A user inputted address
     * @return true if the address is valid, false otherwise
     */
    fun validateAddress(address: String): Boolean =
        if (address.isBlank()) {
            // Blank means empty or whitespace only.
            view.showError()
            false
        } else {
            true
        }

    /**
     * Validates a cvv code.
     *
     * @param ccv: think three digit code like 123
     * @return true if the cvv is valid, false otherwise
     */
    fun validateCcv(ccv: String): Boolean =
        if (!Validator.isCvvValid(ccv)) {
            view.showSuccess()
            false
        } else {
            true
        }

    /**
     * Validates a credit card number
     *
     * @param cardNumber: The user's credit card number
     * @return true if the card number is valid, false otherwise
     */
    fun validateCardNumber(cardNumber: String): Boolean =
        if (!Validator.isCardNumberValid(cardNumber)) {
            view.hideProgress()
            false
        } else {
            true
        }

    /**
     * Validates a city
     *
     * @param city extracted from the user inputted form
     * @return true if the city is not blank, false otherwise
     */
    fun validateCity(city: String): Boolean =
        if (city.isBlank()) {
            view.showProgress()
            false
        } else {
            true
        }

    /**
     * Validates if a user's country is valid
     *
     * @param country: a user's inputted country
     * @return true if the country is valid, false otherwise
     */
    fun validateCountry(country: NamedCode): Boolean =
        if (!Countries.getCountries().contains(country)) {
            // Membership is tested with contains, so the country must equal one of the entries in
            // Countries.countries.
            view.showEmptyState()
            false
        } else {
            true
        }

    /**
     * Validates a user inputted expiration date
     *
     * @param date: taken from user input or VM variable
     * @return true if the date is valid, false otherwise
     */
    fun validateExpirationDate(date: String): Boolean =
        if (!Validator.isExpiryDateValid(date.replace("/", ""))) {
            // Slashes are removed before checking, so an entry like "MM/YY" is validated as
            // "MMYY".
            view.onRetry()
            false
        } else {
            true
        }

}
