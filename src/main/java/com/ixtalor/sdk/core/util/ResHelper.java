/*
 * Resolves resource names to ids at run time through Resources.getIdentifier, with each typed
 * method fixing the resource type.
 */
package com.ixtalor.sdk.core.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name, in the app's package.
 */
public final class ResHelper {

    private ResHelper() {
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when nothing of that name and type exists in the app's package, and callers
        // get that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, String name) {
        // For a missing color, the id is 0, and getColor then throws Resources.NotFoundException.
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }
}
