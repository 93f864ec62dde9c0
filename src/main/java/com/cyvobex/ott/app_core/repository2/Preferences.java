package com.cyvobex.ott.app_core.repository2;

/**
 * Stored settings. Several getters take an argument, such as getAudioIndex, getQualityFor and
 * getLastSync. Setters and getters are not paired one to one, so check each implementation before
 * relying on a round trip.
 */
public interface Preferences {
    void setDeviceId(String deviceid);
    void setSessionToken(String token);
    void setLastSync(long time);
    void setQuality(int quality);
    void setCountry(String country);
    void setVolume(int volume);
    void setAudioIndex(int index);
    void setTimestamp(long time);
    void setProfileName(String profileName);
    void setUserName(String userName);
    void setNotificationsEnabled(boolean enabled);
    String getDeviceId();
    String getAccessToken();
    String getToken();
    String getRefreshToken();
    String getUserId();
    String getLanguage();
    String getRegion();
    double getDouble(String key);
    void putDouble(String key, double value);
    long getLong(String key);
    void putLong2(String key, long value);
    void apply2();
    void clear2();
    int getAudioIndex(int i);
    int getSubtitleIndex(int i);
    void removeKey(String key);
    void setTimeFor(String key, long time);
    long getLastSync(String sync_categories);
    long getLastUpdate();
    int getQualityFor(int quality);
    void remove(String key);
    long getRetentionMs(long retention_timestamp);


}
