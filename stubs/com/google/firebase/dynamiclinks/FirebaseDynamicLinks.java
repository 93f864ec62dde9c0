// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase, not on Maven Central).
// No link service: a long link is built locally as https://<domain>/?link=<deep link>&..., "shortening"
// hands the long link back, and reading a link takes the "link" parameter of such a URI.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri uri) {
        if (uri == null || !uri.isHierarchical()) return Tasks.forResult(null);
        String link = uri.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
