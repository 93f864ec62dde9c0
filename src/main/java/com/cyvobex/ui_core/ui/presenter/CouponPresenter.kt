/*
 * Applies a coupon code through SubscriptionManager, then re-reads the subscription state and
 * reports each outcome to the NavigationView. applyCoupon first checks the code's length with
 * Validator. If it passes, the request runs on the io scheduler and delivers to the main thread. A
 * successful apply invokes couponSupplier, which subscribes to observeSubscription and ends in
 * onCouponSucceeded or onCouponFailed; both of these call onReset. Errors from the apply step are
 * mapped by exception type to onShowEnd, onShowStart or onCancel.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.exception.PlaybackException
import com.cyvobex.ott.app_core.exception.TokenException
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.ui.callbacks.NavigationView

class CouponPresenter constructor(
    private val mCouponsView: NavigationView,
    private val mSubscriptionController: SubscriptionManager,
    private val mAppLogsController: ContentLogController
) : BasePresenter() {

    /**
     * Each invocation starts a new subscription and returns its Disposable to the caller.
     */
    val couponSupplier: () -> io.reactivex.disposables.Disposable = {
        val subscriptionObservable = mSubscriptionController.observeSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscriptionObservable.subscribe(
            { subscribed -> onCouponSucceeded(subscribed) },
            { error -> onCouponFailed(error) }
        )
    }

    fun applyCoupon(couponCode: String) {
        if (Validator.isLengthValid(couponCode)) {
            val disposable = mSubscriptionController.applyCoupon(couponCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ applied -> onCouponApplied(applied) }, { e -> onCouponError(e) })
            addDisposable(disposable)
        } else {
            // A code that fails the length check never reaches SubscriptionManager; the view gets
            // onShowStart, the same call used for a TokenException.
            mCouponsView.onShowStart()
        }
    }


    private fun onCouponApplied(applied: Boolean) {
        // The applied flag is not inspected, so any successful result triggers a fresh
        // subscription read.
        couponSupplier.invoke()
    }

    private fun onCouponError(e: Throwable?) {
         // A null error matches neither type and falls through to onCancel, like any other
         // unlisted exception.
         if (e is PlaybackException) {
            mCouponsView.onShowEnd()
        } else if (e is TokenException) {
            mCouponsView.onShowStart()
        } else {
            mCouponsView.onCancel()
        }
    }

    private fun onCouponSucceeded(subscribed: Boolean) {
        // User properties are set only after the subscription read succeeds; a failed read skips
        // this but still resets the view.
        mAppLogsController.setFirebaseUserProperties()
        mCouponsView.onReset()
    }

    private fun onCouponFailed(error: Throwable?) {
        mCouponsView.onReset()
    }
}
