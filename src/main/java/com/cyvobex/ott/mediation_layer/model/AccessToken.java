package com.cyvobex.ott.mediation_layer.model;

import java.util.Date;

/**
 * A model that holds an access token and its expiry date
 */
public class AccessToken {
    private String mToken;
    private Date   mExpiry;

    public AccessToken(String token, Date expiryDate){
        mToken = token;
        mExpiry = expiryDate;
    }

    public Date getExpiry() {
        return mExpiry;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * A null expiry never counts as expired; otherwise the token is expired once the expiry is
     * before now.
     */
    public boolean isExpired(){
        return mExpiry != null && mExpiry.before(new Date());
    }
}
