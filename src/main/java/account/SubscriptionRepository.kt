/*
 * Passes each subscription request straight to the network-layer subscription client, adding no
 * logic, caching or threading of its own. Results come back only through the caller's callback.
 * Every callback interface declared here extends ProgressListener, so each one also receives
 * whatever progress events that listener defines.
 */
package account

import app.auth.callback.ProgressListener
import app.network.SubscriptionRepository.SubscriptionPackage
import app.network.response.Receipt
import com.cyvobex.ott.mediation_layer.model.Invoice
import com.cyvobex.ott.mediation_layer.model.SubscriptionPlan

class SubscriptionRepository(private val subscriptionApi: app.network.SubscriptionRepository) {

    fun fetchPlans(serviceId: String?, callback: PlansCallback) {
        subscriptionApi.fetchPackages(serviceId, callback)
    }

    fun fetchInvoices(page: Int, callback: InvoicesCallback) {
        subscriptionApi.fetchInvoices(page, callback)
    }

    /**
     * Delegates to fetchNextSubscription, so the result reaches onSubscription as a nullable
     * package.
     */
    fun fetchCurrentSubscription(callback: SubscriptionCallback) {
        subscriptionApi.fetchNextSubscription(callback)
    }

    /**
     * Uses fetchSubscriptionState and reports through SubscribeCallback, the same callback type
     * that subscribe uses.
     */
    fun syncSubscriptions(callback: SubscribeCallback) {
        subscriptionApi.fetchSubscriptionState(callback)
    }

    fun applyCoupon(couponCode: String, callback: CouponCallback) {
        subscriptionApi.applyCoupon(couponCode, callback)
    }

    fun subscribe(
        deviceId: String,
        serviceId: String,
        id: String,
        paymentGetWay: String,
        extra: Map<String, Any>,
        callback: SubscribeCallback
    ) {
        // The fourth argument is fixed at 1 here, so callers can't set it.
        subscriptionApi.setSubscriptionAction(
            deviceId,
            serviceId,
            id,
            1,
            paymentGetWay,
            extra,
            callback
        )
    }

    interface PlansCallback : ProgressListener {
        fun onPlansLoaded(plans: List<SubscriptionPlan>)
    }

    interface InvoicesCallback : ProgressListener {
        fun onInvoicesLoaded(invoices: List<Invoice>)
    }

    interface SubscriptionCallback : ProgressListener {
        fun onSubscription(subscription: SubscriptionPackage?)
    }

    interface CouponCallback : ProgressListener {
        fun onCouponApplied()
    }

    /**
     * Shared by subscribe and syncSubscriptions; every package argument is nullable, while the
     * receipt is not.
     */
    interface SubscribeCallback : ProgressListener {
        fun onSubscribed(
            subscription: SubscriptionPackage?,
            active: List<SubscriptionPackage>?,
            expired: List<SubscriptionPackage>?,
            upcoming: List<SubscriptionPackage>?,
            code: Int, message: String?, response: Receipt
        )
    }
}
