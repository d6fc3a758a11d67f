/*
 * Base for home-page list items, carrying the view type, category id and title; equality and hash
 * use uiType alone.
 */
package com.yy.core.home;

import com.google.gson.annotations.Expose;
import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class MainBaseData {

    @Expose public int uiType;
    public long categoryId;
    public String title;

    public MainBaseData() {}

    public MainBaseData(int type) {
        uiType = type;
    }

    @Override
    public String toString() {
        return "MainBaseData{" +
                "uiType=" + uiType +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Items of the same uiType compare equal despite different content, so lookups by equals
        // match any item of that type.
        return this == obj || obj instanceof MainBaseData && uiType == ((MainBaseData)obj).uiType;
    }

    @Override
    public int hashCode() {
        return uiType;
    }
}
