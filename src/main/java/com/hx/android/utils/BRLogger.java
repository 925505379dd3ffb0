package com.hx.android.utils;

import android.util.Log;

/**
 * The SDK's log. A message is formatted only when it has arguments.
 */
public final class BRLogger {

    private static final String TAG = "WELTANIA";

    private BRLogger() {
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(Throwable throwable, String format, Object... args) {
        Log.e(TAG, format(format, args), throwable);
    }
}
