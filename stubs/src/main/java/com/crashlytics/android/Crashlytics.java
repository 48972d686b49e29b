// Stand-in for Crashlytics (crash-reporting service, not rebuilt): lets crashlytics.java's reflective calls run.
// It sends nothing anywhere; log lines go to the device log.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void log(String msg) {
        android.util.Log.i("Crashlytics", msg);
    }

    public static void setString(String key, String value) {
        // Only logged here; Crashlytics itself keeps the key with later crash reports.
        android.util.Log.i("Crashlytics", key + " = " + value);
    }
}
