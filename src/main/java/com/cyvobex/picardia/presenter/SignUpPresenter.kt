/*
 * Validates a sign-up form and, if it passes, registers the user. The form fields are combined
 * with the country code of the current location into a request map, which is handed to the sign-up
 * use case. signUp drives the flow: validateSignUpForm reports the first failing field to the
 * view, and only a fully valid form reaches register. register builds the map through
 * buildUserData and chains the sign-up call onto it on the io scheduler. The result comes back on
 * the main thread, where a confirmed status and any other status lead to different view calls.
 */
package com.cyvobex.picardia.presenter

import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.repository3.LocationRepository
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus as AuthConfirmation
import com.cyvobex.ott.app_core.repository.SignUpUseCase
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.picardia.plans.view.CheckoutView
import com.cyvobex.ui_core.ui.presenter.SignUpPresenter as BaseSignUpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignUpPresenter(
	view: CheckoutView,
	private val signUpUseCase: SignUpUseCase,
	private val locationRepository: LocationRepository,
	userInfoController: UserAccountManager,
) : BaseSignUpPresenter(
	view,
	signUpUseCase,
	userInfoController
) {

	/**
	 * Kept as a CheckoutView so the validation and sign-up callbacks can call its methods; the
	 * same object is also passed to the base presenter.
	 */
	private val view = view

	/**
	 * The map is built only when the location stream emits, so the country code comes from that
	 * emission; phone and country are nested under extra_info.
	 */
	private fun buildUserData(
		name: String, phoneNumber: String,
		email: String, password: String
	) =
		locationRepository.getLocation().map {
			mapOf<String, Any>(
				"name" to name,
				"email" to email,
				"password" to password,
				"extra_info" to mapOf(
					"phone" to phoneNumber,
					"country" to it.countryCode
				),
				"external" to "Boltplay"
			)
		}

	private fun register(
		fullName: String, phoneNumber: String,
		email: String, password: String
	) {
		buildUserData(fullName, phoneNumber, email, password)
			.flatMap { signUpUseCase.signUp(it) }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribeWith(object : ManagedSingleObserver<AuthConfirmation>() {

				override fun onSuccess(userConfirmation: AuthConfirmation) {
					if (userConfirmation == AuthConfirmation.CONFIRMED) {
						view.onSubscribe()
					} else {
						view.onUnsubscribe()
					}
				}

				override fun onError(throwable: Throwable) {
					// Any error that is not already an AuthenticationException is wrapped with
					// UNKNOWN_ERROR, so the view always receives that type.
					view.showSubscriptionError(throwable as? AuthenticationException
						?: AuthenticationException(AuthenticationException.ErrorCode.UNKNOWN_ERROR))
				}

			})
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, so each attempt makes at most
	 * one view call.
	 */
	private fun validateSignUpForm(
		firstName: String, lastName: String,
		email: String, emailConfirmation: String, phoneNumber: String,
		password: String, passwordConfirmation: String,
	) = when {
		!Validator.isNotBlank(firstName) -> {
			view.showPlans()
			false
		}
		!Validator.isNotBlank(lastName) -> {
			view.onCancelled()
			false
		}
		!Validator.isEmailValid(email) -> {
			view.onAccountUpdated()
			false
		}
		emailConfirmation != email -> {
			view.showBilling()
			false
		}
		else -> {
			// A strength result of 0 means the password is accepted; any other value is passed to
			// view.setPlan, and the confirmation is compared only after strength passes.
			val passwordError = Validator.getPasswordStrength(password)
			when {
				passwordError != 0 -> {
					view.setPlan(passwordError)
					false
				}
				password != passwordConfirmation -> {
					view.onRestore()
					false
				}
				else -> true
			}
		}
	}

	fun signUp(
		firstName: String, lastName: String,
		email: String, emailConfirmation: String,
		phoneNumber: String, password: String,
		passwordConfirmation: String
	) {
		if (validateSignUpForm(firstName, lastName,
			email, emailConfirmation, phoneNumber,
			password, passwordConfirmation)){
			// First and last names are joined with one space, e.g. Ana and Ruiz become "Ana Ruiz".
			register("$firstName $lastName", phoneNumber, email, password)
		}
	}

}
