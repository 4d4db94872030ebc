package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;

/**
 * Stand-in for TapTap's anti-addiction (real-name verification) service, not rebuilt here. It
 * keeps what the code asked; whoever plays the service answers each verdict (500, 1030, 9002,
 * 1000, 1050 or 1001) through callback.
 */
public class AntiAddictionUIKit {
    public static Config config;
    public static AntiAddictionUICallback callback;
    public static String userId;
    public static boolean inGame;

    public static void init(Activity activity, Config kitConfig, AntiAddictionUICallback kitCallback) {
        config = kitConfig;
        callback = kitCallback;
    }

    public static void startup(Activity activity, String user) {
        userId = user;
    }

    public static void enterGame() {
        inGame = true;
    }

    public static void leaveGame() {
        inGame = false;
    }

    public static void exit() {
        userId = null;
        inGame = false;
    }
}
