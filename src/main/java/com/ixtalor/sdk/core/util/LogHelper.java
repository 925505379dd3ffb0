/*
 * Logs errors under one tag; String.valueOf turns a null message into "null".
 */
package com.ixtalor.sdk.core.util;

import android.util.Log;

public final class LogHelper {

    private static final String TAG = "XTSDK";

    private LogHelper() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
