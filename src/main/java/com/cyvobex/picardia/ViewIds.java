/*
 * Maps the names that shared screens use for views onto this app's R.id values, so code can refer
 * to ViewIds fields instead of the app's own ids. Most fields keep their target's name; the
 * commented ones point at an id with a different name.
 */
package com.cyvobex.picardia;

/** View ids that this app's screens look up in their own and their base classes' layouts. */
public final class ViewIds {
    /**
     * Each field copies an id, so a layout change that renames or removes the target id breaks
     * this class at compile time.
     */
    public static final int account_settings_email = com.picardia.ott.R.id.account_settings_email;
    /** The billing screen's next billing date. */
    public static final int billing_date = com.picardia.ott.R.id.textNextBillingDate;
    public static final int billing_history_container = com.picardia.ott.R.id.billing_history_container;
    /** The billing screen's purchase history list. */
    public static final int billing_log = com.picardia.ott.R.id.recyclerPurchaseHistory;
    /**
     * The back button that FragmentHostActivity, ContentDetailActivity and ListTypesActivity wire
     * to onBackPressed.
     */
    public static final int btnBack = com.picardia.ott.R.id.btnBack;
    public static final int btnSearch = com.picardia.ott.R.id.btnSearch;
    /** The billing screen's plan button (BillingDetailsFragment's buttonCancelSubscription). */
    public static final int change_plan_btn = com.picardia.ott.R.id.buttonCancelSubscription;
    public static final int editEmail = com.picardia.ott.R.id.editEmail;
    public static final int editPassword = com.picardia.ott.R.id.editPassword;
    public static final int get_content_btn = com.picardia.ott.R.id.get_content_btn;
    public static final int layout_general_metadata = com.picardia.ott.R.id.layout_general_metadata;
    public static final int layout_rating_count = com.picardia.ott.R.id.layout_rating_count;
    public static final int layout_rentals_history = com.picardia.ott.R.id.layout_rentals_history;
    public static final int liveCounterView = com.picardia.ott.R.id.liveCounterView;
    /** The billing screen's next plan name. */
    public static final int plan_next_name = com.picardia.ott.R.id.textNextPlanName;
    public static final int rental_history = com.picardia.ott.R.id.rental_history;
    public static final int rental_history_title = com.picardia.ott.R.id.rental_history_title;
    public static final int rvPlans = com.picardia.ott.R.id.rvPlans;
    /**
     * ProfileActivity2 binds the profile list to this same R.id.rvProfiles.
     */
    public static final int rvProfiles = com.picardia.ott.R.id.rvProfiles;
    public static final int sign_in_btn = com.picardia.ott.R.id.sign_in_btn;
    public static final int tvEmailError = com.picardia.ott.R.id.tvEmailError;
    public static final int tvError = com.picardia.ott.R.id.tvError;
    public static final int tvLive = com.picardia.ott.R.id.tvLive;
    /**
     * ContentDetailActivity.showTitle writes to this same id.
     */
    public static final int tvPageTitle = com.picardia.ott.R.id.tvPageTitle;
    public static final int tvPasswordError = com.picardia.ott.R.id.tvPasswordError;
    /**
     * The same ids that SubscriptionPlanAdapter fills in on each plan row.
     */
    public static final int tvPlanDescription = com.picardia.ott.R.id.tvPlanDescription;
    public static final int tvPlanName = com.picardia.ott.R.id.tvPlanName;
    /** The title view of HostActivity's toolbar (IdRes.toolbarTitle). */
    public static final int tvTitle = com.picardia.ott.R.id.toolbarTitle;
    public static final int video_description = com.picardia.ott.R.id.video_description;

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private ViewIds() {}
}
