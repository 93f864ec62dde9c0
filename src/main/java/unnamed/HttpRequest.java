/*
 * Performs one HTTP call that carries a bearer token and keeps the outcome in public fields for
 * the caller to read afterwards. executeMethod sends GET with the parameters as a query string,
 * and POST or PUT with them as a JSON body. body holds the response text only for status 200 and
 * an empty string for other statuses. Nothing is thrown: on an exception the text goes into
 * message and responseCode keeps its prior value, which is 0 for a fresh object.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.cyvobex.boltplay.auth.TokenManager;
import com.cyvobex.boltplay.tasksexecutor.util.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class HttpRequest {

    public String url;
    public List<ServerSyncClient.NameValue> params;
    public String body;
    public int responseCode;
    public String message;

    public HttpRequest(String url, List<ServerSyncClient.NameValue> params) {
        this.url = url;
        this.params = params;
        // 0 remains when no response was received.
        this.responseCode = 0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return message;
    }

    public final void executeGet(Context context) {
        HttpURLConnection urlConnection;
        try {
            // Each parameter becomes name=value& with only the value URL-encoded. For example, a=1
            // and b="x y" give url?a=1&b=x+y.
            if (params != null && params.size() > 0) {
                StringBuilder endpoint = new StringBuilder(url);
                endpoint.append("?");
                for (ServerSyncClient.NameValue param : params) {
                    endpoint.append(param.getName());
                    endpoint.append('=');
                    endpoint.append(URLEncoder.encode(param.getValue().toString(), "UTF-8"));
                    endpoint.append('&');
                }
                // Drops the trailing ampersand that the loop leaves after the last pair.
                endpoint.deleteCharAt(endpoint.length()-1);
                // The url field is replaced with the full address, so a second executeGet on the
                // same object would append the parameters again.
                url = endpoint.toString();
            }
            URL urlToRequest = new URL(url);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlToRequest.openConnection());
            urlConnection.setRequestMethod("GET");
            // Both values are milliseconds: 30 s to read and 300 s to connect.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(300000);
            urlConnection.setDoInput(true);
            // The token is fetched from TokenManager on every call and sent as "Bearer " followed
            // by the token.
            urlConnection.setRequestProperty("Authorization", "Bearer "+TokenManager.getToken(context));
            this.responseCode = urlConnection.getResponseCode();
            this.message = urlConnection.getResponseMessage();
            // Only an exact 200 reads the body. Any other status, other 2xx codes included, yields
            // an empty body, and the error stream is not read.
            if (this.responseCode == 200) {
                InputStream in = urlConnection.getInputStream();
                this.body = Utils.readStreamToString(in);
                in.close();
            } else {
                this.body = "";
            }

        } catch (Exception e) {
            this.message = e.toString();
        }
    }

    /**
     * An unrecognized method leaves every field unchanged. Switching on a null String throws
     * NullPointerException, as Java defines.
     */
    public void executeMethod(Context context, String method) {
        switch (method) {
            case "GET":
                executeGet(context);
                break;
            case "POST":
                executePost(context, "POST");
                break;
            case "PUT":
                executePost(context, "PUT");
                break;
            default:
                break;
        }
    }

    public String getBody() {
        return body;
    }

    public final void executePost(Context context, String method) {
        HttpURLConnection urlConnection;
        try {

            URL urlToRequest = new URL(url);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlToRequest.openConnection());
            urlConnection.setRequestMethod(method);
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(300000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Authorization", "Bearer "+TokenManager.getToken(context));
            //Create parameters body
            JSONObject jsonParam = new JSONObject();
            // Each parameter becomes a top-level JSON key, and since JSONObject.put replaces, a
            // repeated name keeps its last value. With null params the body is {}.
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    ServerSyncClient.NameValue param = params.get(i);
                    jsonParam.put(param.getName(), param.getValue());
                }
            }
            String jsonString = jsonParam.toString();
            byte[] outputInBytes = jsonString.getBytes("UTF-8");
            // Writing the bytes sends the body, and getResponseCode then completes the exchange.
            urlConnection.getOutputStream().write(outputInBytes);

            this.responseCode = urlConnection.getResponseCode();
            this.message = urlConnection.getResponseMessage();
            if (this.responseCode == 200) {
                InputStream in = urlConnection.getInputStream();
                this.body = Utils.readStreamToString(in);
                in.close();
            } else {
                this.body = "";
            }

        } catch (Exception e) {
            // Covers a malformed URL, I/O failures and JSON errors alike. The caller can tell a
            // failure only from message and an unchanged responseCode.
            this.message = e.toString();
        }
    }
}
