/*
 * Provides JSON accessors that accept a null object, plus a lazily loaded app config. The first
 * getConfigString or getConfigInt call reads assets/ul_config.json through the application
 * instance, parses it as UTF-8 and keeps the resulting object for the rest of the process.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.widget.Toast;

import cn.norrovia.base.ULApplication;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class SdkUtils {
    private static JsonObject config;

    public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        // A null object or a missing key yields defaultValue, but a present key that holds a
        // non-boolean value makes getBoolean throw.
        return object == null ? defaultValue : object.getBoolean(key, defaultValue);
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        return object == null ? defaultValue : object.getString(key, defaultValue);
    }

    public static JsonObject toJsonObject(JsonValue value, JsonObject defaultValue) {
        // Null, arrays and strings all give defaultValue; only a JSON object value is returned, as
        // that same object.
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    private static JsonObject getConfig() {
        // The load depends on ULApplication.onCreate having run, because getInstance is null
        // before that.
        if (config == null) {
            try (Reader reader = new InputStreamReader(ULApplication.getInstance().getAssets().open("ul_config.json"), "UTF-8")) {
                // A valid file whose top level is not an object makes asObject throw, and a
                // malformed file throws minimal-json's unchecked ParseException; neither is caught
                // here.
                config = Json.parse(reader).asObject();
            } catch (IOException e) {
                // A missing or unreadable file becomes an unchecked exception, so callers such as
                // NorroViaManager.init fail instead of falling back to defaults. config stays
                // null, so the next call tries to read the file again.
                throw new IllegalStateException("cannot read ul_config.json", e);
            }
        }
        return config;
    }

    public static String getConfigString(String key, String defaultValue) {
        return getConfig().getString(key, defaultValue);
    }

    public static int getConfigInt(String key, int defaultValue) {
        return getConfig().getInt(key, defaultValue);
    }

    public static void showToast(Context context, String message) {
        // Short-duration toast; it must be called on a thread with a looper, normally the UI
        // thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
