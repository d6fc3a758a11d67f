/*
 * Turns numbers into display strings with two shared DecimalFormat instances: one shows at most
 * two decimals and drops trailing zeros, the other inserts comma thousands separators. formatPrice
 * and formatCompact first round to hundredths with Math.round on the value times 100, divided by
 * 100f, then format that float. formatCompact also divides values of 10000 and up by 10000 without
 * adding a unit. The test methods only log sample outputs.
 */
package com.yy.common.util;

import com.yy.mobile.util.log.LogUtil;

import java.text.DecimalFormat;

public class PriceUtls {
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.##");
    private static DecimalFormat groupingFormat = new DecimalFormat("#,###");
    
    /**
     * 格式化金额，四舍五入保留最多两位小数
     */
    public static String formatPrice(double price){
        // Rounds half up to two places before formatting: 0.125 gives 12.5, which rounds to 13 and
        // prints "0.13", while 0.001 rounds to 0 and prints "0".
        float round = Math.round(price * 100) / 100f;
        return decimalFormat.format(round);
    }

    /**
     * 千分位格式化，用千分位逗号分隔数字，例如 1231545654 -> 1,231,545,654
     */
    public static String formatGrouped(long value) {
        return groupingFormat.format(value);
    }

    /**
     * 紧凑格式，同 formatCompact：
     * ≥10000 以万为单位保留两位小数（不拼接单位），否则保留两位小数。
     */
    public static String formatCompactValue(double value) {
        return formatCompact(value);
    }

    /** 紧凑格式 ≥10000 以万为单位保留两位小数，否则直接保留两位小数 */
    public static String formatCompact(double value) {
        // 保留两位小数（使用现有 #0.## 格式化）
        if (value >= 10000) {
            // For example, 123456 becomes 12.3456, rounds to 12.35 and prints "12.35".
            double wan = value / 10000.0;
            // 先四舍五入到两位再走 decimalFormat
            float rounded = Math.round(wan * 100) / 100f;
            return decimalFormat.format(rounded);
        } else {
            // The 10000 check runs before rounding, so 9999.999 stays on this branch, rounds to
            // 10000 and prints "10000".
            double rounded = Math.round(value * 100) / 100f;
            return decimalFormat.format(rounded);
        }
    }

    // 示例：测试千分位格式化
    public static void testGrouped() {
        long v = 12231545654L;
        LogUtil.log("PriceUtls", formatGrouped(v));
    }

    /** 
     * 示例：测试金额格式化
     */
    public static void test() {
        double price = 0.0;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 10;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 1.01;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 1.1;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 0.001;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 0.00199;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 0.125f;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 0.1249;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 1.05D;
        LogUtil.log("PriceUtls", formatPrice(price));

        price = 0.124D;
        LogUtil.log("PriceUtls", formatPrice(price));
    }

}
