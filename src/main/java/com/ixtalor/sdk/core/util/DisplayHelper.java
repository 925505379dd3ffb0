/*
 * Converts dp to pixels using the screen density, rounded to the nearest pixel.
 */
package com.ixtalor.sdk.core.util;

import android.content.Context;

public final class DisplayHelper {

    private DisplayHelper() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
