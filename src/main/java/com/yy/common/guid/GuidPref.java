/*
 * Wraps the private SharedPreferences file "GuidPref" as a singleton and stores the encrypted UUID
 * string under the key "uuid".
 */
package com.yy.common.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppContextHolder;
import com.yy.common.util.YSharedPref;

public class GuidPref extends YSharedPref {

    private GuidPref(SharedPreferences pref) {
        super(pref);
    }

    public final static String PREF_NAME = "GuidPref";

    public final static String KEY_UUID = "uuid";

    private static GuidPref instance;

    /**
     * Synchronized lazy creation. It needs the app context from AppContextHolder to be available at first
     * call.
     */
    public synchronized static GuidPref getInstance() {
        if (null == instance) {
            SharedPreferences pref = AppContextHolder.getInstance().getAppContext()
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            instance = new GuidPref(pref);
        }

        return instance;
    }

    public void setUuid(String uuid)
    {
        // Goes through the singleton, which is the only instance because the constructor is
        // private.
        getInstance().setString(KEY_UUID, uuid);
    }

    public String getUuid()
    {
        // Returns "" when nothing is stored, which GuidImpl treats as absent.
        return getInstance().getStringOrDefault(KEY_UUID,"");
    }
}
