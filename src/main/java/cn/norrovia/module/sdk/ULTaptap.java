/*
 * Connects TapTap login, the anti-addiction UI kit and TapDB analytics to the host module
 * lifecycle and its event bus. onInit registers two event listeners, initialises the three SDKs
 * and, when configured, starts login at once. A login runs in stages: startLogin opens TapTap
 * login, a successful login stores the profile and the static userInfo, and then
 * antiAddictionLogin starts the anti-addiction check. Only that kit's code 500 finishes the login,
 * by filling the shared loginResult and broadcasting it. Cancel, error and refusal paths show
 * dialogs that either retry or exit, and inGame gates the kit's enter and leave calls on resume,
 * pause and stop.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.api.SdkModuleApi;
import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.SdkUtils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import sdk.core.event.Event;
import sdk.core.event.EventBus;
import sdk.core.user.UserInfo;

import java.util.Map;

/**
 * Only onInit, onResume, onGamePause and onStop do any work; every other lifecycle and request
 * hook is empty or returns null.
 */
public class ULTaptap extends ULModuleBaseSdk implements SdkModuleApi {
    private static final String TAG = "ULTaptap";

    /**
     * Read from config in initSdk and passed to the login helper, the anti-addiction config and
     * TapDB.
     */
    private static String clientId;
    /**
     * Overwritten in onInit from config, so the true initialiser only matters before onInit runs.
     */
    private static boolean autoLogin = true;
    /**
     * Taken from the params of the latest startLogin and checked on code 500 to decide whether the
     * result is also sent over JSON-RPC.
     */
    private static boolean fromGame;
    /**
     * Shared by one login at a time: startLogin replaces it with an object holding only userData,
     * and the code 500 handler adds code, msg and loginData.
     */
    private static JsonObject loginResult;
    /**
     * Set true on code 500 and false on code 1000; the lifecycle hooks call enterGame or leaveGame
     * only while it is true.
     */
    private static boolean inGame;
    /**
     * Set by a successful TapTap login and read by antiAddictionLogin for the unionid, including
     * on retries from the refusal dialogs.
     */
    Profile profile;
    /**
     * Static and reused across logins, so a later login overwrites the fields of the same object
     * instead of creating a new one.
     */
    static UserInfo userInfo;

    /**
     * Keeps the params of the login that created it, so every retry restarts login with the same
     * fromGame and userData.
     */
    private class TapLoginCallback implements TapLoginHelper.TapLoginResultCallback {

        private final JsonObject loginParams;

        public TapLoginCallback(JsonObject object) {
            loginParams = object;
        }

        @Override
        public void onLoginCancel() {
            Logger.info(TAG, "onLoginCancel");
            // Cancelling is never accepted: the dialog offers only exit or a retry that calls
            // startLogin again.
            DialogHelper.getInstance().showConfirmDialog(NorroViaManager.getActivity(), "为确保防沉迷功能正常运行，登录不可取消", "退出", "重新登录",
                    new CancelExitListener(),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            startLogin(loginParams);
                        }
                    });
        }

        @Override
        public void onLoginError(AccountGlobalError accountGlobalError) {
            Logger.info(TAG, "onLoginError:" + accountGlobalError.toJsonString());
            DialogHelper.getInstance().showConfirmDialog(NorroViaManager.getActivity(), "登录失败", "退出", "继续",
                    new ErrorExitListener(), new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            startLogin(loginParams);
                        }
                    });
        }

        @Override
        public void onLoginSuccess(AccessToken accessToken) {
            Logger.info(TAG, "onLoginSuccess");
            // The current profile is read here instead of from the access token, and it also
            // serves later anti-addiction retries.
            profile = TapLoginHelper.getCurrentProfile();
            String openid = profile.getOpenid();
            NorroViaManager.setOpenId(openid);
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            userInfo.setOpenId(openid);
            userInfo.setNickName(profile.getName());
            userInfo.setAvatarUrl(profile.getAvatar());
            // Gender is always stored as 0, since the profile fields used here supply none.
            userInfo.setGender(0);
            Logger.info(TAG, userInfo.toString());
            // Links TapDB analytics to the same openid the manager now holds.
            TapDB.setUser(openid);
            // The login is not complete yet; it ends only when the anti-addiction kit reports code
            // 500.
            antiAddictionLogin();
        }
    }

    final void antiAddictionLogin() {
        // Without a stored profile no TapTap login has succeeded, so the status becomes "skip" and
        // the kit is not started.
        if (profile == null) {
            Logger.debug(TAG, "antiAddictionLogin:profile is null");
            setLoginStatus("skip");
            return;
        }
        String unionid = profile.getUnionid();
        // The outcome arrives asynchronously in the callback registered in initSdk.
        AntiAddictionUIKit.startup(NorroViaManager.getActivity(), unionid);
    }

    final void startLogin(final JsonObject loginParams) {
        fromGame = SdkUtils.getBoolean(loginParams, "fromGame", false);
        String userData = SdkUtils.getString(loginParams, "userData", "");
        // A new result object per attempt, so an unfinished earlier attempt cannot leak its fields
        // into this one.
        loginResult = new JsonObject();
        loginResult.set("userData", userData);
        // A fresh callback is registered on every attempt, carrying this attempt's params for any
        // retry.
        TapLoginHelper.registerLoginCallback(new TapLoginCallback(loginParams));
        TapLoginHelper.startTapLogin(NorroViaManager.getActivity(), "public_profile");
    }

    private class CancelExitListener implements DialogHelper.DialogClickListener {
        @Override
        public void onClick(View view) {
            performExit(ExitType.exitConfirm, null);
        }
    }

    private class ErrorExitListener implements DialogHelper.DialogClickListener {
        @Override
        public void onClick(View view) {
            performExit(ExitType.exitConfirm, null);
        }
    }

    private void registerEvents() {
        EventBus.getInstance().addListener("eventOnUserLogin", -1, new Event.EventListener() {
            @Override
            public void onEvent(Event event) {
                event.consume();
                // The event data is cast straight to JsonObject here, while the user-info listener
                // converts it with toJsonObject.
                JsonObject loginParams = (JsonObject) event.data;
                startLogin(loginParams);
            }
        });

        EventBus.getInstance().addListener("eventGetUserInfoMsg", -1, new Event.EventListener() {
            @Override
            public void onEvent(Event event) {
                event.consume();
                JsonObject object  = SdkUtils.toJsonObject((JsonValue)event.data, null);
                // userData is echoed back unchanged so the caller can match the reply to its
                // request.
                String userData = SdkUtils.getString(object, "userData", "");
                JsonObject ret = new JsonObject();
                ret.set("userData", userData);
                // Success is reported whenever any earlier login filled userInfo, even if that
                // session has since logged out.
                if (userInfo != null) {
                    ret.set("code", 1);
                    ret.set("msg", "TapTap用户授权成功");
                    JsonObject retUserInfo = new JsonObject();
                    retUserInfo.set("nickName", userInfo.getNickName());
                    // Gender is sent as a string, for example "0" for the value set on login.
                    retUserInfo.set("gender", String.valueOf(userInfo.getGender()));
                    retUserInfo.set("avatarUrl", userInfo.getAvatarUrl());
                    ret.set("userInfo", retUserInfo);
                } else {
                    ret.set("code", 0);
                    ret.set("msg", "TapTap用户授权失败");
                }
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", ret);
            }
        });
    }

    private void initSdk() {
        clientId = SdkUtils.getConfigString("s_sdk_taptap_client_id", "");
        Logger.info(TAG, "clientId:" + clientId);
        // The login helper is initialised with the application context, while the anti-addiction
        // kit and TapDB use the current activity.
        TapLoginHelper.init(ULApplication.getInstance(), clientId);
        Config config = new Config.Builder().withClientId(clientId)
                // 是否打开TapSDK登录功能
                .enableTapLogin(true)
                // 是否支持切换账号
                .showSwitchAccount(true)
                .build();
        AntiAddictionUIKit.init(NorroViaManager.getActivity(), config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> map) {
                Logger.info(TAG, "onCallback:code=" + code);
                if (map != null) {
                    Logger.debug(TAG, "onCallback:" + map);
                }
                switch (code) {
                    // switch account clicked
                    case 1001: {
                        Logger.log(TAG, "防沉迷实名认证过程中点击了切换账号按钮");
                        break;
                    }
                    // minor player may not play now
                    case 1030: {
                        Logger.log(TAG, "防沉迷未成年玩家无法进行游戏");
                        // Marks the login failed, then the dialog button reruns
                        // antiAddictionLogin, so the player is sent back to the check instead of
                        // into the game.
                        setLoginStatus("fail");
                        DialogHelper.getInstance().showAlertDialog(NorroViaManager.getActivity(), "你为未成年玩家，当前无法进行游戏", "确定", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                antiAddictionLogin();
                            }
                        });
                        break;
                    }
                    // real-name window closed
                    case 9002: {
                        Logger.log(TAG, "防沉迷实名认证过程中点击了关闭实名窗");
                        setLoginStatus("fail");
                        DialogHelper.getInstance().showAlertDialog(NorroViaManager.getActivity(), "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您需要进行实名认证后才能进入游戏", "确定", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                antiAddictionLogin();
                            }
                        });
                        break;
                    }
                    // logged out
                    case 1000: {
                        Logger.log(TAG, "退出账号");
                        // Clearing inGame first keeps onResume and onStop from calling enterGame
                        // or leaveGame on the exited kit.
                        inGame = false;
                        AntiAddictionUIKit.exit();
                        SdkUtils.showToast(NorroViaManager.getActivity(), "退出账号");
                        break;
                    }
                    // play time limit reached
                    case 1050: {
                        Logger.log(TAG, "时长限制");
                        DialogHelper.getInstance().showAlertDialog(NorroViaManager.getActivity(), "游戏时长已达上限", "确定", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reaching the time limit leaves no retry path; confirming the
                                // dialog exits.
                                performExit(ExitType.exitConfirm, null);
                            }
                        });
                        break;
                    }
                    // anti-addiction login succeeded
                    case 500: {
                        Logger.log(TAG, "防沉迷登陆成功");
                        // Success path: status, toast, result fields, event dispatch, optional
                        // RPC, then enterGame, in that order.
                        setLoginStatus("succ");
                        SdkUtils.showToast(NorroViaManager.getActivity(), "实名认证成功");
                        loginResult.set("code", 1);
                        loginResult.set("msg", "登录成功");
                        JsonObject loginData = new JsonObject();
                        // mgid comes from config with an empty default, and openId is the one
                        // stored by onLoginSuccess.
                        loginData.set("mgid", SdkUtils.getConfigString("s_sdk_common_account_id", ""));
                        loginData.set("channel", "taptap");
                        loginData.set("openId", NorroViaManager.getOpenId());
                        loginResult.set("loginData", loginData);
                        // Local listeners always get the result; the RPC to the game below is sent
                        // only when the login was requested with fromGame true.
                        EventBus.getInstance().dispatch("eventOnUserLoginCallback", loginResult);
                        if (fromGame) {
                            NorroViaManager.JsonRpcCall("/c/userLoginResult", loginResult);
                        }
                        AntiAddictionUIKit.enterGame();
                        // Set after enterGame so that later onResume calls re-enter the kit's
                        // timing.
                        inGame = true;
                        break;
                    }

                }
            }
        });
        // TapDB starts with the same clientId and a fixed "taptap" channel.
        TapDB.init(NorroViaManager.getActivity(), clientId, "taptap", "", true);
    }

    @Override
    public void onInit() {
        // Both ordering values are set to -2 before anything else in init.
        moduleConfig.setPrimaryOrder(-2);
        moduleConfig.setSecondaryOrder(-2);
        initBase();
        // Only the value 1, which is also the default, enables auto login; any other number
        // disables it.
        autoLogin = SdkUtils.getConfigInt("i_sdk_common_auto_login", 1) == 1;
        // Listeners are registered before the SDKs start, so login requests sent during init are
        // not missed.
        registerEvents();
        initSdk();
        if (autoLogin) {
            // Auto login passes null params, so fromGame and userData fall back to whatever
            // SdkUtils returns for a missing object.
            startLogin(null);
        }
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onResume() {
        if (inGame) {
            // Resumes the kit's play timing only after a completed anti-addiction login.
            AntiAddictionUIKit.enterGame();
        }
    }

    @Override
    public void onGamePause() {
        if (inGame) {
            // Pausing the game and stopping the activity both call leaveGame, so timing halts in
            // either case.
            AntiAddictionUIKit.leaveGame();
        }
    }

    @Override
    public void onStop() {
        if (inGame) {
            AntiAddictionUIKit.leaveGame();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onJsonCommand(JsonValue value) {

    }

    @Override
    public void onExit(ExitType type) {

    }

    @Override
    public void onJsonRequest(JsonValue value) {

    }

    @Override
    public void onJsonData(JsonValue value) {

    }

    @Override
    public JsonObject processRequest(JsonObject params) {
        // No request is processed here; login and user info are handled only through the event
        // listeners.
        return null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public ULModuleBaseSdk.ModuleInfo getModuleInfo() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onModuleEvent(ULModuleBaseSdk.ModuleEvent type) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getExtraData() {
        return null;
    }

    @Override
    public String getProductValue(String mgpid) {
        // Product and plan lookups return null for every id.
        return null;
    }

    @Override
    public String getPlanValue(String planid) {
        return null;
    }

}
