package com.facebook;

import java.util.Date;

/**
 * Stand-in for Facebook's SDK, which is not rebuilt: the token of the account signed in.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }
}
