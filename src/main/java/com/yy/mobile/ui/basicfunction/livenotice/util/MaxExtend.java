/*
 * Formats decimal strings for display with BigDecimal, so no floating-point error enters the
 * rounding.
 */
package com.yy.mobile.ui.basicfunction.livenotice.util;

import java.math.BigDecimal;

/**
 * Number text as the live notices show it.
 */
public final class MaxExtend {

    private MaxExtend() {
    }

    /**
     * The number in the text rounded half up to at most maxFraction decimals and cut to maxLength
     * characters (without a trailing point), or the text as it was when it holds no number.
     */
    public static String formatDecimal(String number, int maxFraction, int maxLength) {
        try {
            // "12.3456" with maxFraction 2 becomes "12.35", and "2.50" becomes "2.5". With
            // maxLength 3, "12.35" is cut to "12.", and the trailing point is then dropped, giving
            // "12".
            String result = new BigDecimal(number).setScale(maxFraction, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
            if (result.length() > maxLength) {
                result = result.substring(0, maxLength);
            }
            if (result.endsWith(".")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", comes back unchanged and uncut.
            return number;
        }
    }
}
