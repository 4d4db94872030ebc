/*
 * Keeps process-wide static SDK state. The first init reads a comma-separated list of class names
 * from the config key s_sdk_modules, creates each one by reflection and calls its onInit. A module
 * joins the lifecycle fan-out only if it calls ULModuleBaseSdk.initBase, which adds it to the
 * modules list. After that, onResume, onStop and onGamePause reach every registered module in
 * registration order. JsonRpcCall passes a named JSON message to the event bus.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.utils.SdkUtils;

import com.eclipsesource.json.JsonObject;

import sdk.core.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NorroViaManager {
    private static final String TAG = "NorroViaManager";

    private static final List<ULModuleBaseSdk> modules = new ArrayList<>();
    private static boolean modulesCreated;
    private static Activity activity;
    private static String openId;

    // Modules live as long as the process: a re-created activity is just kept.
    public static void init(Activity act) {
        // The activity is stored before the guard, so getActivity returns the newest activity even
        // when a later init skips module creation.
        activity = act;
        if (modulesCreated) {
            return;
        }
        // The flag is set before the loop. An exception that is not a reflection error, such as a
        // ClassCastException for a listed class that does not extend ULModuleBaseSdk, leaves init,
        // and later calls still skip creation.
        modulesCreated = true;
        // Names are trimmed, so "a.B, c.D" yields two classes. A name that cannot be loaded or
        // instantiated is only logged, and the remaining names are still tried.
        for (String name : SdkUtils.getConfigString("s_sdk_modules", "").split(",")) {
            try {
                ((ULModuleBaseSdk) Class.forName(name.trim()).newInstance()).onInit();
            } catch (ReflectiveOperationException e) {
                Logger.info(TAG, "init:cannot create module " + name + ":" + e);
            }
        }
    }

    /**
     * Duplicates are not checked: a module that calls initBase twice receives each lifecycle call
     * twice.
     */
    static void registerModule(ULModuleBaseSdk module) {
        modules.add(module);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setOpenId(String id) {
        openId = id;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void onResume() {
        for (ULModuleBaseSdk module : modules) {
            module.onResume();
        }
    }

    public static void onStop() {
        for (ULModuleBaseSdk module : modules) {
            module.onStop();
        }
    }

    public static void onGamePause() {
        for (ULModuleBaseSdk module : modules) {
            module.onGamePause();
        }
    }

    // The game listens on the event bus under the method's name.
    public static void JsonRpcCall(String method, JsonObject params) {
        Logger.info(TAG, "JsonRpcCall:" + method + ":" + params);
        // Dispatch runs synchronously on the caller's thread, and a name with no listeners is
        // dropped silently.
        EventBus.getInstance().dispatch(method, params);
    }
}
