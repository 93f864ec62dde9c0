package com.cyvobex.ui_core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link TypedRequestBuilder}s and keeps its
 * options as {@link AppRequestOptions}.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * @see RequestManager#asBitmap()
     */
    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * @see RequestManager#asDrawable()
     */
    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * @see RequestManager#load(Integer)
     */
    @Override
    public TypedRequestBuilder<Drawable> load(Integer bitmap) {
        return (TypedRequestBuilder<Drawable>) super.load(bitmap);
    }

    /**
     * @see RequestManager#load(String)
     */
    @Override
    public TypedRequestBuilder<Drawable> load(String drawable) {
        return (TypedRequestBuilder<Drawable>) super.load(drawable);
    }

    /**
     * @see RequestManager#as(Class)
     */
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Built here instead of through super, so builders made by as are always
        // TypedRequestBuilder. The casts in asBitmap, asDrawable and load hold only if super returns such a
        // builder.
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * @see RequestManager#applyDefaultRequestOptions(RequestOptions)
     */
    @Override
    public GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }


    /**
     * Wraps options that are not {@link AppRequestOptions} before passing them on.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain options are wrapped first, so whatever reaches super.setRequestOptions is always an
        // AppRequestOptions.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

}
