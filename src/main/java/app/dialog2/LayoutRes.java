/*
 * Exposes layout ids for inflation; each field holds an id that an inflater or setContentView
 * turns into views. The list mixes list-item, dialog, activity and fragment layouts, and several
 * fields differ from their resource names, so find a layout by the right-hand name, not the field.
 */
package app.dialog2;

/**
 * Layouts that the code inflates, from the app's R.
 */
public final class LayoutRes {
    public static final int fragment_extra_items_dialog = com.picardia.ott.R.layout.fragment_extra_items_dialog;
    /**
     * Billing log rows have two layouts, a real row and a placeholder row.
     */
    public static final int itemBillingLog = com.picardia.ott.R.layout.item_billing_log;
    public static final int itemBillingLogPlaceholder = com.picardia.ott.R.layout.item_billing_log_placeholder;
    public static final int itemLog = com.picardia.ott.R.layout.item_log;
    public static final int itemMetadata = com.picardia.ott.R.layout.item_metadata;
    public static final int itemPlan = com.picardia.ott.R.layout.item_plan;
    public static final int itemProfile = com.picardia.ott.R.layout.item_profile;
    /**
     * itemVideoList points at item_video_row, while item_video_list below is a different resource.
     */
    public static final int itemVideoList = com.picardia.ott.R.layout.item_video_row;
    public static final int item_nav = com.picardia.ott.R.layout.item_nav;
    public static final int item_schedule = com.picardia.ott.R.layout.item_schedule;
    public static final int item_side_menu = com.picardia.ott.R.layout.item_side_menu;
    /**
     * item_user_account and item_user_account_edit are separate layouts, so a change to one does
     * not reach the other.
     */
    public static final int item_user_account = com.picardia.ott.R.layout.item_user_account;
    public static final int item_user_account_edit = com.picardia.ott.R.layout.item_user_account_edit;
    /**
     * Video item variants: plain, EPG, EPG grid, horizontal, image and list, each its own layout.
     */
    public static final int item_video = com.picardia.ott.R.layout.item_video;
    public static final int item_video_epg = com.picardia.ott.R.layout.item_video_epg;
    public static final int item_video_epg_grid = com.picardia.ott.R.layout.item_video_epg_grid;
    public static final int item_video_horizontal = com.picardia.ott.R.layout.item_video_horizontal;
    public static final int item_video_image = com.picardia.ott.R.layout.item_video_image;
    public static final int item_video_list = com.picardia.ott.R.layout.item_video_list;
    public static final int scroll_layout = com.picardia.ott.R.layout.scroll_layout;
    public static final int view_counter = com.picardia.ott.R.layout.view_counter;
    public static final int view_live_card = com.picardia.ott.R.layout.view_live_card;
    /**
     * From here on every resource name ends in _uiscreens, which the field names drop;
     * activityMainSideNav and activityMainBottomNav are the side- and bottom-navigation forms of
     * the main screen.
     */
    public static final int activityMainSideNav = com.picardia.ott.R.layout.activity_main_side_nav_uiscreens;
    public static final int activityMainBottomNav = com.picardia.ott.R.layout.activity_main_bottom_nav_uiscreens;
    public static final int activityHost = com.picardia.ott.R.layout.activity_host_uiscreens;
    public static final int activityGuestHome = com.picardia.ott.R.layout.activity_guest_home_uiscreens;
    public static final int activityAccountVerification = com.picardia.ott.R.layout.activity_account_verification_uiscreens;
    /**
     * fragment_more_like_this through fragment_settings keep snake_case, while
     * fragmentContentDetail at the end is camelCase.
     */
    public static final int fragment_more_like_this = com.picardia.ott.R.layout.fragment_more_like_this_uiscreens;
    public static final int fragment_seasons = com.picardia.ott.R.layout.fragment_seasons_uiscreens;
    public static final int item_spinner_season = com.picardia.ott.R.layout.item_spinner_season_uiscreens;
    public static final int fragment_video_grid = com.picardia.ott.R.layout.fragment_video_grid_uiscreens;
    public static final int fragment_settings = com.picardia.ott.R.layout.fragment_settings_uiscreens;
    public static final int fragmentContentDetail = com.picardia.ott.R.layout.fragment_content_detail_uiscreens;
}
