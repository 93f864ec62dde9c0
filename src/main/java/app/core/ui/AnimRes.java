/*
 * Points at the same two raw animations as app.base.dialog2.AnimationRes, under the names the
 * details page uses.
 */
package app.core.ui;

/**
 * Lottie animations (raw resources) that the content details page plays, from the app's R.
 */
public final class AnimRes {
    public static final int downloadingAnimation = com.picardia.ott.R.raw.anim_download;
    public static final int pendingAnimation = com.picardia.ott.R.raw.anim_pending;
}
