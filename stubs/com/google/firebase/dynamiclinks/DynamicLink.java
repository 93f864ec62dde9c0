// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase, not on Maven Central): builds the
// long link locally (see FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private Uri link;
        private Uri longLink;
        private String domain;
        private SocialMetaTagParameters social;
        private IosParameters ios;

        Builder() {}

        public Builder setLink(Uri link) { this.link = link; return this; }
        public Builder setDynamicLinkDomain(String domain) { this.domain = domain; return this; }
        public Builder setSocialMetaTagParameters(SocialMetaTagParameters p) { this.social = p; return this; }
        /**
         * The Android parameters are dropped, so no apn or other Android query parameter reaches
         * the long link, unlike Firebase, which adds the app's package name there.
         */
        public Builder setAndroidParameters(AndroidParameters p) { return this; }
        public Builder setIosParameters(IosParameters p) { this.ios = p; return this; }
        public Builder setLongLink(Uri longLink) { this.longLink = longLink; return this; }

        public DynamicLink buildDynamicLink() {
            if (longLink != null) return new DynamicLink(longLink);
            if (domain == null || link == null) throw new IllegalStateException("Missing domain or link");
            Uri.Builder b = new Uri.Builder().scheme("https").authority(domain).path("/")
                    .appendQueryParameter("link", link.toString());
            if (ios != null) {
                b.appendQueryParameter("ibi", ios.bundleId);
                if (ios.appStoreId != null) b.appendQueryParameter("isi", ios.appStoreId);
            }
            if (social != null) {
                if (social.title != null) b.appendQueryParameter("st", social.title);
                if (social.description != null) b.appendQueryParameter("sd", social.description);
                if (social.imageUrl != null) b.appendQueryParameter("si", social.imageUrl.toString());
            }
            return new DynamicLink(b.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri uri;
            try {
                uri = buildDynamicLink().getUri();
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            // The long link itself is handed back as the short one, with no network call;
            // Firebase's task finishes later with a short URL made by its servers.
            return Tasks.forResult(() -> uri);
        }
    }

    public static class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {}

            public Builder setTitle(String title) { this.title = title; return this; }
            public Builder setDescription(String description) { this.description = description; return this; }
            public Builder setImageUrl(Uri imageUrl) { this.imageUrl = imageUrl; return this; }
            public SocialMetaTagParameters build() { return new SocialMetaTagParameters(title, description, imageUrl); }
        }
    }

    public static class AndroidParameters {
        public static class Builder {
            public Builder() {}
            public AndroidParameters build() { return new AndroidParameters(); }
        }
    }

    public static class IosParameters {
        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) { this.bundleId = bundleId; }
            public Builder setAppStoreId(String id) { this.appStoreId = id; return this; }
            public IosParameters build() { return new IosParameters(bundleId, appStoreId); }
        }
    }
}
