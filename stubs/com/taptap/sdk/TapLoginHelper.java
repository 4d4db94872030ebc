package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for TapTap's login SDK, a sign-in service that is not rebuilt here. It keeps what the
 * code asked; whoever plays TapTap (a run, a test) answers through callback.
 */
public class TapLoginHelper {
    public static String clientId;
    public static String[] permissions;
    public static TapLoginResultCallback callback;
    public static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError accountGlobalError);
    }

    public static void init(Context context, String id) {
        clientId = id;
    }

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    public static void startTapLogin(Activity activity, String... asked) {
        permissions = asked;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }
}
