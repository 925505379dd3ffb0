package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the identifier SDK's entry, which is closed and not served: it answers as a device
 * without the identifier service does, and never calls the listener.
 */
public class c {

    /** The identifier SDK's code for a device that it does not support. */
    private static final int DEVICE_NO_SUPPORT = 1008612;

    public static int a(Context context, boolean isDebug, IIdentifierListener listener) {
        return DEVICE_NO_SUPPORT;
    }
}
