package com.facebook;

/**
 * Stand-in for Facebook's SDK: how a login ends.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
