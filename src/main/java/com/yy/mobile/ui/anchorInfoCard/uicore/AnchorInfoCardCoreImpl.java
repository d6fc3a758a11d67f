/*
 * Maps the two card requests onto one fragment. showAnchorInfoCard opens it with the anchor flag
 * set, so its button goes to the person page, and showAnchorInfoCardAlt opens it with the flag
 * clear, so the button goes to the profile page.
 */
package com.yy.mobile.ui.anchorInfoCard.uicore;

import android.support.v4.app.FragmentManager;

import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardFragment;

/**
 * Shows the info card (AnchorInfoCardFragment) with the given fragment manager. The card has no
 * actions of a channel in this plug-in, so it is the same whether it is opened from one or not.
 */
public class AnchorInfoCardCoreImpl extends AbstractBaseCore implements IAnchorInfoCardCore {

    @Override
    public void showAnchorInfoCard(FragmentManager fragmentManager, long uid, boolean fromChannel) {
        AnchorInfoCardFragment.show(fragmentManager, uid, true);
    }

    @Override
    public void showAnchorInfoCardAlt(FragmentManager fragmentManager, long uid, boolean fromChannel) {
        AnchorInfoCardFragment.show(fragmentManager, uid, false);
    }
}
