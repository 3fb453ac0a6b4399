package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services, which is not rebuilt: a client that connects at once.
 */
public class GoogleApiClient {

    public static class Builder {
        public Builder(Context context) {
        }

        public <O> Builder addApi(String api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
