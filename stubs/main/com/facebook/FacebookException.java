package com.facebook;

/**
 * Stand-in for Facebook's SDK: a failed login.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
