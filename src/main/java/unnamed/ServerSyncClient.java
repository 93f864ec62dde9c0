/*
 * Sends one request to the configured base URL and keeps the body of the last reply. A 200 reply
 * is also scanned for a pending field, which goes to the file cache's push state. deviceInfo
 * builds a small JSON object describing the device.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.cyvobex.boltplay.storage.initializer.StorageInitializer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class syncs device with the remote server
 */
public class ServerSyncClient {
	
	public String lastResponse = null;

	public int send(Context context, String url, String method, List<ServerSyncClient.NameValue> params) {
		String serverUrl = StorageInitializer.getBaseUrl(context) + url;
		// Stays 0 when the request throws before a code is read; every exception is swallowed, so
		// 0 is also the failure signal.
		int responseCode = 0;

		try {
			HttpRequest httpRequest = new HttpRequest(serverUrl, params);
			httpRequest.executeMethod(context, method);

			httpRequest.getResponseMessage();
			responseCode = httpRequest.getResponseCode();
			// lastResponse keeps the previous body if an exception occurs before this assignment.
			lastResponse = httpRequest.getBody();

			if (responseCode == 200) {
                handlePending(context, lastResponse);
            }
		} catch (Exception ex) {
			//Ignore
		}

		return responseCode;
	}
	
	public String getLastResponse() {
		return lastResponse;
	}
	
	public static class NameValue {

        public String name;
        public Object value;

        public NameValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }

		public Object getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
	
	public JSONObject deviceInfo(){
		JSONObject obj = new JSONObject();
		// Each put has its own try, so one failing field does not drop the others.
		try {
			obj.put("model", String.valueOf(Build.MODEL));
		} catch (JSONException e) { }

		try {
			obj.put("brand", String.valueOf(Build.MANUFACTURER));
		} catch (JSONException e) { }

		try {
			obj.put("os_version", String.valueOf(Build.VERSION.RELEASE));
		} catch (JSONException e) { }
		
		return obj;
	}

	/**
	 * Replies that are not JSON objects or lack pending are ignored.
	 */
	public final void handlePending(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("pending")) {
                String pending = jsonObject.getString("pending");

                AppContainer.getInstance(context).getFileCache().storePushState(pending);
            }
        } catch (Exception ex) {
            //Ignore
        }
    }
}
