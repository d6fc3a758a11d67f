/*
 * Extends the support FragmentTabHost by recording each tab's tag in the order the tabs are added,
 * so a tag can be looked up by place and by presence. The current tab's fragment is found through
 * the activity's fragment manager under that same tag.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host: a fragment tab host that also hands out the fragment of the current
 * tab, finds a tab's place by its tag, and tells which tabs it does not have.
 */
public class HomeFragmentTabHost extends FragmentTabHost {

    /**
     * Tags in the order addTab received them, so the index of a tag is the order in which its tab
     * was added; duplicates are kept.
     */
    private final List<String> tags = new ArrayList<>();

    public HomeFragmentTabHost(Context context) {
        super(context);
    }

    public HomeFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    /** The fragment shown for the current tab, or null before one is shown. */
    public Fragment getCurrentFragment() {
        String tag = getCurrentTabTag();
        // The lookup goes through the context's fragment manager, so a host whose context is not a
        // FragmentActivity always yields null.
        if (tag == null || !(getContext() instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The place of the tab with this tag, or -1 when there is none. */
    public int getTabIndex(String tag) {
        return tags.indexOf(tag);
    }

    /** Whether this build of the main screen goes without the tab. */
    public boolean isTabDisabled(ITabId tabId) {
        // A null tab id counts as disabled; otherwise its id must match a tag added through
        // addTab.
        return tabId == null || !tags.contains(tabId.getId());
    }
}
