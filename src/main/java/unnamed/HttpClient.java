/*
 * Contract for a client that reads settings against a local version and sends requests with
 * headers. HttpResponse holds the status code, the message, the body as a stream and the response
 * headers.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple http client interface and an HttpResponse class.
 */
public interface HttpClient {

    String readSetting(String key, int localVersion);

    HttpResponse sendRequest(String url, Map<String, String> requestHeaders);

    class HttpResponse {

        public static final String TAG = "g0$a";
        public InputStream content;
        public int statusCode;
        public String message;
        /**
         * Initialized here so addHeader works whichever constructor was used.
         */
        public Map<String, String> headers = new HashMap<String, String>();

        public HttpResponse(int statusCode, String message, InputStream content) {
            this.statusCode = statusCode;
            this.message = message;
            this.content = content;
        }

        /**
         * A string body is wrapped as a UTF-8 byte stream so callers always read content as a
         * stream, and a null string leaves content null. Every Java platform must support UTF-8,
         * so the catch branch is not expected to run.
         */
        public HttpResponse(int statusCode, String message, String contentString) {
            this.statusCode = statusCode;
            this.message = message;

            try {
                if (contentString != null)
                    this.content = new ByteArrayInputStream(contentString.getBytes("UTF-8"));
                else
                    this.content = null;
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Exception converting content to stream", e);
                e.printStackTrace();
            }
        }

        /**
         * Since headers is a HashMap, a repeated key replaces the earlier value.
         */
        public void addHeader(String key, String value) {
            headers.put(key, value);
        }

    }
}
