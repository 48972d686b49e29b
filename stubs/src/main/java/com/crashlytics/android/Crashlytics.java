// Stand-in for Crashlytics (crash-reporting service, not rebuilt): lets crashlytics.java's reflective calls run.
// It sends nothing anywhere; log lines go to the device log and keys stay in memory.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;
import java.util.HashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final Map<String, String> keys = new HashMap<>();

    public static void log(String msg) {
        android.util.Log.i("Crashlytics", msg);
    }

    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }
}
