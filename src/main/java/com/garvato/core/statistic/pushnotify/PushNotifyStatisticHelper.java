package com.garvato.core.statistic.pushnotify;

public class PushNotifyStatisticHelper {
    public static String pushProperty;

    public static void buildUserInputPasswordProperty() {
    }

    public static String getPushProperty() {
        return pushProperty;
    }
}
