/*
 * Exposes the app's raw animation resource id as a constant for player code.
 */
package lib.ott.common.player;

/** Lottie animations of the player (raw resources). */
public final class AnimationIds {
    public static final int nextVideo = com.picardia.ott.R.raw.next_video_player;
}
