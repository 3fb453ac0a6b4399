package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: told of a pending call's outcome.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
