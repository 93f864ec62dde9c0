/*
 * Holds one fixed layout resource id as a compile-time constant.
 */
package com.cyvobex.boltplay;

public final class LayoutRes {
    public static final int layoutResId = 2131034114;
}
