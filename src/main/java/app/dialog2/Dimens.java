/*
 * Exposes dimension resource ids; each field holds an id, and the size itself is read from
 * resources at run time for the current device. The live badge entries form a grid of three sizes,
 * small, normal and large, each with four paddings and one text size, so adding a size means
 * adding five ids.
 */
package app.dialog2;

/**
 * Dimensions, from the app's R. The live badge text sizes are stored as floats.
 */
public final class Dimens {
    /**
     * Account and avatar dimensions stand apart from the live badge set below.
     */
    public static final int accountColorRadius = com.picardia.ott.R.dimen.accountColorRadius;
    public static final int avatarCornerRadius = com.picardia.ott.R.dimen.avatarCornerRadius;
    public static final int avatarPadding = com.picardia.ott.R.dimen.avatarPadding;
    /**
     * Small badge paddings, one per side in left, right, top, bottom order; the normal and large
     * blocks below repeat that same order.
     */
    public static final int live_badge_small_padding_left = com.picardia.ott.R.dimen.live_badge_small_padding_left;
    public static final int live_badge_small_padding_right = com.picardia.ott.R.dimen.live_badge_small_padding_right;
    public static final int live_badge_small_padding_top = com.picardia.ott.R.dimen.live_badge_small_padding_top;
    public static final int live_badge_small_padding_bottom = com.picardia.ott.R.dimen.live_badge_small_padding_bottom;
    public static final int live_badge_normal_padding_left = com.picardia.ott.R.dimen.live_badge_normal_padding_left;
    public static final int live_badge_normal_padding_right = com.picardia.ott.R.dimen.live_badge_normal_padding_right;
    public static final int live_badge_normal_padding_top = com.picardia.ott.R.dimen.live_badge_normal_padding_top;
    public static final int live_badge_normal_padding_bottom = com.picardia.ott.R.dimen.live_badge_normal_padding_bottom;
    public static final int live_badge_large_padding_left = com.picardia.ott.R.dimen.live_badge_large_padding_left;
    public static final int live_badge_large_padding_right = com.picardia.ott.R.dimen.live_badge_large_padding_right;
    public static final int live_badge_large_padding_top = com.picardia.ott.R.dimen.live_badge_large_padding_top;
    public static final int live_badge_large_padding_bottom = com.picardia.ott.R.dimen.live_badge_large_padding_bottom;
    /**
     * Text sizes come last, one per badge size, rather than beside each size's paddings.
     */
    public static final int live_badge_small_text_size = com.picardia.ott.R.dimen.live_badge_small_text_size;
    public static final int live_badge_normal_text_size = com.picardia.ott.R.dimen.live_badge_normal_text_size;
    public static final int live_badge_large_text_size = com.picardia.ott.R.dimen.live_badge_large_text_size;
}
