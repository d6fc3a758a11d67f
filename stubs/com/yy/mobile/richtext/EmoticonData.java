// Stand-in for the mobile framework's rich text EmoticonData (com.yy.mobile.richtext): measures, draws and cuts text that may hold emoticon codes.
package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Text helpers that count an emoticon code as one character. */
public final class EmoticonData {

    /** The code of the emoticon panel's delete key, which removes the character before the cursor. */
    public static final String DELETE_CODE = "/{del";

    private static final List<EmoticonItem> ITEMS = new ArrayList<EmoticonItem>();

    private EmoticonData() {
    }

    /** The emoticons a panel offers. No emoticon image set ships with this build, so there are none. */
    public static List<EmoticonItem> getEmoticonItems() {
        return Collections.unmodifiableList(ITEMS);
    }

    public static boolean containsEmoticon(String text, Context context) {
        return EmoticonFilter.containsEmoticon(text);
    }

    public static boolean containsEmoticons(String text, Context context) {
        return EmoticonFilter.containsEmoticon(text);
    }

    /** Cuts text to at most max characters without splitting an emoticon code. */
    public static String truncate(String text, int max) {
        return truncateText(text, max, 0);
    }

    /** Like truncate; a code counts as codeLength characters (0 or less: its own length). */
    public static String truncateText(String text, int max, int codeLength) {
        if (text == null || text.length() <= max) {
            return text;
        }
        java.util.regex.Matcher m = EmoticonFilter.PATTERN.matcher(text);
        int count = 0;
        int i = 0;
        while (i < text.length()) {
            int next = i + 1;
            int cost = 1;
            if (m.find(i) && m.start() == i) {
                next = m.end();
                cost = codeLength > 0 ? codeLength : next - i;
            }
            if (count + cost > max) {
                break;
            }
            count += cost;
            i = next;
        }
        return text.substring(0, i);
    }

    /** True when the text holds emoticon codes, so it must be cut with truncate(). */
    public static boolean needsTruncate(String text, Context context) {
        return EmoticonFilter.containsEmoticon(text);
    }

    public static String truncate(String text, int max, int codeLength) {
        return truncateText(text, max, codeLength);
    }

    /**
     * The width the text takes when drawn with paint, at most width (0 or less: no limit).
     * Position, height and mode do not change it.
     */
    public static float measureText(Context context, String text, float x, float y, float width, float height,
                                    Paint paint, int mode) {
        float w = text == null ? 0 : paint.measureText(text);
        return width > 0 ? Math.min(width, w) : w;
    }

    /** Draws the text from x on baseline y, clipped to width by height. */
    public static void drawText(Context context, Canvas canvas, String text, float x, float y, float width, float height,
                                Paint paint, int mode) {
        if (text == null) {
            return;
        }
        int save = canvas.save();
        if (width > 0 && height > 0) {
            canvas.clipRect(x, y - height, x + width, y + height);
        }
        canvas.drawText(text, x, y, paint);
        canvas.restoreToCount(save);
    }

    /** One emoticon of the panel: its code and its image. */
    public static class EmoticonItem {
        private final String code;
        private final int drawableId;

        public EmoticonItem(String code, int drawableId) {
            this.code = code;
            this.drawableId = drawableId;
        }

        public String getCode() {
            return code;
        }

        /** The text the emoticon stands for in a message: its code. */
        public String getText() {
            return code;
        }

        public int getDrawableId() {
            return drawableId;
        }
    }
}
