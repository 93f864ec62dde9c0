// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        // Always disabled, since this CastContext never finds a device; the Cast SDK sets a route
        // selector on the button instead.
        button.setEnabled(CastContext.getSharedInstance(context).getCastState() != CastState.NO_DEVICES_AVAILABLE);
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null) {
            item.setVisible(CastContext.getSharedInstance(context).getCastState() != CastState.NO_DEVICES_AVAILABLE);
        }
        return item;
    }
}
