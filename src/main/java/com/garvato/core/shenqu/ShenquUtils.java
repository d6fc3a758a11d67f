/*
 * Stateless static helpers. getShenquType builds on the top byte that getResType extracts, and
 * ShenquDetailMarshall.getHeightRatio relies on dpiToRatio. dpiToRatio, parseTime, containsEmoji
 * and fileExists answer 0 or false on null or unreadable input instead of throwing.
 */
package com.garvato.core.shenqu;

import android.os.Environment;

import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.text.ParseException;

/**
 * Helpers of the Shenqu (short video) screens: the type a resource id stands for, the aspect of a
 * video from its "WxH" dpi, times as text, and the Shenqu folder.
 */
public class ShenquUtils {
    private static final String TAG = "ShenquUtils";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** The folder name of the Shenqu files under the external storage. */
    static final String SHENQU_FOLDER = "garvato/shenqu";

    /**
     * The resource type held in the highest byte of a resource id: the ordinal of its
     * ShenquConstant.Type (1 Shenqu, 2 short video).
     */
    public static int getResType(long resId) {
        // The unsigned shift keeps only the top byte, 0 to 255, whatever the sign:
        // 0x0200000000000123L gives 2, and a negative id gives 128 or more.
        return (int) (resId >>> 56);
    }

    /** The type of the resource; None for a code that names no type. */
    public static ShenquConstant.Type getShenquType(long resId) {
        int type = getResType(resId);
        ShenquConstant.Type[] types = ShenquConstant.Type.values();
        // Any code not below the number of Type constants maps to None instead of causing an index
        // error.
        return type >= 0 && type < types.length ? types[type] : ShenquConstant.Type.None;
    }

    /**
     * The height over the width of a video given as "WxH" (e.g. "720x1280" gives 1.7777778); 0 when
     * the text is empty or not of that form.
     */
    public static float dpiToRatio(String dpi) {
        if (dpi == null) {
            return 0;
        }
        // Trimmed and lower-cased first, so " 720 X 1280 " splits on x into "720 " and " 1280";
        // '*' is accepted as a separator as well.
        String[] parts = dpi.trim().toLowerCase().split("[x*]");
        // split drops trailing empty pieces, so "720x" yields one piece and returns 0 here, while
        // "1x2x3" yields three.
        if (parts.length != 2) {
            return 0;
        }
        try {
            // An empty piece, as in "x1280", makes parseFloat throw, and the catch below turns
            // that into 0.
            float width = Float.parseFloat(parts[0].trim());
            float height = Float.parseFloat(parts[1].trim());
            // A zero or negative width returns 0 instead of being divided by; "1280*720" gives
            // 0.5625.
            return width <= 0 ? 0 : height / width;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the text holds a character outside the basic plane (emoji) or a symbol of the emoji ranges. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any surrogate half matches, so a pair is caught on its first char; "héllo" stays
            // false because é falls in neither range.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)) {
                return true;
            }
        }
        return false;
    }

    /** The time as text, in a pattern of the words year, mon, day, hour, min and sec. */
    public static String getTimeString(long millis, String pattern) {
        return TimeUtils.formatTime(millis, pattern);
    }

    /** The time of a text "yyyy-MM-dd HH:mm:ss", in milliseconds; 0 when it cannot be read. */
    public static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // Surrounding blanks are trimmed before parsing, and the answer is the parsed Date's
            // milliseconds; null and unreadable text both give 0.
            return TimeUtils.getFormat(TIME_PATTERN).parse(time.trim()).getTime();
        } catch (ParseException e) {
            Logger2.error(TAG, "cannot read time " + time, e);
            return 0;
        }
    }

    public static boolean fileExists(String path) {
        // A null or empty path answers false without touching the file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** The Shenqu folder on the external storage, created when missing. */
    public static String getShenquFolderPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), SHENQU_FOLDER);
        // mkdirs runs only when the folder is missing, and a failure is only logged.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error(TAG, "cannot create " + dir);
        }
        // The path is returned even when creation failed, so callers cannot assume the folder
        // exists.
        return dir.getAbsolutePath();
    }
}
