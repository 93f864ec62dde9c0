/*
 * Exposes the drawable ids the UI sets on views, sorted by field name, so related images sit
 * apart: the live icons and counter backgrounds come in the same small, normal and large sizes as
 * the badge dimensions in Dimens. Fields in camelCase map to snake_case resources, icAccount to
 * ic_account, while snake_case fields keep the resource name.
 */
package app.dialog2;

/**
 * Drawables that the code shows, from the app's R.
 */
public final class DrawableRes {
    /**
     * The bg_90s pair: one background for a selected nav item, one for an unselected one.
     */
    public static final int bg_90s_selected_nav_item = com.picardia.ott.R.drawable.bg_90s_selected_nav_item;
    public static final int bg_90s_unselected_nav_item = com.picardia.ott.R.drawable.bg_90s_unselected_nav_item;
    public static final int bg_add_account = com.picardia.ott.R.drawable.bg_add_account;
    /**
     * Counter backgrounds in three sizes, matching ic_live_large, ic_live_normal and ic_live_small
     * further down.
     */
    public static final int bg_counter_large = com.picardia.ott.R.drawable.bg_counter_large;
    public static final int bg_counter_normal = com.picardia.ott.R.drawable.bg_counter_normal;
    public static final int bg_counter_small = com.picardia.ott.R.drawable.bg_counter_small;
    public static final int bg_user_account = com.picardia.ott.R.drawable.bg_user_account;
    public static final int icAccount = com.picardia.ott.R.drawable.ic_account;
    public static final int icNoReference = com.picardia.ott.R.drawable.ic_no_reference;
    /**
     * Alphabetical order puts Three before Two here, so the order of these fields says nothing of
     * the type number.
     */
    public static final int icReferenceTypeOne = com.picardia.ott.R.drawable.ic_reference_type_one;
    public static final int icReferenceTypeThree = com.picardia.ott.R.drawable.ic_reference_type_three;
    public static final int icReferenceTypeTwo = com.picardia.ott.R.drawable.ic_reference_type_two;
    public static final int ic_add_account = com.picardia.ott.R.drawable.ic_add_account;
    /**
     * ic_download and ic_downloaded are separate resources from icon_download and icon_downloaded
     * below; the two pairs are not aliases.
     */
    public static final int ic_download = com.picardia.ott.R.drawable.ic_download;
    public static final int ic_downloaded = com.picardia.ott.R.drawable.ic_downloaded;
    public static final int ic_live_large = com.picardia.ott.R.drawable.ic_live_large;
    public static final int ic_live_normal = com.picardia.ott.R.drawable.ic_live_normal;
    public static final int ic_live_small = com.picardia.ott.R.drawable.ic_live_small;
    /**
     * Package icons: a default plus types 1 to 3, a numbered set apart from the reference type
     * icons above.
     */
    public static final int ic_package_default = com.picardia.ott.R.drawable.ic_package_default;
    public static final int ic_package_type_1 = com.picardia.ott.R.drawable.ic_package_type_1;
    public static final int ic_package_type_2 = com.picardia.ott.R.drawable.ic_package_type_2;
    public static final int ic_package_type_3 = com.picardia.ott.R.drawable.ic_package_type_3;
    public static final int ic_user_account = com.picardia.ott.R.drawable.ic_user_account;
    public static final int iconDownload = com.picardia.ott.R.drawable.icon_download;
    public static final int iconDownloaded = com.picardia.ott.R.drawable.icon_downloaded;
    /**
     * Two locked icons, one for add-on and one for purchase, distinct from iconRentPlay below.
     */
    public static final int iconLockedAddon = com.picardia.ott.R.drawable.icon_locked_addon;
    public static final int iconLockedPurchase = com.picardia.ott.R.drawable.icon_locked_purchase;
    public static final int iconPause = com.picardia.ott.R.drawable.icon_pause;
    public static final int iconPlay = com.picardia.ott.R.drawable.icon_play;
    /**
     * Empty and filled rating icons form a pair, as do profileSelected and profileUnselected
     * below.
     */
    public static final int iconRatingEmpty = com.picardia.ott.R.drawable.icon_rating_empty;
    public static final int iconRatingFilled = com.picardia.ott.R.drawable.icon_rating_filled;
    public static final int iconRentPlay = com.picardia.ott.R.drawable.icon_rent_play;
    public static final int posterPlaceholder = com.picardia.ott.R.drawable.poster_placeholder;
    public static final int profilePlaceholder = com.picardia.ott.R.drawable.profile_placeholder;
    public static final int profileSelected = com.picardia.ott.R.drawable.profile_selected;
    public static final int profileUnselected = com.picardia.ott.R.drawable.profile_unselected;
    public static final int thumbnailPlaceholder = com.picardia.ott.R.drawable.thumbnail_placeholder;
    public static final int video_placeholder = com.picardia.ott.R.drawable.video_placeholder;
}
