// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink (Firebase, not on Maven Central).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
