package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {

    private BackendServer server;
    private String appToken;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        String basic = Base64.getEncoder().encodeToString("picardia-android:picardia-local-secret".getBytes(StandardCharsets.UTF_8));
        JsonObject token = call("applications/oauth", "Basic " + basic, null);
        appToken = token.get("token").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createsUserThenLogsInOnlyWithTheRightPassword() throws Exception {
        JsonObject created = call("user/create", "Bearer " + appToken,
                "{\"user_data\":{\"name\":\"Ada L\",\"email\":\"ada@mail.example\",\"password\":\"Secret-123\"},"
                        + "\"device_data\":{\"device_id\":\"d1\",\"device_token\":\"t\",\"device_type\":\"android\"}}");
        assertEquals(200, created.get("status").getAsInt());
        assertEquals("ada@mail.example", created.getAsJsonObject("user_details").get("email").getAsString());

        JsonObject ok = call("user/login", "Bearer " + appToken,
                "{\"login_data\":{\"email\":\"ada@mail.example\",\"password\":\"Secret-123\"},\"device_data\":{\"device_id\":\"d1\"}}");
        assertEquals(200, ok.get("status").getAsInt());
        String userToken = ok.get("user_token").getAsString();
        assertEquals(200, call("user/check-token", "Bearer " + userToken, null).get("status").getAsInt());

        JsonObject wrong = call("user/login", "Bearer " + appToken,
                "{\"login_data\":{\"email\":\"ada@mail.example\",\"password\":\"secret-123\"},\"device_data\":{\"device_id\":\"d1\"}}");
        assertEquals(404, wrong.get("status").getAsInt());
        assertTrue(!wrong.has("user_token"));
    }

    /** POST when body is given, else GET; the answer's JSON object with the HTTP status added as "status". */
    private JsonObject call(String path, String authorization, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("Authorization", authorization);
        if (body != null || path.equals("applications/oauth")) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) text.write(chunk, 0, n);
        }
        String json = new String(text.toByteArray(), StandardCharsets.UTF_8);
        JsonObject out = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        out.addProperty("status", status);
        return out;
    }
}
