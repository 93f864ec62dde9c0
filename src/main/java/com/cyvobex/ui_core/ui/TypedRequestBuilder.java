package com.cyvobex.ui_core.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.l;
import com.bumptech.glide.r.f_2;
import com.bumptech.glide.r.g_2;

/**
 * Request builder whose options are kept as {@link AppRequestOptions}.
 */
public class TypedRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are only created inside this package, for example by
     * GlideRequests.d.
     */
    TypedRequestBuilder(e glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * Sets the given transformations on this request's options.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public TypedRequestBuilder<TranscodeType> applyTransforms(l<Bitmap>... transforms) {
        // If i() already gives AppRequestOptions, they are reused. Otherwise a fresh
        // AppRequestOptions is combined with h and replaces it. Either way h holds
        // AppRequestOptions afterwards. The method is not final, so @SafeVarargs cannot be used
        // and the unchecked warning is suppressed instead.
        if (i() instanceof AppRequestOptions) {
            h = ((AppRequestOptions) i()).transforms(transforms);
        } else {
            h = new AppRequestOptions().a(h).transforms(transforms);
        }
        return this;
    }

    /**
     * Applies {@link AppRequestOptions#Z(int)} to this request's options.
     */
    @SuppressWarnings({"unused", "CheckResult"})
    public TypedRequestBuilder<TranscodeType> placeholderRes(int id) {
        // Follows the same reuse-or-wrap steps as applyTransforms, so earlier settings in h carry
        // over before Z(id) is applied.
        if (i() instanceof AppRequestOptions) {
            h = ((AppRequestOptions) i()).Z(id);
        } else {
            h = new AppRequestOptions().a(h).Z(id);
        }
        return this;
    }

    /**
     * @see j#x(com.bumptech.glide.l)
     */
    @SuppressWarnings({"unused", "CheckResult", "unchecked"})
    public TypedRequestBuilder<TranscodeType> setTransitionOptions(com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
        // A named alias over x. The cast assumes super returns this same builder.
        return (TypedRequestBuilder<TranscodeType>) super.x(transitionOptions);
    }

    /**
     * @see j#a(f_2)
     */
    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> a(
            f_2<TranscodeType> transitionFactory) {
        return (TypedRequestBuilder<TranscodeType>) super.a(transitionFactory);
    }

    /**
     * The cast holds only if super.clone() keeps the runtime class TypedRequestBuilder.
     */
    @SuppressWarnings({"unused", "CheckResult", "unchecked"})
    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public TypedRequestBuilder<TranscodeType> b(g_2 requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> p(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.p(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> q(Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.q(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> r(String model) {
        return (TypedRequestBuilder<TranscodeType>) super.r(model);
    }

}
