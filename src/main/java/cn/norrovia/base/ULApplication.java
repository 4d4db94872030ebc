/*
 * Publishes itself in onCreate for static access; getInstance returns null until then, so SdkUtils
 * config reads must happen later.
 */
package cn.norrovia.base;

import android.app.Application;

public class ULApplication extends Application {
    private static ULApplication instance;

    public static ULApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
