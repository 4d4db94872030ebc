package com.tds.tapdb.sdk;

import android.content.Context;

/**
 * Stand-in for TapDB, TapTap's analytics service, not rebuilt here: it keeps what it was given.
 */
public class TapDB {
    public static String clientId;
    public static String channel;
    public static String user;

    public static void init(Context context, String id, String dbChannel, String version, boolean properties) {
        clientId = id;
        channel = dbChannel;
    }

    public static void setUser(String userId) {
        user = userId;
    }
}
