/*
 * The real SDK keeps no such table: here a login's id and name are recorded under its token so
 * that GraphRequest's "me" can answer with them.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Date;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's SDK, which is not rebuilt: reads the login screen's result. Extras of a
 * successful login: token, id, name, expires (milliseconds); a login that failed carries error.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            loginCallback.onCancel();
        } else if (data.hasExtra("error")) {
            loginCallback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            String token = data.getStringExtra("token");
            String expires = data.getStringExtra("expires");
            AccessToken accessToken = new AccessToken(token,
                    expires == null ? null : new Date(Long.parseLong(expires)));
            if (data.hasExtra("id")) {
                JSONObject account = new JSONObject();
                try {
                    account.put("id", data.getStringExtra("id")).put("name", data.getStringExtra("name"));
                } catch (org.json.JSONException e) {
                    throw new FacebookException(e.toString());
                }
                GraphRequest.ACCOUNTS.put(token, account);
            }
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
