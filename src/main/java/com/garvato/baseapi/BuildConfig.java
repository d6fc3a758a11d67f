package com.garvato.baseapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.garvato.baseapi";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 2911;
    public final static String VERSION_NAME = "88.2.8";
    public final static String promoTextShort = "吃瓜小视频，看跳舞，上吃瓜";
    public final static String promoTextLong = "这个直播有点意思！吃瓜小视频，看跳舞，上吃瓜!";

    public final static String hashtagText = "#吃瓜小视频#";
    public final static String videoTagText = "吃瓜小视频";
    public final static String liveTagText = "精彩直播";
}
