/*
 * Records and checks refresh timestamps in Preferences as epoch milliseconds from new
 * Date().getTime(). Each mark method stores the current time for one slot: list refresh per key,
 * plans, season refresh per key, or token validation. The matching check compares elapsed time
 * against a fixed window, which is 15 minutes for the first three slots and 24 hours for token
 * validation.
 */
package com.cyvobex.ott.app_core.controller;

import com.cyvobex.ott.app_core.repository2.Preferences;

import java.util.Date;

public class ExpiryTracker {

    private final Preferences preferences;

    public ExpiryTracker(Preferences preferences) {
        this.preferences = preferences;
    }

    public void markUpdated(String key) {
        long timest = new Date().getTime();
        preferences.setListRefreshTime(key,timest);
    }

    public void markCleared() {
        preferences.setPlansRefreshTime(new Date().getTime());
    }

    public void markSynced(String key) {
        preferences.setSeasonRefreshTime(key, new Date().getTime());
    }

    public void clearAll() {
        preferences.clearRefreshTimes();
    }

    public void resetTimestamp() {
        preferences.setTokenValidationTime(0L);
    }

    public void markNow() {
        preferences.setTokenValidationTime(new Date().getTime());
    }



    /**
     * Expired once more than 900000 ms (15 minutes) have passed since markUpdated for this key;
     * exactly 15 minutes still counts as fresh.
     */
    public boolean isExpired(String thrPartyKey) {
        long lastTimestamp = preferences.getListRefreshTime(thrPartyKey);
        if (new Date().getTime() - lastTimestamp > 1000 * 60 * 15) {
            return true;
        }

        return false;
    }

    public boolean isGlobalExpired() {
        long lastTimestamp = preferences.getPlansRefreshTime();
        if (new Date().getTime() - lastTimestamp > 1000 * 60 * 15) {
            return true;
        }

        return false;
    }

    public boolean isKeyExpired(String thrPartyKey) {
        long lastTimestamp = preferences.getSeasonRefreshTime(thrPartyKey);
        if (new Date().getTime() - lastTimestamp > 1000 * 60 * 15) {
            return true;
        }

        return false;
    }

    public boolean isStaleDaily() {
        long lastTimestamp = preferences.getTokenValidationTime(0L);
        long interval = new Date().getTime() - lastTimestamp;
        // Also stale when the stored time is now or later, such as after the clock moves back.
        // After resetTimestamp stores 0, the interval equals the current epoch time, far above
        // 86400000 ms, so the check reports stale.
        return interval <= 0 || interval > 1000 * 60 * 60 * 24;
    }
}
