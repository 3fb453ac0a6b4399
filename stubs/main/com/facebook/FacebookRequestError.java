package com.facebook;

/**
 * Stand-in for Facebook's SDK: why a Graph request failed.
 */
public class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
