/*
 * Validates color strings and holds ARGB constants for common colors. isColor accepts either '#'
 * followed by 6 or 8 hex digits, or a name from NAMED_COLORS matched without regard to case. Bad
 * input is logged and rejected, never thrown.
 */
package com.yy.mobile.ui.utils;

import android.text.TextUtils;

import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;
import java.util.Locale;

public class ColorUtils {
    private static final String TAG = "ColorUtils";
    public static final int BLACK = 0xFF000000;
    public static final int DARK_GRAY = 0xFF444444;
    public static final int GRAY = 0xFF888888;
    public static final int LIGHT_GRAY = 0xFFCCCCCC;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int RED = 0xFFFF0000;
    public static final int GREEN = 0xFF00FF00;
    public static final int BLUE = 0xFF0000FF;
    public static final int YELLOW = 0xFFFFFF00;
    public static final int CYAN = 0xFF00FFFF;
    public static final int MAGENTA = 0xFFFF00FF;
    public static final int TRANSPARENT = 0;

	/**
	 * Keys are lowercase, and aliases such as grey and gray, or aqua and cyan, map to the same
	 * value.
	 */
	private static final HashMap<String, Integer> NAMED_COLORS = new HashMap<String, Integer>();

	// Standard web (HTML) values
	static {
		NAMED_COLORS.put("black", BLACK);
		NAMED_COLORS.put("darkgray", DARK_GRAY);
		NAMED_COLORS.put("gray", GRAY);
		NAMED_COLORS.put("lightgray", LIGHT_GRAY);
		NAMED_COLORS.put("white", WHITE);
		NAMED_COLORS.put("red", RED);
		NAMED_COLORS.put("green", GREEN);
		NAMED_COLORS.put("blue", BLUE);
		NAMED_COLORS.put("yellow", YELLOW);
		NAMED_COLORS.put("cyan", CYAN);
		NAMED_COLORS.put("magenta", MAGENTA);
		NAMED_COLORS.put("aqua", CYAN);
		NAMED_COLORS.put("fuchsia", MAGENTA);
		NAMED_COLORS.put("darkgrey", DARK_GRAY); // darkgray
		NAMED_COLORS.put("grey", GRAY); // gray
		NAMED_COLORS.put("lightgrey", LIGHT_GRAY); // lightgray
		NAMED_COLORS.put("lime", GREEN);

		// Extra values
		NAMED_COLORS.put("maroon", 0xFF800000);
		NAMED_COLORS.put("navy", 0xFF000080);
		NAMED_COLORS.put("olive", 0xFF808000);
		NAMED_COLORS.put("purple", 0xFF800080);
		NAMED_COLORS.put("silver", 0xFFC0C0C0);
		NAMED_COLORS.put("teal", 0xFF008080);
	}

    public static boolean isColor(String color) {
        try {
            // Null or empty input is rejected before any parsing.
            if (TextUtils.isEmpty(color)) {
                return false;
            } else {
                // The hex is parsed before the length is checked, so non-hex characters fail
                // through the exception and return false. For example, "#FF0000" has length 7 and
                // passes, "#FFF" parses but has length 4 and fails, and "#GG0000" throws and
                // fails.
                if (color.charAt(0) == '#') {
                    // Use a long to avoid rollovers on #ffXXXXXX
                    long colorValue = Long.parseLong(color.substring(1), 16);
                    if (color.length() == 7) {
                        // Set the alpha value
                        colorValue |= 0x00000000ff000000;
                    } else if (color.length() != 9) {
                        return false;
                    }
                } else {
                    // Lowercasing with Locale.ROOT keeps the lookup independent of the device
                    // locale, so "Red" finds "red".
                    Integer colorInt = NAMED_COLORS.get(color.toLowerCase(Locale.ROOT));
                    if (colorInt != null) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "isRGB" + e);
            return false;
        }

        return true;
    }

}
