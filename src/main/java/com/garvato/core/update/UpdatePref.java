package com.garvato.core.update;

public class UpdatePref {
    public static String instance;

    public static String getInstance() {
        return instance;
    }
}
