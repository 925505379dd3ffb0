/*
 * Wraps the empty-text checks and copies plain text to the clipboard.
 */
package com.ixtalor.sdk.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public final class TextHelper {

    private TextHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Puts the text on the clipboard, then runs the callback.
     */
    public static void plainText(String text, Runnable callback) {
        // Uses the context that ToastHelper holds, so ToastHelper.init must have run first, as
        // BaseFragment does when it creates its view.
        ClipboardManager clipboard = (ClipboardManager) ToastHelper.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // Runs synchronously on the caller's thread, right after the clip is set.
        callback.run();
    }
}
