/*
 * Collects preference key strings, limits and delays for hardware decoding and bitrate settings,
 * along with one mutable process-wide flag. DecodeSwitchInfo is a plain holder for switch fields
 * and prints them through toString.
 */
package com.garvato.core.media;

import java.util.ArrayList;
import java.util.List;

public class MediaDecodeConstant {
    public static final String HARDWARE_DECODE_SETTING_KEY = "PREF_SETTING_MEDIA_HARDWARE_DECODE_V2";
    public static final String HARDWARE_DECODE_SETTING_V4_KEY = "PREF_SETTING_MEDIA_HARDWARE_DECODE_V4";
    public static final String LAST_HARDWARE_DECODE_TIME_KEY = "PREF_LAST_HARDWARE_DECODE_TIME_V3";
    public static final String PROGRAM_DISABLE_HARDWARE_TIME_KEY = "PREF_PROGRAM_DISABLE_HARDWARE_TIME_V3";
    public static final String ILLEGAL_STATE_COUNT_KEY = "PREF_ILLEGAL_STATE_COUNT_V3";
    /**
     * Plain limits with no units stated in the code: 3 is a count and 30 is counted in days.
     */
    public static final int MAX_ILLEGAL_STATE_COUNT = 3;
    public static final int DISABLE_HARDWARE_DAYS = 30;
    public static final String LAST_CODE_RATE_WIFI_KEY = "pref_last_code_rate_wifi";
    public static final String LAST_CODE_RATE_TRAFFIC_KEY = "pref_last_code_rate_traffic";
    public static final String LIVE_BITRATE_LEVEL_KEY = "pref_live_bitrate_level";
    /**
     * The three delays are in milliseconds, so 2000 is two seconds and 1000 is one second.
     */
    public static final int RETRY_DELAY_MS = 2000;
    public static final int SWITCH_DELAY_MS = 2000;
    public static final int POLL_INTERVAL_MS = 1000;
    /**
     * Public, static and not final, so this is one value for the whole process that any code can
     * change; it starts false.
     */
    public static boolean hardwareDecodeFallback = false;

    public static class DecodeSwitchInfo {
        public boolean guestEnable = false;
        public int osVersion;
        public String yyVersion;
        /**
         * Starts as an empty list, never null, while yyVersion starts null and osVersion starts at
         * 0.
         */
        public List<List<Integer>> uidList = new ArrayList<>();

        @Override
        public String toString() {
            // String concatenation prints a null yyVersion as the text null inside the quotes.
            return "DecodeSwitchInfo{osVersion=" + this.osVersion + ", yyVersion='" + this.yyVersion + '\'' + ", guestEnable=" + this.guestEnable + ", uidList=" + this.uidList + '}';
        }
    }
}
