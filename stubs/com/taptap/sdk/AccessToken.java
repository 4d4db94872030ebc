package com.taptap.sdk;

/**
 * Stand-in for TapTap's access token: empty.
 */
public class AccessToken {
}
