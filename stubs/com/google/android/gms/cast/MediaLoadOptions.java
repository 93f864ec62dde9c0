// Stand-in for Google Cast (play-services-cast-framework), which no registry serves: only the members the app calls. No Cast device is ever found.
package com.google.android.gms.cast;

public class MediaLoadOptions {

    /**
     * Both setters drop their argument, unlike the Cast SDK, which keeps it.
     */
    public static class Builder {

        public Builder setAutoplay(boolean autoplay) {
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            return this;
        }

        public MediaLoadOptions build() {
            return new MediaLoadOptions();
        }
    }
}
