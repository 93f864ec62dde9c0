/*
 * Exposes six animation ids under camelCase names; enter, exit, pop-enter and pop-exit are the
 * four that a fragment transaction's custom animations take, while fadeIn and fadeOut form a
 * separate pair.
 */
package app.dialog2;

/**
 * Fragment transition animations, from the app's R.
 */
public final class AnimatorRes {
    public static final int enterAnim = com.picardia.ott.R.anim.enter_anim;
    public static final int exitAnim = com.picardia.ott.R.anim.exit_anim;
    public static final int fadeIn = com.picardia.ott.R.anim.fade_in;
    public static final int fadeOut = com.picardia.ott.R.anim.fade_out;
    public static final int popEnterAnim = com.picardia.ott.R.anim.pop_enter_anim;
    public static final int popExitAnim = com.picardia.ott.R.anim.pop_exit_anim;
}
