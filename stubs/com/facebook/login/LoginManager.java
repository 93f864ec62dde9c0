// Stand-in for Facebook Login (com.facebook.login.LoginManager of the Facebook Android SDK), the sign-in
// service behind "Linked accounts". A plain sign-in stand-in: there is no Facebook here, so logIn signs
// in at once and hands back the Facebook user for the app account that asks, with the fields of
// Facebook's /me answer: its name and email, and an id of its own that stays the same for that email.
package com.facebook.login;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The id comes from a name UUID of the lower-cased email, so addresses differing only in case
     * share one id; the shift keeps it non-negative.
     */
    public Map<String, String> logIn(String email, String name) {
        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("no account to sign in for");
        }
        UUID uuid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8));
        Map<String, String> user = new HashMap<>();
        user.put("id", Long.toString(uuid.getMostSignificantBits() >>> 1));
        user.put("name", name == null ? "" : name);
        user.put("email", email);
        return user;
    }
}
