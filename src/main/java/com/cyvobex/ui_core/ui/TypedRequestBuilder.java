package com.cyvobex.ui_core.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose chained calls keep returning {@link TypedRequestBuilder}.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are only created inside this package, for example by
     * GlideRequests.as.
     */
    TypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * Sets the given transformations on this request's options.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public TypedRequestBuilder<TranscodeType> applyTransforms(Transformation<Bitmap>... transforms) {
        // The builder holds its own options, so the transformations apply to this request. The
        // method is not final, so @SafeVarargs cannot be used and the unchecked warning is
        // suppressed instead.
        return (TypedRequestBuilder<TranscodeType>) super.transform(transforms);
    }

    /**
     * Applies {@link RequestBuilder#placeholder(int)} to this request's options.
     */
    @SuppressWarnings({"unused", "CheckResult", "unchecked"})
    public TypedRequestBuilder<TranscodeType> placeholderRes(int id) {
        // Earlier settings on this builder carry over before the placeholder is applied.
        return (TypedRequestBuilder<TranscodeType>) super.placeholder(id);
    }

    /**
     * @see RequestBuilder#transition(TransitionOptions)
     */
    @SuppressWarnings({"unused", "CheckResult", "unchecked"})
    public TypedRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // A named alias over transition. The cast assumes super returns this same builder.
        return (TypedRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * @see RequestBuilder#listener(RequestListener)
     */
    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> listener(
            RequestListener<TranscodeType> transitionFactory) {
        return (TypedRequestBuilder<TranscodeType>) super.listener(transitionFactory);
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
    public TypedRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> load(Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> load(String model) {
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

}
