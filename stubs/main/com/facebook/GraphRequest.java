package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's SDK, which is not rebuilt: the Graph answers "me" with the id and name of
 * the account that signed in with the request's token.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** Accounts by token, as the logins brought them. */
    static final Map<String, JSONObject> ACCOUNTS = new HashMap<String, JSONObject>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void executeAsync() {
        JSONObject account = "me".equals(graphPath) ? ACCOUNTS.get(accessToken.getToken()) : null;
        final GraphResponse response = account != null ? new GraphResponse(account, null)
                : new GraphResponse(null, new FacebookRequestError("No account for this token at /" + graphPath));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(response);
            }
        });
    }
}
