/*
 * Registers back listeners under returned ids; pass the id back to remove one.
 */
package com.yy.mobile.ui.basicchanneltemplate;

public interface BackPressedDispatcher {
    int addBackPressedListener(BackPressedListener listener);
    void removeBackPressedListener(int uniqueId);
}
