// Stands in for the REST backend (the "mediation layer") that the app's Retrofit services call, on this machine's loopback only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the endpoints of app/network/*, account/* and picardia's SubscriptionApiClient over the data
 * in stubs/backend/data (another folder through -Dbackend.data=DIR). Calls marked
 * {@code @Secured(APPLICATION)} need "Authorization: Bearer" with a token from applications/oauth
 * (HTTP Basic with an application's key and secret); calls marked USER need a user token from
 * user/login, user/create or user/refresh/token. Payments are always refused (402) unless a test
 * calls {@link #markPaid}; there are no coupons unless a test calls {@link #addCoupon}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    private static final long APP_TOKEN_SECONDS = 24 * 3600L;
    private static final long USER_TOKEN_SECONDS = 3600L;
    private static final long REFRESH_TOKEN_SECONDS = 30 * 24 * 3600L;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Tokens tokens = new Tokens();

    private BackendServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, dataDir());
    }

    /** The base URL the app's mediation_layer_server setting points at, like "http://127.0.0.1:8089/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For tests: the user (by id or email) pays from now on; false when there is no such user. */
    public boolean markPaid(String userIdOrEmail) {
        return store.markPaid(userIdOrEmail);
    }

    /** For tests: a single-use coupon that grants nothing but its acceptance. */
    public void addCoupon(String code) {
        store.addCoupon(code);
    }

    /** For tests: the content logs received on analytics-content, each with "received_from" = the user id. */
    public List<JsonObject> analytics() {
        return store.analytics();
    }

    private static File dataDir() {
        String configured = System.getProperty("backend.data");
        if (configured != null) return new File(configured);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/backend/data");
            if (candidate.isDirectory()) return candidate;
        }
        throw new IllegalStateException("stubs/backend/data not found above " + System.getProperty("user.dir"));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("media/") && "GET".equals(exchange.getRequestMethod())) {
                File file = store.mediaFile(path.substring("media/".length()));
                if (file != null) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type",
                            file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t");
                    send(exchange, 200, bytes);
                    return;
                }
            }
            Store.Reply reply = route(exchange, exchange.getRequestMethod(), path);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            String json = reply.body.toString().replace("{base}", url());
            send(exchange, reply.code, json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, Store.error(400, 0, "bad request: " + e).body.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Store.Reply route(HttpExchange ex, String method, String path) throws IOException {
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        if (post && path.equals("applications/oauth")) return applicationToken(ex);
        // The BoltPlay SDK's owner-id/key licence check: no owner id or key is registered here, so it is always refused.
        if (post && path.equals("bolt_play/v2/oauth/token")) return Store.error(401, 0, "unknown owner id or key");
        if (get && path.equals("get_geolocation")) {
            return new Store.Reply(200, store.geolocate(ex.getRemoteAddress().getAddress().getHostAddress()));
        }

        // Secured(APPLICATION)
        if (path.startsWith("feed") || path.equals("subscription/packages") || path.equals("user/create")
                || path.equals("user/login") || path.equals("user/refresh/token")) {
            if (tokens.verify(bearer(ex), "app") == null) return Store.error(401, 10, "application token missing or expired");
            if (get && path.equals("feed")) return items(store.queryFeed(query(ex)));
            if (get && path.startsWith("feed/list/")) return items(store.queryList(listQuery(path.substring("feed/list/".length()))));
            if (get && path.equals("feed/url")) return new Store.Reply(200, store.contentUrls(query(ex).get("include_ids")));
            if (post && path.startsWith("feed/rate/")) {
                JsonObject body = body(ex);
                return store.rate(path.substring("feed/rate/".length()), body.get("old_rate").getAsInt(), body.get("new_rate").getAsInt());
            }
            if (get && path.startsWith("feed/channel-schedule/")) return store.schedule(path.substring("feed/channel-schedule/".length()));
            if (get && path.equals("subscription/packages")) return new Store.Reply(200, store.plans());
            if (post && path.equals("user/create")) {
                JsonObject body = body(ex);
                return session(store.createUser(object(body, "user_data"), object(body, "device_data")));
            }
            if (post && path.equals("user/login")) {
                JsonObject body = body(ex);
                return session(store.login(object(body, "login_data"), object(body, "device_data")));
            }
            if (post && path.equals("user/refresh/token")) return refresh(Store.str(body(ex), "token"));
            return Store.error(404, 0, "no such endpoint: " + method + " " + path);
        }

        // Secured(USER)
        JsonObject claims = tokens.verify(bearer(ex), "user");
        JsonObject user = claims == null ? null : store.user(claims.get("sub").getAsString());
        if (user == null || Store.version(user) != claims.get("ver").getAsInt()) {
            return Store.error(401, 10, "user token missing, expired or revoked");
        }
        switch (method + " " + path) {
            case "GET user/check-token":
                return new Store.Reply(200, new JsonObject());
            case "POST user/change-password": {
                JsonObject body = body(ex);
                return store.changePassword(user, Store.str(body, "old_password"), Store.str(body, "new_password"));
            }
            case "GET user/providers":
                return store.providers(user);
            case "POST user/provider/link":
                return store.linkProvider(user, body(ex));
            case "POST user/provider/unlink":
                return store.unlinkProvider(user, body(ex));
            case "GET external-auth/user": {
                JsonObject out = new JsonObject();
                out.addProperty("success", true);
                out.addProperty("token", tokens.issue("custom", Store.str(user, "firebase_id"), 0, USER_TOKEN_SECONDS));
                return new Store.Reply(200, out);
            }
            case "POST subscription/set_subscription_action":
            case "POST subscription/gateway/set_subscription_action":
                return store.setSubscriptionAction(user, body(ex));
            case "GET subscription/get_subscription_state":
                return new Store.Reply(200, store.state(user));
            case "GET subscription/get_next_subscription_state":
                return new Store.Reply(200, store.nextSubscription(user));
            case "POST subscription/invoices/get_user_invoices": {
                JsonObject body = body(ex);
                return new Store.Reply(200, store.invoices(user, body.has("max_no") ? body.get("max_no").getAsInt() : 0));
            }
            case "POST subscription/coupon/coupon_action":
                return store.applyCoupon(user, Store.str(body(ex), "coupon_code"));
            case "POST analytics-content":
                return store.recordAnalytics(user, body(ex));
            default:
                return Store.error(404, 0, "no such endpoint: " + method + " " + path);
        }
    }

    /** HTTP Basic "key:secret" of a registered application gives {"token": app token}. */
    private Store.Reply applicationToken(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            if (colon > 0 && store.applicationMatches(pair.substring(0, colon), pair.substring(colon + 1))) {
                JsonObject out = new JsonObject();
                out.addProperty("token", tokens.issue("app", pair.substring(0, colon), 0, APP_TOKEN_SECONDS));
                return new Store.Reply(200, out);
            }
        }
        return Store.error(401, 0, "unknown application or wrong secret");
    }

    /** A login or sign-up answer: the tokens, and the user details as strings. */
    private Store.Reply session(Store.Reply result) {
        if (result.code != 200) return result;
        JsonObject user = (JsonObject) result.body;
        JsonObject details = new JsonObject();
        details.addProperty("user_id", Store.str(user, "id"));
        details.addProperty("firebase_id", Store.str(user, "firebase_id"));
        details.addProperty("name", Store.str(user, "name"));
        details.addProperty("email", Store.str(user, "email"));
        details.addProperty("external", Store.str(user, "external"));
        details.addProperty("confirmed", "1");
        JsonObject out = userTokens(user);
        out.add("user_details", details);
        return new Store.Reply(200, out);
    }

    /** {"user_token", "refresh_token"}, as user/refresh/token and app.auth.response.LoginResponse read them. */
    private JsonObject userTokens(JsonObject user) {
        String id = Store.str(user, "id");
        int version = Store.version(user);
        JsonObject out = new JsonObject();
        out.addProperty("user_token", tokens.issue("user", id, version, USER_TOKEN_SECONDS));
        out.addProperty("refresh_token", tokens.issue("refresh", id, version, REFRESH_TOKEN_SECONDS));
        return out;
    }

    /** 401 for a bad or expired refresh token, 403 when the password changed since it was issued. */
    private Store.Reply refresh(String refreshToken) {
        JsonObject claims = tokens.verify(refreshToken, "refresh");
        JsonObject user = claims == null ? null : store.user(claims.get("sub").getAsString());
        if (user == null) return Store.error(401, 10, "refresh token invalid or expired");
        if (Store.version(user) != claims.get("ver").getAsInt()) return Store.error(403, 12, "password changed");
        return new Store.Reply(200, userTokens(user));
    }

    private static Store.Reply items(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("items", items);
        return new Store.Reply(200, out);
    }

    /** The feed/list segment: Base64 (with the line breaks and slashes the app leaves in it) of the JSON queries. */
    private static JsonElement listQuery(String segment) {
        String base64 = segment.replaceAll("\\s", "");
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8));
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject object(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : null;
    }
}
