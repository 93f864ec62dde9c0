// Stands in for the mediation layer's data: users, applications, plans, subscriptions, invoices, coupons, content feed, schedules, URLs, analytics and country lookup, read from stubs/backend/data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Everything is loaded from the data folder when the server starts and kept in memory; changes last as
 * long as the server runs. Each method answers a {@link Reply} with the HTTP status and JSON body.
 */
final class Store {

    static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private final File dir;
    private final JsonArray applications;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonObject plans;
    private final JsonArray feed;
    private final JsonObject urls;
    private final JsonObject schedules;
    private final JsonObject geolocation;
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final List<JsonObject> analytics = new ArrayList<>();

    Store(File dir) throws IOException {
        this.dir = dir;
        applications = read("applications.json").getAsJsonArray();
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
        }
        plans = read("plans.json").getAsJsonObject();
        feed = read("feed.json").getAsJsonObject().getAsJsonArray("items");
        urls = read("urls.json").getAsJsonObject();
        schedules = read("schedules.json").getAsJsonObject();
        geolocation = read("geolocation.json").getAsJsonObject();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    File mediaFile(String path) {
        File media = new File(dir, "media");
        File file = new File(media, path);
        try {
            if (!file.getCanonicalPath().startsWith(media.getCanonicalPath() + File.separator)) return null;
        } catch (IOException e) {
            return null;
        }
        return file.isFile() ? file : null;
    }

    // ---- applications ----

    synchronized boolean applicationMatches(String key, String secret) {
        for (JsonElement app : applications) {
            JsonObject a = app.getAsJsonObject();
            if (a.get("key").getAsString().equals(key)) {
                return Tokens.matches(secret, str(a, "salt"), str(a, "secret_hash"));
            }
        }
        return false;
    }

    // ---- users ----

    synchronized JsonObject user(String id) {
        return id == null ? null : users.get(id);
    }

    synchronized JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject user : users.values()) {
            if (str(user, "email").equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    synchronized Reply createUser(JsonObject userData, JsonObject deviceData) {
        String email = userData == null ? "" : str(userData, "email").trim();
        String password = userData == null ? "" : str(userData, "password");
        if (!email.contains("@") || password.isEmpty()) {
            return error(400, 2, "email and password are required");
        }
        if (userByEmail(email) != null) return error(409, 1, "email already registered");
        // Only the profile fields the app's sign-up sends; plan and payment state never come from the client.
        JsonObject user = new JsonObject();
        for (String field : new String[]{"name", "province", "extra_info", "external"}) {
            if (userData.has(field)) user.add(field, userData.get(field).deepCopy());
        }
        user.addProperty("id", "u-" + Tokens.randomId());
        user.addProperty("email", email);
        user.addProperty("firebase_id", "fb-" + Tokens.randomId());
        String salt = Tokens.newSalt();
        user.addProperty("salt", salt);
        user.addProperty("password_hash", Tokens.hash(password, salt));
        user.addProperty("password_version", 0);
        user.addProperty("confirmed", true);
        // A new user starts on the plan marked user_default, as the app assumes at sign-up.
        for (JsonElement p : plans.getAsJsonArray("service_subscription")) {
            JsonObject plan = p.getAsJsonObject();
            if (plan.has("user_default") && plan.get("user_default").getAsBoolean() && plan.has("packages")) {
                JsonObject pkg = plan.getAsJsonArray("packages").get(0).getAsJsonObject();
                activate(user, "package", str(pkg, "id"), str(plan, "service_id"), null, 0, "free");
                break;
            }
        }
        addDevice(user, deviceData);
        users.put(str(user, "id"), user);
        return new Reply(200, user);
    }

    /** The user for these credentials: 404 for an unknown email or a wrong password, 403 unconfirmed, 423 blocked. */
    synchronized Reply login(JsonObject loginData, JsonObject deviceData) {
        JsonObject user = loginData == null ? null : userByEmail(str(loginData, "email"));
        if (user == null || !Tokens.matches(str(loginData, "password"), str(user, "salt"), str(user, "password_hash"))) {
            return error(404, 3, "wrong email or password");
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) return error(423, 13, "user blocked");
        if (!user.has("confirmed") || !user.get("confirmed").getAsBoolean()) return error(403, 12, "user not confirmed");
        addDevice(user, deviceData);
        return new Reply(200, user);
    }

    private static void addDevice(JsonObject user, JsonObject deviceData) {
        if (deviceData == null) return;
        if (!user.has("devices")) user.add("devices", new JsonArray());
        JsonArray devices = user.getAsJsonArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (str(devices.get(i).getAsJsonObject(), "device_id").equals(str(deviceData, "device_id"))) {
                devices.set(i, deviceData);
                return;
            }
        }
        devices.add(deviceData);
    }

    /** Checks the old password, stores the new one and ends every session issued before. */
    synchronized Reply changePassword(JsonObject user, String oldPassword, String newPassword) {
        if (!Tokens.matches(oldPassword, str(user, "salt"), str(user, "password_hash"))) {
            return error(406, 2, "old password does not match");
        }
        if (newPassword == null || newPassword.isEmpty()) return error(400, 2, "new password is required");
        String salt = Tokens.newSalt();
        user.addProperty("salt", salt);
        user.addProperty("password_hash", Tokens.hash(newPassword, salt));
        user.addProperty("password_version", version(user) + 1);
        return new Reply(200, new JsonObject());
    }

    static int version(JsonObject user) {
        return user.has("password_version") ? user.get("password_version").getAsInt() : 0;
    }

    synchronized Reply providers(JsonObject user) {
        JsonArray out = new JsonArray();
        JsonObject linked = user.has("providers") ? user.getAsJsonObject("providers") : new JsonObject();
        for (String type : linked.keySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("provider_type", type);
            p.addProperty("confirmed", 1);
            out.add(p);
        }
        return new Reply(200, out);
    }

    /** Links provider_type/provider_key to the user; the body may carry them at the top or in one nested object. */
    synchronized Reply linkProvider(JsonObject user, JsonObject body) {
        JsonObject data = providerData(body);
        if (data == null || str(data, "provider_key").isEmpty()) return error(400, 2, "provider_type and provider_key are required");
        String type = str(data, "provider_type");
        String key = str(data, "provider_key");
        for (JsonObject other : users.values()) {
            if (other != user && other.has("providers") && key.equals(str(other.getAsJsonObject("providers"), type))) {
                return error(409, 1, "provider account linked to another user");
            }
        }
        if (!user.has("providers")) user.add("providers", new JsonObject());
        user.getAsJsonObject("providers").addProperty(type, key);
        JsonObject out = new JsonObject();
        out.addProperty("confirmed", "1");
        return new Reply(200, out);
    }

    synchronized Reply unlinkProvider(JsonObject user, JsonObject body) {
        JsonObject data = providerData(body);
        boolean removed = data != null && user.has("providers")
                && user.getAsJsonObject("providers").remove(str(data, "provider_type")) != null;
        JsonObject out = new JsonObject();
        out.addProperty("unlinked", removed);
        return new Reply(200, out);
    }

    private static JsonObject providerData(JsonObject body) {
        if (body == null) return null;
        if (!str(body, "provider_type").isEmpty()) return body;
        for (String name : body.keySet()) {
            JsonElement value = body.get(name);
            if (value.isJsonObject() && !str(value.getAsJsonObject(), "provider_type").isEmpty()) {
                return value.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- plans, subscriptions, invoices, coupons ----

    synchronized JsonObject plans() {
        return plans.deepCopy();
    }

    /** [plan, package] for a plan's service_id and package id, or null. */
    private JsonObject[] findPackage(String serviceId, String packageId) {
        for (JsonElement p : plans.getAsJsonArray("service_subscription")) {
            JsonObject plan = p.getAsJsonObject();
            if (!serviceId.equals(str(plan, "service_id"))) continue;
            if (!plan.has("packages")) continue;
            for (JsonElement pkg : plan.getAsJsonArray("packages")) {
                if (str(pkg.getAsJsonObject(), "id").equals(packageId)) return new JsonObject[]{plan, pkg.getAsJsonObject()};
            }
        }
        return null;
    }

    /** [content, monetization] whose plan_content_hash_id is hashId, or null. */
    private JsonObject[] findMonetization(String hashId) {
        for (JsonElement e : feed) {
            JsonObject content = e.getAsJsonObject();
            if (!content.has("monetization")) continue;
            for (JsonElement m : content.getAsJsonArray("monetization")) {
                if (str(m.getAsJsonObject(), "plan_content_hash_id").equals(hashId)) {
                    return new JsonObject[]{content, m.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /**
     * Action 1 buys a plan's package (plan_id = package id) or a content's ppv, vod or addon
     * (plan_id = its plan_content_hash_id); action 3 cancels the current plan. Payments are refused
     * with 402 unless the price is 0 or a test marked the user as paid.
     */
    synchronized Reply setSubscriptionAction(JsonObject user, JsonObject body) {
        String serviceId = str(body, "service_id");
        String planId = str(body, "plan_id");
        String gateway = str(body, "payment_gate_way");
        int action = body.has("action") ? body.get("action").getAsInt() : 0;
        if (action == 3) {
            JsonObject current = currentPackage(user);
            if (current == null || !str(current, "service_id").equals(serviceId)) {
                return error(404, 0, "no subscription to cancel for " + serviceId);
            }
            current.addProperty("action", 3);
            setStatus(user, "cancelled", "subscription cancelled");
            return new Reply(200, state(user));
        }
        if (action != 1) return error(400, 0, "unknown action " + action);

        JsonObject[] found = findPackage(serviceId, planId);
        String kind = "package";
        String itemId = null;
        String name;
        String serviceName;
        double price;
        int period;
        String currency;
        if (found != null) {
            name = str(found[1], "name");
            serviceName = str(found[0], "name");
            price = found[1].get("price").getAsDouble();
            period = found[1].get("period").getAsInt();
            currency = str(found[1], "currency_code");
            serviceId = str(found[0], "service_id");
        } else {
            found = findMonetization(planId);
            if (found == null) return error(404, 0, "unknown plan " + planId);
            kind = str(found[1], "type");
            if (!Arrays.asList("ppv", "vod", "addon").contains(kind)) return error(400, 0, "not for sale: " + planId);
            itemId = str(found[0], "id");
            name = str(found[0], "name");
            serviceName = name;
            price = found[1].get("price").getAsDouble();
            period = found[1].has("period") ? found[1].get("period").getAsInt() : 0;
            currency = str(found[1], "currency");
        }
        boolean paid = user.has("paid") && user.get("paid").getAsBoolean();
        if (price > 0 && !paid) {
            setStatus(user, "failed", "payment declined: unpaid");
            Reply failed = error(402, 0, "payment declined: unpaid");
            ((JsonObject) failed.body).add("next_transaction_status", user.get("next_transaction_status"));
            ((JsonObject) failed.body).add("gateway_response", user.get("gateway_response"));
            return failed;
        }
        activate(user, kind, planId, serviceId, itemId, period, gateway);
        addInvoice(user, kind, serviceId, serviceName, name, price, currency, period);
        setStatus(user, "success", price > 0 ? "paid" : "free");
        return new Reply(200, state(user));
    }

    private void activate(JsonObject user, String kind, String id, String serviceId, String itemId, int period, String gateway) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("id", id);
        pkg.addProperty("service_id", serviceId);
        pkg.addProperty("action", 1);
        pkg.addProperty("item_id", itemId);
        pkg.add("expiry_date", period > 0 ? new com.google.gson.JsonPrimitive(date(daysFromNow(period))) : JsonNull.INSTANCE);
        pkg.addProperty("payment_gate_way", gateway);
        if ("package".equals(kind)) {
            user.add("subscription", pkg);
        } else {
            if (!user.has(kind)) user.add(kind, new JsonArray());
            user.getAsJsonArray(kind).add(pkg);
        }
    }

    private static void setStatus(JsonObject user, String status, String gatewayResponse) {
        user.addProperty("next_transaction_status", status);
        user.addProperty("gateway_response", gatewayResponse);
    }

    private void addInvoice(JsonObject user, String type, String serviceId, String serviceName, String itemName,
                            double amount, String currency, int period) {
        if (!user.has("invoices")) user.add("invoices", new JsonArray());
        JsonObject invoice = new JsonObject();
        invoice.addProperty("service_id", serviceId);
        invoice.addProperty("service_name", serviceName);
        invoice.addProperty("amount", amount);
        invoice.addProperty("currency", currency);
        invoice.addProperty("type", type);
        invoice.addProperty("plan_name", itemName);
        invoice.addProperty("transaction_id", "tx-" + Tokens.randomId());
        invoice.addProperty("date", date(new Date()));
        if (period > 0) invoice.addProperty("expire_date", date(daysFromNow(period)));
        user.getAsJsonArray("invoices").add(invoice);
    }

    /** The user's plan package while it has not expired, or null. */
    private JsonObject currentPackage(JsonObject user) {
        if (!user.has("subscription") || !user.get("subscription").isJsonObject()) return null;
        JsonObject pkg = user.getAsJsonObject("subscription");
        String expiry = str(pkg, "expiry_date");
        try {
            if (!expiry.isEmpty() && format().parse(expiry).before(new Date())) return null;
        } catch (java.text.ParseException e) {
            return null;
        }
        return pkg;
    }

    synchronized JsonObject state(JsonObject user) {
        JsonObject out = new JsonObject();
        JsonArray pkg = new JsonArray();
        JsonObject current = currentPackage(user);
        if (current != null) pkg.add(current.deepCopy());
        out.add("package", pkg);
        for (String kind : new String[]{"addon", "ppv", "vod"}) {
            out.add(kind, user.has(kind) ? user.get(kind).deepCopy() : new JsonArray());
        }
        out.add("user_key", JsonNull.INSTANCE);
        out.add("next_transaction_status", user.has("next_transaction_status") ? user.get("next_transaction_status") : JsonNull.INSTANCE);
        out.add("gateway_response", user.has("gateway_response") ? user.get("gateway_response") : JsonNull.INSTANCE);
        return out;
    }

    /** The plan that renews next: the current one unless it was cancelled, then the user-default plan's package. */
    synchronized JsonObject nextSubscription(JsonObject user) {
        JsonObject out = new JsonObject();
        JsonArray pkg = new JsonArray();
        JsonObject current = currentPackage(user);
        if (current != null && current.get("action").getAsInt() == 1) {
            pkg.add(current.deepCopy());
        } else if (current != null) {
            for (JsonElement p : plans.getAsJsonArray("service_subscription")) {
                JsonObject plan = p.getAsJsonObject();
                if (plan.has("user_default") && plan.get("user_default").getAsBoolean() && plan.has("packages")) {
                    JsonObject next = plan.getAsJsonArray("packages").get(0).getAsJsonObject().deepCopy();
                    next.addProperty("action", 1);
                    pkg.add(next);
                    break;
                }
            }
        }
        out.add("package", pkg);
        return out;
    }

    /** The newest invoices first, at most maxNo of them (all when maxNo is 0 or less). */
    synchronized JsonArray invoices(JsonObject user, int maxNo) {
        JsonArray out = new JsonArray();
        JsonArray all = user.has("invoices") ? user.getAsJsonArray("invoices") : new JsonArray();
        for (int i = all.size() - 1; i >= 0 && (maxNo <= 0 || out.size() < maxNo); i--) out.add(all.get(i).deepCopy());
        return out;
    }

    synchronized void addCoupon(String code) {
        coupons.put(code, new JsonObject());
    }

    /** 400 for an unknown coupon, 409 for a used one. */
    synchronized Reply applyCoupon(JsonObject user, String code) {
        JsonObject coupon = code == null ? null : coupons.get(code);
        if (coupon == null) return error(400, 2001, "invalid coupon");
        if (coupon.has("used_by")) return error(409, 2002, "coupon already used");
        coupon.addProperty("used_by", str(user, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("coupon_code", code);
        return new Reply(200, out);
    }

    synchronized boolean markPaid(String userIdOrEmail) {
        JsonObject user = users.containsKey(userIdOrEmail) ? users.get(userIdOrEmail) : userByEmail(userIdOrEmail);
        if (user == null) return false;
        user.addProperty("paid", true);
        return true;
    }

    // ---- content ----

    /**
     * Filters the feed by the keys the app sends: include_ids (kept in the order asked), categories_ids,
     * season_id, search_keyword (name, description or tags), entry_type and limit.
     */
    synchronized JsonArray queryFeed(Map<String, String> q) {
        List<JsonObject> picked = new ArrayList<>();
        if (q.containsKey("include_ids")) {
            for (String id : q.get("include_ids").split(",")) {
                JsonObject entry = content(id.trim());
                if (entry != null) picked.add(entry);
            }
        } else {
            for (JsonElement e : feed) picked.add(e.getAsJsonObject());
        }
        Set<String> categories = set(q.get("categories_ids"));
        Set<String> types = set(q.get("entry_type"));
        String keyword = q.containsKey("search_keyword") ? q.get("search_keyword").trim().toLowerCase(Locale.ROOT) : null;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit").trim()) : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject entry : picked) {
            if (out.size() >= limit) break;
            if (categories != null && !intersects(categories, set(str(entry, "categories_ids")))) continue;
            if (q.containsKey("season_id") && !q.get("season_id").equals(str(entry, "season_id"))) continue;
            if (types != null && !types.contains(str(entry, "entry_type"))) continue;
            if (keyword != null && !(str(entry, "name") + "\n" + str(entry, "description") + "\n" + str(entry, "tags"))
                    .toLowerCase(Locale.ROOT).contains(keyword)) continue;
            out.add(withUrls(entry));
        }
        return out;
    }

    /** A list query: one JSON object of feed keys, or an array of them whose results are joined without repeats. */
    synchronized JsonArray queryList(JsonElement queries) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        JsonArray all = new JsonArray();
        if (queries.isJsonArray()) all = queries.getAsJsonArray();
        else all.add(queries);
        for (JsonElement one : all) {
            Map<String, String> q = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : one.getAsJsonObject().entrySet()) {
                q.put(e.getKey(), joined(e.getValue()));
            }
            for (JsonElement entry : queryFeed(q)) {
                if (seen.add(str(entry.getAsJsonObject(), "id"))) out.add(entry);
            }
        }
        return out;
    }

    private JsonObject content(String id) {
        for (JsonElement e : feed) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject withUrls(JsonObject entry) {
        JsonObject out = entry.deepCopy();
        JsonObject u = urls.getAsJsonObject(str(entry, "id"));
        if (u != null) {
            for (Map.Entry<String, JsonElement> e : u.entrySet()) out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** {"items": {id: {download_url, stream_url, live_stream_url}}} for each known id. */
    synchronized JsonObject contentUrls(String ids) {
        JsonObject items = new JsonObject();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject u = urls.getAsJsonObject(id.trim());
            if (u != null && content(id.trim()) != null) items.add(id.trim(), u.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** Moves the average: a first rating (old 0) adds one to the count, a changed one replaces the old value. */
    synchronized Reply rate(String id, int oldRate, int newRate) {
        JsonObject entry = content(id);
        if (entry == null) return error(404, 0, "unknown content " + id);
        JsonObject rating = entry.has("rating") ? entry.getAsJsonObject("rating") : new JsonObject();
        double average = rating.has("average") ? rating.get("average").getAsDouble() : 0;
        int count = rating.has("count") ? rating.get("count").getAsInt() : 0;
        double sum = average * count;
        if (oldRate > 0 && count > 0) {
            sum += newRate - oldRate;
        } else {
            sum += newRate;
            count++;
        }
        rating.addProperty("average", count == 0 ? 0 : sum / count);
        rating.addProperty("count", count);
        entry.add("rating", rating);
        return new Reply(200, new JsonObject());
    }

    /**
     * A channel's programmes for each day from days_before to days_after around today (UTC), from its
     * daily list of start ("HH:mm") and duration_min; ts_start and duration are in seconds.
     */
    synchronized Reply schedule(String channelId) {
        JsonObject channel = schedules.getAsJsonObject(channelId);
        if (channel == null) return error(404, 0, "unknown channel " + channelId);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -channel.get("days_before").getAsInt());
        int days = channel.get("days_before").getAsInt() + channel.get("days_after").getAsInt() + 1;
        SimpleDateFormat dayId = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        dayId.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray items = new JsonArray();
        for (int d = 0; d < days; d++) {
            long dayStart = day.getTimeInMillis() / 1000L;
            for (JsonElement p : channel.getAsJsonArray("programs")) {
                JsonObject program = p.getAsJsonObject();
                String[] hm = str(program, "start").split(":");
                JsonObject item = new JsonObject();
                item.addProperty("id", str(program, "id") + "-" + dayId.format(day.getTime()));
                item.addProperty("name", str(program, "name"));
                item.addProperty("description", str(program, "description"));
                item.addProperty("ts_start", dayStart + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L);
                item.addProperty("duration", program.get("duration_min").getAsLong() * 60L);
                items.add(item);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return new Reply(200, out);
    }

    // ---- analytics and country lookup ----

    synchronized Reply recordAnalytics(JsonObject user, JsonObject body) {
        if (body == null || !body.has("data") || !body.get("data").isJsonArray()) return error(400, 0, "data list required");
        for (JsonElement log : body.getAsJsonArray("data")) {
            JsonObject record = log.getAsJsonObject().deepCopy();
            record.addProperty("received_from", str(user, "id"));
            analytics.add(record);
        }
        return new Reply(200, new JsonObject());
    }

    synchronized List<JsonObject> analytics() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : analytics) out.add(log.deepCopy());
        return out;
    }

    /** The country of the first range (IPv4 CIDR) that holds the address, else the default. */
    synchronized JsonObject geolocate(String ip) {
        String country = str(geolocation, "default_country_code");
        for (JsonElement r : geolocation.getAsJsonArray("ranges")) {
            String[] cidr = str(r.getAsJsonObject(), "cidr").split("/");
            long bits = Long.parseLong(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            long addr = ipv4(ip);
            if (addr >= 0 && (addr & mask) == (ipv4(cidr[0]) & mask)) {
                country = str(r.getAsJsonObject(), "country_code");
                break;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("country_code", country);
        out.addProperty("ip", ip);
        return out;
    }

    private static long ipv4(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) return -1;
        long value = 0;
        for (String part : parts) value = (value << 8) | Integer.parseInt(part);
        return value;
    }

    // ---- helpers ----

    static Reply error(int httpCode, int errorCode, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", errorCode);
        body.addProperty("error_description", description);
        return new Reply(httpCode, body);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String joined(JsonElement value) {
        if (!value.isJsonArray()) return value.getAsString();
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : value.getAsJsonArray()) sb.append(sb.length() == 0 ? "" : ",").append(e.getAsString());
        return sb.toString();
    }

    private static Set<String> set(String commaList) {
        if (commaList == null) return null;
        Set<String> out = new HashSet<>();
        for (String s : commaList.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static boolean intersects(Set<String> a, Set<String> b) {
        for (String s : a) if (b.contains(s)) return true;
        return false;
    }

    /** The app's Gson reads dates as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    }

    private static String date(Date date) {
        return format().format(date);
    }

    private static Date daysFromNow(int days) {
        return new Date(System.currentTimeMillis() + days * 86400000L);
    }
}
