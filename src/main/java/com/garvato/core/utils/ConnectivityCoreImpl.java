package com.garvato.core.utils;

public class ConnectivityCoreImpl {
    public static String instance;

    public static String getInstance() {
        return instance;
    }
}
