/*
 * Stand-in for the crash-reporting service, which can't be had here: it only writes what it is
 * given to android.util.Log.
 */
package com.reporting.crash;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public static void start(Context context) {
        Log.i(TAG, "started for " + context.getPackageName());
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, "exception", error);
    }
}
