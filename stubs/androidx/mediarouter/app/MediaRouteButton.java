// Stand-in for androidx.mediarouter's MediaRouteButton (androidx.mediarouter:mediarouter, whose AAR
// isn't served): a plain button view for the Cast route picker.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * No icon or click chooser, unlike the library's.
 */
public class MediaRouteButton extends View {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
