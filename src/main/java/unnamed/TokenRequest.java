/*
 * Requests an access token with the client-credentials grant. It posts the client id, the client
 * secret, scope "all" and the grant type as a JSON body. It keeps the status code and, on 200, the
 * whole response text, which is stored as read and not a token extracted from it. No exception
 * escapes, so callers inspect responseCode and accessToken after requestToken returns.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class TokenRequest {

    public String url;
    /**
     * Remains 0 if no response was received.
     */
    public int responseCode;
    public ClientCredentials credentials;
    /**
     * Remains null when an exception ends the request, and is empty for any status other than 200.
     */
    public String accessToken;

    public TokenRequest(String url, ClientCredentials credentials) {
        this.url = url;
        this.credentials = credentials;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getAccessToken() {return this.accessToken;}

    public void requestToken() {
        HttpURLConnection urlConnection;
        try {

            URL urlToRequest = new URL(url);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlToRequest.openConnection());
            urlConnection.setRequestMethod("POST");
            // Both values are milliseconds: 30 s to read and 300 s to connect.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(300000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            //Create parameters body
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("client_id", this.credentials.getClientId());
            jsonParam.put("client_secret", this.credentials.getClientSecret());
            // Scope and grant type are fixed; only the credentials vary between requests.
            jsonParam.put("scope", "all");
            jsonParam.put("grant_type", "client_credentials");

            String jsonString = jsonParam.toString();
            byte[] outputInBytes = jsonString.getBytes("UTF-8");
            urlConnection.getOutputStream().write(outputInBytes);

            this.responseCode = urlConnection.getResponseCode();
            // The message is read and then discarded; nothing here stores it.
            urlConnection.getResponseMessage();
            if (this.responseCode == 200) {
                InputStream in = urlConnection.getInputStream();
                // Holds the raw response text, for example a JSON object with access_token and
                // expires_in that AccessTokenParser.saveAccessToken can read.
                this.accessToken = StreamReader.readStream(in);
                in.close();
            } else {
                // An empty string marks a completed request that was refused, as opposed to null
                // after an exception.
                this.accessToken = "";
            }

        } catch (Exception e) {

        }
    }
}
