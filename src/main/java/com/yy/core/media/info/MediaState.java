package com.yy.core.media.info;

/**
 * Constant order fixes each ordinal value, so new states belong at the end.
 */
public enum MediaState {
    Start_Video, // 开始视频
    Stop_Video, // 停止视频
    Auto_Stop_Video, // 自动停止视频
}
