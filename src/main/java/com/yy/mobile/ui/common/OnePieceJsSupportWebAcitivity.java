/*
 * Tells the loaded page it is showing again by running onepieceWebViewAppear() on every resume
 * except the first one after creation, which firstResume skips.
 */
package com.yy.mobile.ui.common;

public class OnePieceJsSupportWebAcitivity extends JsSupportWebAcitivity {
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getWebViewFragment() != null)
            getWebViewFragment().loadJavaScript("javascript:onepieceWebViewAppear()");
    }
}
