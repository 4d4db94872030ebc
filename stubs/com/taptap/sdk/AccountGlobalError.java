/*
 * Wraps one message, rendered as JSON.
 */
package com.taptap.sdk;

import com.eclipsesource.json.JsonObject;

/**
 * Stand-in for a TapTap login error.
 */
public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String toJsonString() {
        return new JsonObject().add("message", message).toString();
    }
}
