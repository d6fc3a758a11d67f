/*
 * Holds the field names for two looper statistics events: the duration histogram that
 * MainLooperMonitor sends under "lmmonitor" and the per-message record it sends under "lmsglist".
 * Both events share the app name, looper name and uid keys. The histogram keys STATES0 to STATES9
 * map one-to-one onto the ten duration buckets.
 */
package com.garvato.core.performancemonitor;

public class MsgMonitorStatsKeyDef {

    public static final int SAMPLE_LIMIT = 250;

    /**
     * 时间分布统计字段定义
     */
    public static class TimeConsumePercentKey{
        /**
         * Same strings as in MsgListKey, so both events use identical names for these fields.
         */
        public static final String APP_NAME = "appname";
        public static final String LOOPER_NAME = "loopername";
        //<0.05,0.05~0.1,0.1~0.2,0.2~0.3,0.3~0.4,0.4~0.5,0.5~1,1~1.5,1.5~2,2>
        public static final String STATES0 = "states0";
        /**
         * Each number matches a bucket index in LooperMsgStatHelper; for example, a 120 ms message
         * increments bucket 2, which is sent as states2.
         */
        public static final String STATES1 = "states1";
        public static final String STATES2 = "states2";
        public static final String STATES3 = "states3";
        public static final String STATES4 = "states4";
        public static final String STATES5 = "states5";
        public static final String STATES6 = "states6";
        public static final String STATES7 = "states7";
        public static final String STATES8 = "states8";
        public static final String STATES9 = "states9";

        /**
         * Filled with the current user ID when the report is built.
         */
        public static final String UID = "uid";
        public static final String EXT = "ext";
    }

    /**
     * 耗时列表统计字段定义
     */
    public static class MsgListKey{
        public static final String APP_NAME = "appname";
        public static final String LOOPER_NAME = "loopername";

        public static final String STYPE = "stype";


        /**
         * 消息ID
         */
        public static final String MSG_ID = "msgid";


        /**
         * 消息的target
         */
        public static final String MTARGET = "mtarget";


        /**
         * 消息的callback
         */
        public static final String MCB = "mcb";

        /**
         * 消息callback中@及其后的部分
         */
        public static final String MCBA = "mcba";

        /**
         * 消息执行时间
         */
        public static final String MLT = "mlt";

        /**
         * 消息占用CPU时间
         */
        public static final String MCT = "mct";

        /**
         * 用户ID
         */
        public static final String UID = "uid";

    }
}
