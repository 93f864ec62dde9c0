/*
 * Holds three string resource ids as compile-time int constants.
 */
package com.cyvobex.boltplay;

public final class StringRes {

    public static final int firstResId = 2131886162;
    public static final int secondResId = 2131886163;
    public static final int thirdResId = 2131886164;
}
