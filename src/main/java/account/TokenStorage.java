/*
 * Persists an access token and a user access token through SharedPrefs under fixed keys. The save
 * methods write the values and the get methods rebuild token objects from them. A read returns
 * null whenever the required stored strings are absent.
 */
package account;

import android.content.Context;

import com.cyvobex.ott.mediation_layer.model.AccessToken;
import com.cyvobex.ott.mediation_layer.model.UserAccessToken;
import unnamed.SharedPrefs;

import java.util.Date;

/**
 * Stores the access token and the user access token.
 */
public class TokenStorage {

    final private Context context;

    public TokenStorage(Context context) {
        // Keeps the application context, so the instance does not hold on to the shorter-lived
        // context that was passed in.
        this.context = context.getApplicationContext();
    }

    public void saveAccessToken(AccessToken token) {
        SharedPrefs.putStringPref(context, "token", token.getToken());
        // A null expiry is stored as 0, and getAccessToken turns 0 back into null. For example,
        // null becomes 0 and reads back as null; an expiry exactly at epoch 0 would also read back
        // as null.
        SharedPrefs.putLongPref(context, "expiry", token.getExpiry() == null ? 0 : token.getExpiry().getTime());
    }

    public void saveUserAccessToken(UserAccessToken token) {
        // A null token clears the session by writing null to both user keys.
        if (token == null) {
            SharedPrefs.putStringPref(context, "user_token", null);
            SharedPrefs.putStringPref(context, "user_refresh_token", null);
        } else {
            SharedPrefs.putStringPref(context, "user_token", token.getToken());
            SharedPrefs.putStringPref(context, "user_refresh_token", token.getRefreshToken());
        }
    }

    public AccessToken getAccessToken() {
        String token = SharedPrefs.getStringPref(context, "token", null);
        if (token == null) {
            return null;
        }

        long expiry = SharedPrefs.getLongPref(context, "expiry", 0);
        return new AccessToken(token, expiry != 0 ? new Date(expiry) : null);
    }

    public UserAccessToken getUserAccessToken() {
        String token = SharedPrefs.getStringPref(context, "user_token", null);
        String refreshToken = SharedPrefs.getStringPref(context, "user_refresh_token", null);
        // Both strings must be present. If only one is stored, the result is null.
        return token != null && refreshToken != null ? new UserAccessToken(token, refreshToken) : null;
    }

}
