/*
 * Gson fills this reply from JSON by the serialized names, and callers read it only through the
 * three accessors, since the fields have no setters.
 */
package app.auth.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of user/login and user/create: the user's token pair and the user's details. The token
 * keys are those of the user/refresh/token response.
 */
public class LoginResponse {

    /**
     * The JSON key user_token lands in accessToken; a key missing from the reply leaves its field
     * null.
     */
    @SerializedName("user_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("user_details")
    private Map<String, String> userDetails;

    public String accessToken() {
        return accessToken;
    }

    public String refreshToken() {
        return refreshToken;
    }

    public Map<String, String> userDetails() {
        return userDetails;
    }
}
