package com.cyvobex.ui_core.ui

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

// Custom Glide Module extending AppGlideModule
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Default options applied to every Glide request.
        builder.setDefaultRequestOptions(
            RequestOptions.timeoutOf(10000)
        )
    }
}
