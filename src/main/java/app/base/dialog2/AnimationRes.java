/*
 * Exposes two raw animation resource ids under upper-case names for this package.
 */
package app.base.dialog2;

/**
 * Lottie animations, from the app's R.
 */
public final class AnimationRes {
    public static final int DOWNLOAD = com.picardia.ott.R.raw.anim_download;
    public static final int PENDING = com.picardia.ott.R.raw.anim_pending;
}
