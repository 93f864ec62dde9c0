package com.cyvobex.ui_core.ui;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.e;

/**
 * Each overload casts the result, so anything other than a GlideRequests throws
 * ClassCastException.
 */
public final class GlideHelper {

    public static GlideRequests with(Context context) {
        return (GlideRequests) e.t(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) e.u(view);
    }

    public static GlideRequests with(androidx.fragment.app.e activity) {
        return (GlideRequests) e.v(activity);
    }

}
