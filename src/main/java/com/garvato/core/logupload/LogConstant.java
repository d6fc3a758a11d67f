/*
 * Holds the string keys for the log switch extension field and the performance log switch setting.
 */
package com.garvato.core.logupload;

public class LogConstant {
    /** 日志打印开关拓展字段名称 */
    public final static String LOG_SWITCH_INFO_KEY="LogSwitchInfo";
    /** 性能性开关的配置名称 */
    public final static String PERF_LOG_SWITCH_KEY_NAME="PERF_LOG_SWITCH_KEY";
}
