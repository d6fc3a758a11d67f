/*
 * Declares an object with a long unique id and a check against another id.
 */
package com.yy.mobile.ui.utils;

public interface Identifiable {
    boolean isSameId(long id);
    long getUniqueId();
}
