package com.yy.mobile.ui.profile.anchor;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * The base of the tabs of a user's works (short videos, songs, replays): their select page tells
 * them when its "more" chooser closes and when the order it shows changes. The tabs reload from
 * their own state, so by default nothing more is done.
 */
public class UserBaseFragment extends BaseLinkFragment {

    /** The select page's "more" chooser has closed. */
    public void resetMoreState() {
    }

    /** The select page switched between the newest and the hottest works. */
    public void onProductTabChanged() {
    }
}
