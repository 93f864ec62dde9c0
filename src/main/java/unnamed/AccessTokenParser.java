/*
 * Parses a JSON token response, converts its relative lifetime into an absolute expiry time and
 * stores the token through TokenManager. The int result is a status code: 200 when the token was
 * stored, 401 when it was rejected, and 0 when the text is not valid JSON or lacks either field.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.auth.TokenManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenParser {

    public static int saveAccessToken(Context context, String data){

        try {
            JSONObject jObject = new JSONObject(data);
            String accessToken = jObject.getString("access_token");
            if(accessToken!=null){
                int expiresIn = jObject.getInt("expires_in");
                // A lifetime of zero or below is rejected and nothing is saved.
                if(expiresIn > 0) {
                    // expires_in is in seconds and the clock is in epoch milliseconds, so 3600
                    // becomes now plus 3,600,000 ms.
                    long expiration = Calendar.getInstance().getTimeInMillis() + (expiresIn * 1000);
                    TimestampedKey timestampedKey = new TimestampedKey(accessToken, expiration);
                    TokenManager.saveToken(context, timestampedKey);
                    return 200;
                }else{
                    return 401;
                }
            }else{
                return 401;
            }

        } catch (JSONException e) {
            return 0;
        }
    }
}
