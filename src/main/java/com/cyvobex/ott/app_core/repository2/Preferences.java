/*
 * Declares a store of app settings: user and account ids, tokens, plans, connectivity and locale
 * values, a notifications switch, doubles stored by key, and refresh timestamps. List and season
 * refresh times are stored under a key the caller chooses, while plans have a single refresh time.
 * clearRefreshTimes and clearAll give two levels of reset, and removeKey deletes a single entry.
 */
package com.cyvobex.ott.app_core.repository2;

/**
 * Stored settings. Several getters take an argument, such as getDownloadConnectivity, getLocale and
 * getListRefreshTime.
 */
public interface Preferences {
    void setPlans(String plans);
    void setFirebaseToken(String token);
    void setTokenValidationTime(long time);
    void setStreamConnectivity(int connectivity);
    void setSelectedAccountId(String accountId);
    void setDownloadConnectivity(int connectivity);
    void setLocale(int locale);
    void setPlansRefreshTime(long time);
    void setFirestoreId(String firestoreId);
    void setUserId(String userId);
    void setNotificationsEnabled(boolean enabled);
    String getFirestoreId();
    String getUserId();
    String getUserData();
    String getRefreshToken();
    String getSelectedAccountId();
    String getPlans();
    String getFirebaseToken();
    double getDouble(String key);
    void putDouble(String key, double value);
    long getSeasonRefreshTime(String key);
    void setListRefreshTime(String key, long value);
    void clearAll();
    void clearRefreshTimes();
    int getDownloadConnectivity(int i);
    int getStreamConnectivity(int i);
    void removeKey(String key);
    void setSeasonRefreshTime(String key, long time);
    long getListRefreshTime(String key);
    long getPlansRefreshTime();
    int getLocale(int defaultValue);
    void setUserData(String userData);
    long getTokenValidationTime(long defaultValue);


}
