/*
 * Gathers small helpers for checks, parsing, network state, toasts and main-thread work. The
 * network and toast helpers read the application from ContextHolder, so they need attach to have
 * run.
 */
package com.hx.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hx.android.core.ContextHolder;

public final class BRUtils {

    private BRUtils() {
    }

    public static boolean isNotEmpty(Object value) {
        // For objects this checks only for null. A String argument picks the CharSequence
        // overload, where an empty string also counts as empty.
        return value != null;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Text that is not a number gives 0.
     */
    public static double fmtDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            // Catches NullPointerException for null and NumberFormatException for text such as
            // "abc", and both return 0; "1e3" still parses as 1000.0.
            return 0;
        }
    }

    public static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo network = getActiveNetwork();
        return network != null && network.isConnected();
    }

    public static boolean isMiDevice() {
        // Compares the manufacturer string to a fixed name, ignoring letter case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getErrorMessage(Throwable throwable) {
        String message = throwable.getMessage();
        // A throwable with a null or empty message yields its class's simple name, for example
        // NullPointerException.
        return TextUtils.isEmpty(message) ? throwable.getClass().getSimpleName() : message;
    }

    public static void shortToast(String text) {
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(String text) {
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the worker on the main thread.
     */
    public static void mainThread(Worker worker) {
        // Always posts, even when called from the main thread, so the worker runs later and never
        // inside the caller.
        new Handler(Looper.getMainLooper()).post(worker);
    }

    /**
     * Work for the main thread: whatever onRunning throws goes to onFailure.
     */
    public abstract static class Worker implements Runnable {

        @Override
        public final void run() {
            try {
                onRunning();
            } catch (Throwable throwable) {
                // Catches Throwable, Errors included, so a failing worker never escapes into the
                // main looper; subclasses override onFailure to react to the failure.
                onFailure(throwable);
            }
        }

        protected abstract void onRunning() throws Throwable;

        protected void onFailure(Throwable throwable) {
            BRLogger.e(throwable, "Worker failed");
        }
    }
}
