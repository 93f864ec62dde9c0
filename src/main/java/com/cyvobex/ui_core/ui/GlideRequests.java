package com.cyvobex.ui_core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e;
import com.bumptech.glide.k;
import com.bumptech.glide.o.h;
import com.bumptech.glide.o.m;
import com.bumptech.glide.r.g_2;

/**
 * Request manager that hands out {@link TypedRequestBuilder}s and keeps its
 * options as {@link AppRequestOptions}.
 */
public class GlideRequests extends k {

    public GlideRequests(e glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * @see k#e()
     */
    @Override
    public TypedRequestBuilder<Bitmap> e() {
        return (TypedRequestBuilder<Bitmap>) super.e();
    }

    /**
     * @see k#g()
     */
    @Override
    public TypedRequestBuilder<Drawable> g() {
        return (TypedRequestBuilder<Drawable>) super.g();
    }

    /**
     * @see k#o(Integer)
     */
    @Override
    public TypedRequestBuilder<Drawable> o(Integer bitmap) {
        return (TypedRequestBuilder<Drawable>) super.o(bitmap);
    }

    /**
     * @see k#p(String)
     */
    @Override
    public TypedRequestBuilder<Drawable> p(String drawable) {
        return (TypedRequestBuilder<Drawable>) super.p(drawable);
    }

    /**
     * @see k#d(Class)
     */
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> d(
            Class<ResourceType> resourceClass) {
        // Built here instead of through super, so builders made by d are always
        // TypedRequestBuilder. The casts in e, g, o and p hold only if super returns such a
        // builder.
        return new TypedRequestBuilder<>(d, this, resourceClass, e);
    }

    /**
     * @see k#s(g_2)
     */
    @Override
    public GlideRequests s(g_2 requestOptions) {
        return (GlideRequests) super.s(requestOptions);
    }


    /**
     * Wraps options that are not {@link AppRequestOptions} before passing them on.
     */
    @Override
    protected void t(g_2 requestOptions) {
        // Plain options are wrapped first, so whatever reaches super.t is always an
        // AppRequestOptions.
        if (requestOptions instanceof AppRequestOptions) {
            super.t(requestOptions);
        } else {
            super.t(new AppRequestOptions().a(requestOptions));
        }
    }

}
