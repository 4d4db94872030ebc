/*
 * Base class for SDK modules that NorroViaManager.init creates. A subclass must call initBase to
 * receive the manager's resume, stop and game-pause calls, and it implements abstract hooks for
 * lifecycle, JSON messages, exit and module events. It also gets helpers that record login status
 * and end the game.
 */
package cn.norrovia.base;

import android.content.Intent;
import android.content.res.Configuration;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public abstract class ULModuleBaseSdk {
    private static final String TAG = "ULModuleBaseSdk";

    public enum ExitType {
        exitConfirm
    }

    public enum ModuleEvent {
    }

    public static class ModuleInfo {
    }

    public static class ModuleConfig {
        private int primaryOrder;
        private int secondaryOrder;

        public void setPrimaryOrder(int order) {
            primaryOrder = order;
        }

        public void setSecondaryOrder(int order) {
            secondaryOrder = order;
        }
    }

    protected final ModuleConfig moduleConfig = new ModuleConfig();
    private String loginStatus;

    /**
     * Must be called by the subclass, because the manager constructs modules but never registers
     * them itself; an unregistered module gets only onInit.
     */
    protected void initBase() {
        NorroViaManager.registerModule(this);
    }

    protected void setLoginStatus(String status) {
        loginStatus = status;
        Logger.info(TAG, "loginStatus:" + status);
    }

    /**
     * Both arguments only reach the log. Every exit finishes the activity that the manager last
     * received in init, and calling this before any init throws NullPointerException because
     * getActivity is still null.
     */
    protected void performExit(ExitType type, JsonObject data) {
        Logger.info(TAG, "performExit:" + type);
        NorroViaManager.getActivity().finish();
    }

    /**
     * Called once per module by NorroViaManager.init right after reflective construction, so a
     * subclass needs an accessible no-argument constructor.
     */
    public abstract void onInit();
    public abstract void onCreate();
    public abstract void onStart();
    public abstract void onRestart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onGamePause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onNewIntent(Intent intent);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onWindowFocusChanged(boolean hasFocus);
    public abstract void onAttachedToWindow();
    public abstract void onConfigurationChanged(Configuration configuration);
    public abstract void onBackPressed();
    public abstract void onJsonCommand(JsonValue value);
    public abstract void onJsonRequest(JsonValue value);
    public abstract void onJsonData(JsonValue value);
    public abstract void onExit(ExitType type);
    public abstract void onModuleEvent(ModuleEvent type);
    public abstract ModuleInfo getModuleInfo();
}
