/*
 * Describes a tab by a route id string, two resource ids for its title and icon, and the fragment
 * class behind it.
 */
package com.yy.mobile.ui.home;

import android.support.v4.app.Fragment;

/**
 * A tab of the main screen or of a page's tab row: its route id, title, icon and fragment.
 */
public interface ITabId {

    String getId();

    int getFragmentNameId();

    int getDrawableId();

    /** The fragment the tab shows, found by its route; null when no fragment serves the route. */
    Class<? extends Fragment> getFragment();
}
