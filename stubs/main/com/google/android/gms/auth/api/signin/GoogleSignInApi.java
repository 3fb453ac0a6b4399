package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google sign-in, which is not rebuilt. The sign-in screen returns idToken, id and
 * name, or a failure's status code under status.
 */
public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String status = data.getStringExtra("status");
        if (status != null) {
            return new GoogleSignInResult(null, new Status(Integer.parseInt(status), null));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("idToken"),
                data.getStringExtra("id"), data.getStringExtra("name")), new Status(0, null));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(0, null));
    }
}
