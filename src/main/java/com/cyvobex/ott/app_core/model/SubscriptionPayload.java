/*
 * Subscription and user data mapped to and from JSON by Gson, with @SerializedName giving each
 * field its snake_case key. Fields start at Java defaults (null, 0, false) and are filled by Gson
 * or the setters; the three-argument constructor fills only name, email and login type. Some
 * fields have setters but no getters, and some have neither, so their values leave the object
 * through serialization.
 */
package com.cyvobex.ott.app_core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPayload {


    @SerializedName("plan_id")
    private String planId;

    @SerializedName("package_id")
    private String packageId;

    /**
     * A missing plan_expiry key leaves 0, since Gson does not touch fields absent from the JSON.
     */
    @SerializedName("plan_expiry")
    private long planExpiry;

    @SerializedName("subscription_action")
    private int subscriptionAction;

    @SerializedName("payment_platform")
    private int paymentPlatform;

    /**
     * gateway_response, next_transaction_status and subscription_action have setters but no
     * getters here, so their values reach other code through the serialized JSON.
     */
    @SerializedName("gateway_response")
    private String gatewayResponse;

    @SerializedName("next_transaction_status")
    private String nextTransactionStatus;

    /**
     * value = is the same as the plain string form; a missing guest_user key reads as false.
     */
    @SerializedName(value = "guest_user")
    private boolean guestUser;

    /**
     * user_token, resident, local and legal have no accessors in this class, so only Gson or other
     * reflection can set or read them.
     */
    @SerializedName("user_token")
    private String userToken;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("resident")
    private String resident;

    @SerializedName("local")
    private String local;

    @SerializedName("legal")
    private String legal;

    @SerializedName("login_type")
    private String loginType;

    /**
     * List fields are null, not empty, when the key is absent or the object came from either
     * constructor.
     */
    @SerializedName("rentals")
    private List<String> rentals;

    @SerializedName("addons")
    private List<String> addons;

    @SerializedName("ppvs")
    private List<String> ppvs;

    public List<String> getAddons() {
        return addons;
    }

    public String getEmail() {
        return email;
    }

    public long getPlanExpiry() {
        return planExpiry;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public int getPaymentPlatform() {
        return paymentPlatform;
    }

    public List<String> getPpvs() {
        return ppvs;
    }

    public List<String> getRentals() {
        return rentals;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPlanId() {
        return planId;
    }

    public boolean isGuestUser() {
        return guestUser;
    }

    public void setAddons(List<String> addons) {
        this.addons = addons;
    }

    public void setPlanExpiry(long planExpiry) {
        this.planExpiry = planExpiry;
    }

    public void setGatewayResponse(String gatewayResponse) {
        this.gatewayResponse = gatewayResponse;
    }

    public void setGuestUser(boolean guestUser) {
        this.guestUser = guestUser;
    }

    public void setNextTransactionStatus(String nextTransactionStatus) {
        this.nextTransactionStatus = nextTransactionStatus;
    }

    public void setPpvs(List<String> ppvs) {
        this.ppvs = ppvs;
    }

    public void setPaymentPlatform(int paymentPlatform) {
        this.paymentPlatform = paymentPlatform;
    }

    public void setRentals(List<String> rentals) {
        this.rentals = rentals;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setSubscriptionAction(int subscriptionAction) {
        this.subscriptionAction = subscriptionAction;
    }

    /**
     * Gson uses this no-argument constructor when building the object, so fields absent from the
     * JSON keep their Java defaults.
     */
    public SubscriptionPayload() {

    }

    public SubscriptionPayload(String name, String email, String loginType) {
        this.name = name;
        this.email = email;
        this.loginType = loginType;
    }
}
