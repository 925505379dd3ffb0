package com.ixtalor.sdk.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the SDK's screens, on the application that BaseFragment gives it.
 */
public final class ToastHelper {

    private static Context context;

    private ToastHelper() {
    }

    public static void init(Context context) {
        ToastHelper.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
