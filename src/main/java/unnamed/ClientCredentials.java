/*
 * Holds a client id and secret fixed at construction; both are final and the getters return them
 * unchanged.
 */
package unnamed;

/**
 * The owner id and key the SDK sends for its OAuth token.
 */
public class ClientCredentials {
    public final String clientId;
    public final String clientSecret;

    public ClientCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
