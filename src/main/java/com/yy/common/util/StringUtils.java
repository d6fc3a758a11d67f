/*
 * Null-tolerant string helpers: emptiness and equality checks, truncation, normalization, entity
 * decoding, URL and phone pattern checks, and number parsing that never throws. The parse aliases
 * all go through safeParseInt, safeParseLong or safeParseDouble. In those, a failed integer parse
 * retries as a double and truncates.
 */
package com.yy.common.util;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * String checks and lenient number parsing: a parse of null or of text that is not a number gives 0.
 */
public class StringUtils {

    /**
     * Anchored: exactly 11 digits with a leading 1, matched after trimming.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * An optional leading + followed by 5 to 20 digits or hyphens. "010-12345678" passes, but
     * spaces or brackets fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9\\-]{5,20}$");
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+\\S*",
            Pattern.CASE_INSENSITIVE);

    protected StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(CharSequence s) {
        // trim removes only chars up to U+0020, so text made of full-width spaces (U+3000) is not
        // blank.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b, boolean caseSensitive) {
        if (a == null || b == null) {
            // When either side is null, the result is true only if both are.
            return a == b;
        }
        return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String valueOf(Object o) {
        return String.valueOf(o);
    }

    public static String valueOf(long l) {
        return String.valueOf(l);
    }

    /** Cuts the text to at most maxLength characters, ending a cut text with "...". */
    public static String truncate(String s, int maxLength) {
        // Returns s unchanged when it fits or maxLength is negative. A cut result is maxLength + 3
        // chars long: "abcdef" with 4 gives "abcd...".
        if (s == null || maxLength < 0 || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    /** The text in Unicode composed form (NFC), so equal texts match the same patterns. */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /** Turns the XML character entities of a received message back into their characters. */
    public static String decodeString(String s) {
        if (s == null || s.indexOf('&') < 0) {
            return s;
        }
        // &amp; is replaced last so escaped entities stay literal: "&amp;lt;" becomes "&lt;", not
        // "<". Numeric entities other than &#39; are left as they are.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    public static boolean containsUrl(String s) {
        return s != null && URL.matcher(s).find();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && (isMobileNumber(s) || PHONE.matcher(s.trim()).matches());
    }

    public static int safeParseInt(String s) {
        if (isBlank(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // A failed int parse retries as a double and casts. "3.7" gives 3 and "1e3" gives
            // 1000. "3000000000" is too big for int, so the cast saturates to Integer.MAX_VALUE.
            // Text that is no number gives 0.
            return (int) safeParseDouble(s);
        }
    }

    public static long safeParseLong(String s) {
        if (isBlank(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            // Same fallback for long: decimals truncate toward zero, so "-2.9" gives -2.
            return (long) safeParseDouble(s);
        }
    }

    public static double safeParseDouble(String s) {
        if (isBlank(s)) {
            return 0d;
        }
        try {
            // Double.parseDouble also accepts "NaN", "Infinity" and a trailing "d" or "f", so such
            // text does not give 0.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static int parseInt(String s) {
        return safeParseInt(s);
    }

    public static long toLong(String s) {
        return safeParseLong(s);
    }

    public static long parseId(String s) {
        return safeParseLong(s);
    }

    public static double parseDouble(String s) {
        return safeParseDouble(s);
    }

    /** A price as the server sends it (in thousandths of a yuan). */
    public static double parsePrice(String s) {
        return safeParseDouble(s);
    }

    public static int parseAmount(String s) {
        return safeParseInt(s);
    }
}
