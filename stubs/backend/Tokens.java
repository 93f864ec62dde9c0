// Stands in for the mediation layer's token service: salted password hashes and the signed tokens it issues and checks.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tokens are three dot-separated standard Base64 parts (header, claims, HMAC-SHA256 signature), so the
 * app's AuthTokenManager can read the "exp" claim (epoch seconds) of the second part.
 */
final class Tokens {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Base64.Encoder B64 = Base64.getEncoder();
    private static final String HEADER = B64.encodeToString(
            "{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));

    private final byte[] key = new byte[32];

    Tokens() {
        RANDOM.nextBytes(key);
    }

    /** Issues a token of the given type for subject, valid for ttlSeconds, with the user's password version. */
    String issue(String type, String subject, int version, long ttlSeconds) {
        long now = System.currentTimeMillis() / 1000L;
        JsonObject claims = new JsonObject();
        claims.addProperty("typ", type);
        claims.addProperty("sub", subject);
        claims.addProperty("ver", version);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + ttlSeconds);
        claims.addProperty("jti", randomId());
        String body = HEADER + "." + B64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + B64.encodeToString(sign(body));
    }

    /** The claims of a token this server signed, of the given type and not expired; null otherwise. */
    JsonObject verify(String token, String type) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            byte[] given = Base64.getDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(given, sign(parts[0] + "." + parts[1]))) return null;
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!type.equals(claims.get("typ").getAsString())) return null;
            if (claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000L) return null;
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomId() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String newSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return B64.encodeToString(salt);
    }

    /** PBKDF2-HMAC-SHA256 of the password with the Base64 salt, as Base64. */
    static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            byte[] out = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return B64.encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean matches(String password, String salt, String expectedHash) {
        if (password == null || salt == null || expectedHash == null) return false;
        return MessageDigest.isEqual(hash(password, salt).getBytes(StandardCharsets.UTF_8),
                expectedHash.getBytes(StandardCharsets.UTF_8));
    }
}
