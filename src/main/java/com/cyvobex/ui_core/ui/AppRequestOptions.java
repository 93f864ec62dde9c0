/*
 * Narrows the return type of RequestOptions methods to AppRequestOptions so option chains need no
 * casts at call sites. Each override forwards to RequestOptions and casts the result; the cast
 * holds because Glide returns the same object or a clone of it, and clone keeps the runtime class
 * AppRequestOptions. The class and its methods are final, so a subclass cannot widen the narrowed
 * types again.
 */
package com.cyvobex.ui_core.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning {@link AppRequestOptions}.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Glide reads the two ints as the target width and height in pixels.
     */
    @Override
    public final AppRequestOptions override(int first, int second) {
        return (AppRequestOptions) super.override(first, second);
    }

    @Override
    public final AppRequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public final AppRequestOptions priority(Priority value) {
        return (AppRequestOptions) super.priority(value);
    }

    @Override
    public final <T> AppRequestOptions set(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions signature(Key value) {
        return (AppRequestOptions) super.signature(value);
    }

    /**
     * Glide rejects multipliers outside 0 to 1 with an IllegalArgumentException; for example 0.5
     * loads at half the target size.
     */
    @Override
    public final AppRequestOptions sizeMultiplier(float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public final AppRequestOptions skipMemoryCache(boolean value) {
        return (AppRequestOptions) super.skipMemoryCache(value);
    }

    /**
     * Glide takes the timeout in milliseconds.
     */
    @Override
    public final AppRequestOptions timeout(int value) {
        return (AppRequestOptions) super.timeout(value);
    }

    /**
     * Takes a single transformation; transforms passes several on as one array.
     */
    @Override
    public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * Applies several bitmap transformations at once.
     */
    @SafeVarargs
    @SuppressWarnings({"unused", "CheckResult"})
    public final AppRequestOptions transforms(Transformation<Bitmap>... transformations) {
        // This is a new name over transform(varargs), and the varargs array is passed straight through.
        // @SafeVarargs is allowed here because the method is final.
        return (AppRequestOptions) super.transform(transformations);
    }

    @Override
    public final AppRequestOptions useAnimationPool(boolean value) {
        return (AppRequestOptions) super.useAnimationPool(value);
    }

    @Override
    public final AppRequestOptions apply(BaseRequestOptions<?> options) {
        // Accepts any options. This package relies on it to copy plain options into a new
        // AppRequestOptions.
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * After this call Glide locks the options, and later setters change a clone instead, so
     * callers must keep each returned object.
     */
    @Override
    public final AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * Object.clone keeps the runtime class, so this cast cannot fail, and Glide leaves the copy
     * unlocked.
     */
    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * Sets the resource class the request decodes to.
     */
    @Override
    public final AppRequestOptions decode(Class<?> type) {
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (AppRequestOptions) super.diskCacheStrategy(value);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy value) {
        return (AppRequestOptions) super.downsample(value);
    }

    /**
     * The optional variants do not make the transformation required, so decoding a type that has
     * no such transformation does not fail.
     */
    @Override
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }
}
