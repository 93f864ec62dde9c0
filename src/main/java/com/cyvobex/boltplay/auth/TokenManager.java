/*
 * Keeps an access token with its expiry, plus an authorization state, in shared preferences, and
 * fetches a new token from the server. authorize builds the URL and client credentials from
 * StorageInitializer, sends a TokenRequest, passes the returned string to AccessTokenParser and
 * records the outcome through setAuthorized. getToken and loadToken read back the stored key and
 * give null once the stored expiry is not in the future. isAuthorized combines the stored state
 * with a trial window that its first call opens.
 */
package com.cyvobex.boltplay.auth;

import android.content.Context;

import com.cyvobex.boltplay.storage.initializer.StorageInitializer;

import java.util.Calendar;

import unnamed.AccessTokenParser;
import unnamed.ClientCredentials;
import unnamed.SharedPrefs;
import unnamed.TimestampedKey;
import unnamed.TokenRequest;

public class TokenManager {
    private static final String TOKEN_EXPIRY_PREFERENCE_KEY = "com.cyvobex.boltplay.tasksexecutor.token_manager.token_expiry_preference_key";
    private static final String TOKEN_PREFERENCE_KEY = "com.cyvobex.boltplay.tasksexecutor.token_manager.token_preference_key";
    private static final String IS_AUTHORIZED_PREFERENCE_KEY = "com.cyvobex.boltplay.tasksexecutor.token_manager.is_authorized_preference_key";
    private static final String AUTHORIZATION_DATE_PREFERENCE_KEY = "com.cyvobex.boltplay.tasksexecutor.token_manager.authorization_date_preference_key";
    /**
     * 259200000 ms is 72 hours; isAuthorized adds this to the current time to set the end of the
     * trial window.
     */
    private static final long TEST_RUN_LIMIT_MILLI_SEC = 259200000;

    public static String getToken(Context context) {
        TimestampedKey tsToken = loadToken(context);
        String key = null;
        // loadToken gives null for an expired or never stored token, so this returns null in both
        // cases.
        if (tsToken != null) key = tsToken.getKey();
        return key;
    }

    public static void saveToken(Context context, TimestampedKey token) {
        SharedPrefs.putStringPref(context, TOKEN_PREFERENCE_KEY, token.getKey());
        SharedPrefs.putLongPref(context, TOKEN_EXPIRY_PREFERENCE_KEY, token.getTime());
    }

    public static TimestampedKey loadToken(Context context) {
        TimestampedKey token;
        // The default of 0 is before any current time, so a missing expiry counts as expired.
        long expiry = SharedPrefs.getLongPref(context, TOKEN_EXPIRY_PREFERENCE_KEY, 0);
        if (tokenExpired(expiry)) {
            token = null;
        } else {
            String key = SharedPrefs.getStringPref(context, TOKEN_PREFERENCE_KEY, null);
            // If an expiry is stored but no key is, the returned token carries a null key.
            token = new TimestampedKey(key, expiry);
        }
        return token;
    }

    private static boolean tokenExpired(long expiryTimeInMilliS) {
        // An expiry equal to the current time already counts as expired.
        return expiryTimeInMilliS <= Calendar.getInstance().getTimeInMillis();
    }

    public static boolean isAuthorized(final Context context) {
        boolean isAuthorized = false;
        // 1 stores authorized, 0 is also the default when nothing is stored, and authorize stores
        // 2 after a 400 or 401 reply; any non-zero value other than 1 gives false.
        int auth = SharedPrefs.getIntPref(context, IS_AUTHORIZED_PREFERENCE_KEY, 0);
        if (auth == 0) {
            long authDate = SharedPrefs.getLongPref(context, AUTHORIZATION_DATE_PREFERENCE_KEY, 0);
            // The first call with no trial date stores now plus 72 hours and returns true; for
            // example, a call at time T keeps returning true until T + 259200000 ms.
            if (authDate == 0) {
                long authTimeStamp = Calendar.getInstance().getTimeInMillis() + TEST_RUN_LIMIT_MILLI_SEC;
                SharedPrefs.putLongPref(context, AUTHORIZATION_DATE_PREFERENCE_KEY, authTimeStamp);
                isAuthorized = true;
            } else {
                // Later calls stay true only while the current time is before the stored trial
                // end.
                isAuthorized = Calendar.getInstance().getTimeInMillis() < authDate;
            }
        } else {
            isAuthorized = auth == 1;
        }
        return isAuthorized;
    }

    public static void setAuthorized(Context context, int isAuthorized) {
        SharedPrefs.putIntPref(context, IS_AUTHORIZED_PREFERENCE_KEY, isAuthorized);
        // Resetting the trial date to 0 means that if the state later returns to 0, the next
        // isAuthorized call opens a fresh 72-hour window.
        if (isAuthorized == 1) SharedPrefs.putLongPref(context, AUTHORIZATION_DATE_PREFERENCE_KEY, 0);
    }

    public static int authorize(Context context, String authPath) {
        String url = StorageInitializer.getBaseUrl(context) + authPath;
        ClientCredentials credentials = new ClientCredentials(StorageInitializer.getClientId(context), StorageInitializer.getClientSecret(context));
        TokenRequest tokenRequest = new TokenRequest(url, credentials);
        try {
            tokenRequest.requestToken();
            if (tokenRequest.getResponseCode() == 200) {
                String authString = tokenRequest.getAccessToken();
                // On HTTP 200 the parser's own result code decides between state 1 and 0, and that
                // code, not the HTTP status, is returned.
                int code = AccessTokenParser.saveAccessToken(context, authString);
                if (code == 200)  setAuthorized(context, 1);
                else setAuthorized(context, 0);
                return code;
            } else if (tokenRequest.getResponseCode() == 401 || tokenRequest.getResponseCode() == 400) {
                // State 2 makes isAuthorized return false at once, without falling back to the
                // trial window.
                setAuthorized(context, 2);
            } else {
                setAuthorized(context, 0);
            }
            return tokenRequest.getResponseCode();
        } catch (Exception e) {
            // a failed request reports code 0
        }
        // Any exception from the request or parsing leaves the stored state unchanged and returns
        // 0.
        return 0;
    }
}
