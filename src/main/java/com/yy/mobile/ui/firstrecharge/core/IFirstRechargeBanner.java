/*
 * The host page drives the banner: attach puts it in place, load and playEffect act on it, and
 * release ends its use.
 */
package com.yy.mobile.ui.firstrecharge.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The first-recharge offer banner the live plug-in shows on the recharge page.
 */
public interface IFirstRechargeBanner {

    /** Puts the banner in the container, at the given position among its children. */
    void attach(Activity activity, ViewGroup container, int index);

    void load();

    /** Plays the banner's effect after a recharge. */
    void playEffect();

    void release();
}
