package com.cyvobex.ui_core.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.o.c.j;
import com.bumptech.glide.r.g_2;

/**
 * Request options whose chained calls keep returning {@link AppRequestOptions}.
 */
public final class AppRequestOptions extends g_2 implements Cloneable {

    /**
     * Every override only calls super and narrows the return type, so chained calls keep the
     * AppRequestOptions type. The cast holds only while super returns an AppRequestOptions.
     */
    @Override
    public final AppRequestOptions Y(int first, int second) {
        return (AppRequestOptions) super.Y(first, second);
    }

    @Override
    public final AppRequestOptions Z(int value) {
        return (AppRequestOptions) super.Z(value);
    }

    @Override
    public final AppRequestOptions a0(i value) {
        return (AppRequestOptions) super.a0(value);
    }

    @Override
    public final <T> AppRequestOptions d0(h<T> option, T value) {
        return (AppRequestOptions) super.d0(option, value);
    }

    @Override
    public final AppRequestOptions e0(f_2 value) {
        return (AppRequestOptions) super.e0(value);
    }

    @Override
    public final AppRequestOptions g0(float value) {
        return (AppRequestOptions) super.g0(value);
    }

    @Override
    public final AppRequestOptions h0(boolean value) {
        return (AppRequestOptions) super.h0(value);
    }

    @Override
    public final AppRequestOptions i0(int value) {
        return (AppRequestOptions) super.i0(value);
    }

    @Override
    public final AppRequestOptions k0(l<Bitmap> transformation) {
        return (AppRequestOptions) super.k0(transformation);
    }

    /**
     * Applies several bitmap transformations at once.
     */
    @SafeVarargs
    @SuppressWarnings({"unused", "CheckResult"})
    public final AppRequestOptions transforms(l<Bitmap>... transformations) {
        // This is a new name over o0, and the varargs array is passed straight through.
        // @SafeVarargs is allowed here because the method is final.
        return (AppRequestOptions) super.o0(transformations);
    }

    @Override
    public final AppRequestOptions p0(boolean value) {
        return (AppRequestOptions) super.p0(value);
    }

    @Override
    public final AppRequestOptions a(g_2 options) {
        // Accepts any g_2. This package relies on it to copy plain options into a new
        // AppRequestOptions.
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final AppRequestOptions clone() {
        // Cloneable is declared so clone() can be overridden with this narrower return type.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final AppRequestOptions d(Class<?> type) {
        return (AppRequestOptions) super.d(type);
    }

    @Override
    public final AppRequestOptions h(com.bumptech.glide.load.engine.i value) {
        return (AppRequestOptions) super.h(value);
    }

    @Override
    public final AppRequestOptions j(j value) {
        return (AppRequestOptions) super.j(value);
    }

    @Override
    public final AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public final AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @Override
    public final AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    public final AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }
}
