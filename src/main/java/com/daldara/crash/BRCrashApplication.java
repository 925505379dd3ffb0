/*
 * Makes the application object the process-wide default uncaught exception handler, which copies
 * the stack trace to the clipboard on a crash and then kills the process. A timestamp in shared
 * preferences links crashes: a second crash within three seconds skips the copy and defers to the
 * earlier handler, if one was captured.
 */
package com.daldara.crash;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class BRCrashApplication extends Application implements Thread.UncaughtExceptionHandler {
    private static final String LIBRARY_PACKAGE = "com.daldara.crash";
    private static final String SYSTEM_PACKAGE = "com.android.internal.os";
    private static final String PREFS_NAME = "custom_br_on_crash";
    private static final String KEY_LAST_CRASH_TIME = "last_crash_timestamp";
    private static final String TAG = "BRCrashApplication";

    /**
     * Captured at construction, before onCreate runs, so it holds the default handler that existed
     * before this one.
     */
    final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onCreate() {
        super.onCreate();

        // A handler from this library's package means installation already happened, so nothing is
        // replaced.
        if (previousHandler != null
                && previousHandler.getClass().getName().startsWith(LIBRARY_PACKAGE)) {
            Log.e(TAG, "BRCustomCrash was already installed, doing nothing!");
        } else {
            // Any previous handler outside the platform's internal package makes onCreate return
            // without installing this one.
            if (previousHandler != null
                    && !previousHandler.getClass().getName().startsWith(SYSTEM_PACKAGE)) {
                Log.e(TAG, "IMPORTANT WARNING! You already have an UncaughtExceptionHandler, are you sure this is correct? If you use a custom UncaughtExceptionHandler, you must initialize it AFTER BRCustomCrash! Installing anyway, but your original handler will not be called.");
                return;
            }
            Thread.setDefaultUncaughtExceptionHandler(this);
            Log.i(TAG, "BRCustomCrash has been installed.");
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "App has crashed, executing BRCustomCrash's UncaughtExceptionHandler", throwable);

        // On a repeat crash the stored timestamp is left unchanged and the stack trace is not
        // copied.
        if (wasCrashedRecently(this)) {
            Log.e(TAG, "App already crashed recently, not starting custom error activity because we could enter a restart loop. Are you sure that your app does not crash directly on init?", throwable);

            // With no earlier handler, control falls through to killProcess instead.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
                return;
            }
        } else {
            final long now = new Date().getTime();
            // Saved first so that the next crash within three seconds is treated as a restart
            // loop.
            saveLastCrashTime(this, now);

            final StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            copyToClipboard(writer.toString());
        }

        killProcess();
    }


    private void copyToClipboard(String error) {
        ClipboardManager manager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, error);
        manager.setPrimaryClip(clip);
        // A toast needs a looper; a thread without one skips it and still reaches killProcess.
        if (Looper.myLooper() != null) Toast.makeText(this, "崩溃信息已收集", Toast.LENGTH_SHORT).show();
    }


    // A crash within 3 seconds of the previous one counts as a restart loop
    private boolean wasCrashedRecently(Context context) {
        final long lastCrashTime = getLastCrashTime(context);
        final long timeRightNow = new Date().getTime();

        // Example: a last crash at 10,000 ms and a current time of 12,500 ms give 2,500 < 3,000,
        // so true. The -1 default, or a stored time later than now, yields false.
        return lastCrashTime <= timeRightNow && timeRightNow - lastCrashTime < 3000;
    }

    private long getLastCrashTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_CRASH_TIME, -1);
    }

    private void saveLastCrashTime(Context context, long currentTimeMillis) {
        // commit writes synchronously, so the time is stored before killProcess ends the process.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_LAST_CRASH_TIME, currentTimeMillis)
                .commit();
    }

    private void killProcess() {
        // System.exit with status 10 follows in case execution continues past killProcess.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
