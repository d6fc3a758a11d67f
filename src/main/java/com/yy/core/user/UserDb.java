/*
 * Lazy singleton: the synchronized getInstance creates it on the first call, and the private
 * constructor leaves no other way to get one.
 */
package com.yy.core.user;

/**
 * The users' profiles kept on the device (table USER_INFO, see UserInfoDao).
 */
public class UserDb implements IUserDbCore {

    private static UserDb instance;

    public static synchronized UserDb getInstance() {
        if (instance == null) {
            instance = new UserDb();
        }
        return instance;
    }

    private UserDb() {
    }
}
