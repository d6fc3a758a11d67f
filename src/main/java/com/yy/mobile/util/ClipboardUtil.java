/*
 * Places plain text on the system clipboard as the primary clip.
 */
package com.yy.mobile.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtil {

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null when the service is unavailable; the text is then not
        // copied and no error is reported.
        if (cm != null) {
            // The label "text" is only a description of the clip; the text argument is the content
            // that gets pasted.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
