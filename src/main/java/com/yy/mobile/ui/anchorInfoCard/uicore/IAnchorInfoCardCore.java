package com.yy.mobile.ui.anchorInfoCard.uicore;

import android.support.v4.app.FragmentManager;

import com.garvato.core.IBaseCore;

/**
 * Shows a user's info card over a screen.
 */
public interface IAnchorInfoCardCore extends IBaseCore {

    /** The card of an anchor. */
    void showAnchorInfoCard(FragmentManager fragmentManager, long uid, boolean fromChannel);

    /** The card of a user who is not an anchor. */
    void showAnchorInfoCardAlt(FragmentManager fragmentManager, long uid, boolean fromChannel);
}
