package com.garvato.core.shenqu;

public class ShenquUtils {
    public static String shenquFolderPath;

    public static boolean containsEmoji(String arg0) {
        return false;
    }

    public void dpiToRatio(String arg0) {
    }

    public static int getResType(long arg0) {
        return 0;
    }

    public void getResourceType(long arg0) {
    }

    public static String getShenquFolderPath() {
        return shenquFolderPath;
    }

    public static String getTimeString(long arg0, String arg1) {
        return null;
    }

    public void parseDpi(String arg0) {
    }

    public static long parseOccurTime(String arg0) {
        return 0;
    }

    public static long parseTime(String arg0) {
        return 0;
    }
}
