/*
 * Wraps the subscription endpoints in callback-style methods. Each public method builds a request
 * body where one is needed, enqueues a Retrofit call and, in onResponse, turns the HTTP result
 * into a single callback call. Only onResponse is overridden here; every call wraps the caller's
 * callback in ErrorHandlingCallback, which supplies the rest of the handling. Successful responses
 * are reshaped into app models, and unsuccessful or empty ones become numeric codes passed to
 * onProgress. State from two endpoints goes through one shared dispatch step.
 */
package app.network

import account.SubscriptionRepository.CouponCallback
import account.SubscriptionRepository.InvoicesCallback
import account.SubscriptionRepository.PlansCallback
import account.SubscriptionRepository.SubscribeCallback
import account.SubscriptionRepository.SubscriptionCallback
import app.auth.callback.ErrorHandlingCallback
import app.auth.request.SetStateRequest
import app.network.response.Receipt
import app.auth.response.SubscriptionStateResponse
import app.security.access.AccessLevel
import app.security.access.Secured
import com.google.gson.annotations.SerializedName
import com.cyvobex.ott.mediation_layer.model.Config
import com.cyvobex.ott.mediation_layer.model.Invoice
import com.cyvobex.ott.mediation_layer.model.SubscriptionPlan
import java.util.Date
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Repository that communicates with the subscription endpoints:
 * - packages: GET subscription/packages
 * - get_user_invoices: POST subscription/invoices/get_user_invoices
 * - get_next_subscription_state: GET subscription/get_next_subscription_state
 * - get_subscription_state: GET subscription/get_subscription_state
 * - set_subscription_action: POST subscription/set_subscription_action
 * - coupon_action: POST subscription/coupon/coupon_action
 */
class SubscriptionRepository(retrofit: Retrofit) {

    /**
     * The proxy is created once in the constructor and shared by every fetch method, so the
     * Retrofit instance must be fully configured before this repository is built.
     */
    private val service: SubscriptionService = retrofit.create(SubscriptionService::class.java)

    private interface SubscriptionService {

        // Unlike the other calls here, this one is marked at APPLICATION level rather than USER
        // level; Retrofit leaves out the country query parameter when country is null.
        @Secured(level = AccessLevel.APPLICATION)
        @GET(value = "subscription/packages")
        fun getPackages(@Query("country") country: String?): Call<PlansResponse>

        @Secured(level = AccessLevel.USER)
        @POST(value = "subscription/set_subscription_action")
        fun setSubscriptionAction(@Body body: SetStateRequest): Call<SubscriptionStateResponse>

        @Secured(level = AccessLevel.USER)
        @POST(value = "subscription/coupon/coupon_action")
        fun setCouponAction(@Body body: SetCouponActionRequest): Call<ResponseBody>

        @Secured(level = AccessLevel.USER)
        @GET(value = "subscription/get_next_subscription_state")
        fun getNextSubscription(): Call<NextSubscriptionResponse>

        @Secured(level = AccessLevel.USER)
        @GET(value = "subscription/get_subscription_state")
        fun getSubscriptionState(): Call<SubscriptionStateResponse>

        @Secured(level = AccessLevel.USER)
        @POST(value = "subscription/invoices/get_user_invoices")
        fun getUserInvoices(@Body body: GetUserInvoices): Call<List<Invoice>>

        data class SetCouponActionRequest(
            @SerializedName("coupon_code")
            val couponCode: String
        )

        // Gson still writes this private field, under the key max_no; fetchInvoices fills it from
        // its maxNo argument.
        data class GetUserInvoices(
            @SerializedName("max_no")
            private val max: Int
        )

        // Both the list and its items may be null, and fetchNextSubscription reads only the first
        // entry.
        data class NextSubscriptionResponse(
            @SerializedName("package")
            val nextPackage: List<SubscriptionPackage?>?
        )

        // One service from the packages endpoint. fetchPackages drops any entry whose isActive is
        // false, and createSubscriptionPlan copies the rest into a SubscriptionPlan.
        data class ServiceSubscription(
            @SerializedName("service_id")
            val id: String = "",
            @SerializedName("period")
            val period: Int = 0,
            @SerializedName("price")
            val price: Double = 0.0,
            @SerializedName("name")
            val name: String = "",
            @SerializedName("description")
            val description: String = "",
            @SerializedName("content_default")
            val isContentDefault: Boolean = false,
            @SerializedName("user_default")
            val isUserDefault: Boolean = false,
            @SerializedName("packages")
            val packages: List<Package>?,
            @SerializedName("is_active")
            val isActive: Boolean = false,
            @SerializedName("type")
            val type: String = "",
            @SerializedName("config")
            val config: Config?
        )

        data class PlansResponse(
            @SerializedName("service_subscription")
            val serviceSubscriptions: List<ServiceSubscription>,
        )

    }

    /**
     * createSubscriptionPlan reads id, serviceId, name, price, period and currency from this
     * class, and replaces a null currency with "default".
     */
    data class Package(
        @SerializedName("id")
        var id: String,
        @SerializedName("service_id")
        var serviceId: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("period")
        var period: Int,
        @SerializedName("price")
        var price: Double,
        @SerializedName("currency_code")
        var currency: String?,
        @SerializedName("expiry_date")
        private var expiryDate: Date,
        @SerializedName("content_id")
        private var contentId: String,
    )

    fun fetchPackages(country: String?, callback: PlansCallback) {
        service.getPackages(country).enqueue(object : ErrorHandlingCallback<SubscriptionService.PlansResponse>(callback) {
            override fun onResponse(
                call: Call<SubscriptionService.PlansResponse>,
                response: Response<SubscriptionService.PlansResponse>
            ) {
                val plansResponse = response.body()
                if (response.isSuccessful && plansResponse != null) {
                    // For example, three services flagged true, false and true yield two plans in
                    // server order; an empty list still reaches onPlansLoaded.
                    val packages = plansResponse.serviceSubscriptions
                        .filter { s -> s.isActive }
                        .map { service -> createSubscriptionPlan(service) }
                    callback.onPlansLoaded(packages)
                    return
                }
                // Reached for a non-2xx status, or for a 2xx response with no body.
                callback.onProgress(-1001)
            }
        })
    }

    /**
     * The constructors below are called positionally, so argument order matters: PlanPackage takes
     * price before period, the reverse of Package's declaration order.
     */
    private fun createSubscriptionPlan(service: SubscriptionService.ServiceSubscription): SubscriptionPlan {
        // A null packages list becomes an empty one, so every plan gets a non-null package list.
        val packages = service.packages.orEmpty().map { pkg ->
            val currency = pkg.currency ?: "default"
            SubscriptionPlan.PlanPackage(pkg.id, pkg.serviceId, pkg.name,
                pkg.price, pkg.period, currency
            )
        }

        // The plan config is null unless both config and its serviceConfig are present, and only
        // three of its settings are carried over.
        val plan = SubscriptionPlan(service.id, service.name,
            service.description, service.price, service.period,
            service.isUserDefault, service.isContentDefault, service.type,
            packages, service.config?.serviceConfig?.let { cfg ->
                SubscriptionPlan.PlanConfig(cfg.downloadExpiryInSeconds,
                    cfg.downloadsLimit, cfg.maximumStreamingDevices
                )
            }
        )

        return plan
    }

    fun fetchInvoices(maxNo: Int, callback: InvoicesCallback) {
        // maxNo is sent in the request body under the key max_no.
        service.getUserInvoices(SubscriptionService.GetUserInvoices(maxNo))
            .enqueue(object : ErrorHandlingCallback<List<Invoice>>(callback) {
                    override fun onResponse(
                        call: Call<List<Invoice>>,
                        response: Response<List<Invoice>>
                    ) {
                        // A 2xx response with a body, even an empty list, goes to
                        // onInvoicesLoaded. A 2xx response without a body and any other status
                        // both report -1001.
                        if (response.isSuccessful) {
                            response.body()?.let {
                                callback.onInvoicesLoaded(it)
                            } ?: run {
                                callback.onProgress(-1001)
                            }
                        }
                        else {
                            callback.onProgress(-1001)
                        }
                    }
                })
    }

    fun fetchNextSubscription(callback: SubscriptionCallback) {
        service.getNextSubscription().enqueue(object : ErrorHandlingCallback<SubscriptionService.NextSubscriptionResponse>(callback) {
            override fun onResponse(
                call: Call<SubscriptionService.NextSubscriptionResponse>,
                response: Response<SubscriptionService.NextSubscriptionResponse>
            ) {
                val subscriptionResponse = response.body()
                if (response.isSuccessful && subscriptionResponse != null) {
                    // Only index 0 is examined. A null list, an empty list or a null first entry
                    // all fall through to -1001, so a list like [null, pkg] counts as no
                    // subscription.
                    val subPackage = subscriptionResponse.nextPackage?.getOrNull(0)
                    if (subPackage != null) {
                        // The first entry is passed on as-is, with no mapping into another model.
                        callback.onSubscription(subPackage)
                        return
                    }
                }
                callback.onProgress(-1001)
            }
        })
    }

    fun fetchSubscriptionState(callback: SubscribeCallback) {
        service.getSubscriptionState().enqueue(object : ErrorHandlingCallback<SubscriptionStateResponse>(callback) {
            override fun onResponse(
                call: Call<SubscriptionStateResponse>,
                response: Response<SubscriptionStateResponse>
            ) {
                // Shares dispatchResponse with setSubscriptionAction, so both endpoints report
                // state in the same way.
                dispatchResponse(response, callback)
            }
        })
    }

    fun applyCoupon(couponCode: String, callback: CouponCallback) {
        service.setCouponAction(SubscriptionService.SetCouponActionRequest(couponCode))
            .enqueue(object : ErrorHandlingCallback<ResponseBody>(callback) {
                // The response body is ignored; only the status code decides the outcome.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    when {
                        response.isSuccessful -> callback.onCouponApplied()
                        // A 409 status reports 2002; every other non-2xx status, for example 400
                        // or 500, reports 2001.
                        response.code() == 409 -> callback.onProgress(2002)
                        else -> callback.onProgress(2001)
                    }
                }
            })
    }

    fun setSubscriptionAction(
        deviceId: String,
        serviceId: String,
        id: String,
        action: Int,
        paymentGetWay: String,
        extra: Map<String, Any>,
        callback: SubscribeCallback
    ) {
        // The arguments are passed positionally to SetStateRequest, so their order must match its
        // constructor.
        val request = SetStateRequest(deviceId, serviceId, id,
            action, paymentGetWay, extra)
        service.setSubscriptionAction(request)
            .enqueue(object : ErrorHandlingCallback<SubscriptionStateResponse>(callback) {
                override fun onResponse(call: Call<SubscriptionStateResponse>, response: Response<SubscriptionStateResponse>) {
                    // The resulting state goes through the same path as fetchSubscriptionState.
                    dispatchResponse(response,callback)
                }
            })
    }

    private fun buildReceipt(state: SubscriptionStateResponse?): Receipt {
        // A null state, or null fields within it, become empty strings, so a Receipt is built even
        // when the body is missing.
        return Receipt(state?.nextTransactionStatus ?: "", state?.gatewayResponse ?: "")
    }

    private fun dispatchResponse(response: retrofit2.Response<SubscriptionStateResponse>, callback: SubscribeCallback) {
        val resBody = response.body()
        // A 2xx response with no body still counts as success. onSubscribed is then called with a
        // null package, null addons, vods and ppvs, platform -1, a null user key and an empty
        // receipt.
        if (response.isSuccessful) {
            val packages = resBody?.subPackage
            val userKey = resBody?.userKey
            val receipt = buildReceipt(resBody)

            // Only the first package is reported, with its gateway name turned into an index. For
            // example, "braintree" gives 4 and an unrecognised name gives -1. Without any
            // packages, the index passed is also -1.
            if (!packages.isNullOrEmpty()) {
                val pkg = packages[0]
                val paymentPlatform = getPlatformIndex(pkg.paymentPlatform)
                callback.onSubscribed(pkg, resBody?.addons, resBody?.vods,
                    resBody?.ppvs,
                    paymentPlatform, userKey, receipt
                )
            }
            else {
                callback.onSubscribed(null, resBody?.addons,
                    resBody?.vods, resBody?.ppvs, -1, userKey, receipt
                )
            }
        }
        else {
            // A non-2xx status reports -1001 and never reaches onSubscribed.
            callback.onProgress(-1001)
        }
    }

    /**
     * The entry type of the next-subscription package list; paymentPlatform holds the gateway name
     * that getPlatformIndex converts.
     */
    data class SubscriptionPackage(
        @SerializedName("id")
        val id: String,
        @SerializedName("service_id")
        val serviceId: String,
        @SerializedName("action")
        val action: Int,
        @SerializedName("item_id")
        val contentId: String?,
        @SerializedName("expiry_date")
        val expiryDate: Date?,
        @SerializedName("payment_gate_way")
        val paymentPlatform: String?,
    )

    companion object {
        /** Maps a payment gateway name to its platform index, or -1 when it is unknown. */
        fun getPlatformIndex(paymentPlatform: String?) : Int {
            // Matching is exact and case-sensitive, so "Google" gives -1, the same as a null name.
            return when (paymentPlatform) {
                "google"    -> 0
                "apple"     -> 1
                "roku"      -> 2
                "amazon"    -> 3
                "braintree" -> 4
                else        -> -1
            }
        }
    }

}
