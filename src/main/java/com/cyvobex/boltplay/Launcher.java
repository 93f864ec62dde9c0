/*
 * Collects launch settings in a builder and, through clearCache, writes the ones that were set to
 * separate stores. The builder keeps the application context and starts delayMillis and priority
 * at -1 and extras at null. build hands that context and the builder to a Launcher, and clearCache
 * applies only values above zero and non-null extras.
 */
package com.cyvobex.boltplay;

import android.content.Context;

import java.util.Map;

import unnamed.BatteryUtils;
import unnamed.ExtrasStore;
import unnamed.StorageManager;

public class Launcher {
    public Context context;
    public LaunchBuilder config;
    /**
     * Static and shared by every Launcher; starts false and is read through getEnabled.
     */
    public static boolean enabled = false;

    public Launcher(Context context, LaunchBuilder builder) {
        this.context = context;
        this.config = builder;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static LaunchBuilder newBuilder(Context context) {
        return new LaunchBuilder(context);
    }

    public void clearCache() {
        // delayMillis feeds the storage limit and priority the minimum battery level; zero,
        // negative values and the -1 default leave each setting untouched.
        if (LaunchBuilder.getDelayMillis(this.config) > 0) {
            StorageManager.setAutomaticStorageLimit(this.context, LaunchBuilder.getDelayMillis(this.config));
        }
        if (LaunchBuilder.getPriority(this.config) > 0) {
            BatteryUtils.setMinBatteryLevel(this.context, LaunchBuilder.getPriority(this.config));
        }
        if (LaunchBuilder.getExtras(this.config) != null) {
            ExtrasStore.saveExtras(this.context, LaunchBuilder.getExtras(this.config));
        }
    }

    public static class LaunchBuilder {
        public Context appContext;
        public long delayMillis;
        public Map<String, Object> extras;
        public int priority;

        public LaunchBuilder(Context context) {
            this.appContext = context.getApplicationContext();
            this.delayMillis = -1;
            this.priority = -1;
        }

        public static int getPriority(LaunchBuilder builder) {
            return builder.priority;
        }

        public static long getDelayMillis(LaunchBuilder builder) {
            return builder.delayMillis;
        }

        public static Map getExtras(LaunchBuilder builder) {
            return builder.extras;
        }

        public Launcher build() {
            return new Launcher(this.appContext, this);
        }

        /**
         * Stores the map reference and returns this for chaining; passing null makes clearCache
         * skip the extras store.
         */
        public LaunchBuilder setExtras(Map<String, Object> map) {
            this.extras = map;
            return this;
        }
    }
}
