package com.garvato.core.noble;

public class EntIdentity {
    public static boolean nobleUser;
    public boolean expired;
    public static String currentIdentity;

    public boolean isExpired() {
        return expired;
    }

    public static boolean isNobleUser() {
        return nobleUser;
    }
}
