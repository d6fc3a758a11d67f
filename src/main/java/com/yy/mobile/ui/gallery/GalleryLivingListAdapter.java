/*
 * Pager adapter that makes one GalleryLivingPagerFragment per menu tab, with the tab index as its
 * argument. The page count and the page titles come from the menus list, which callers fill with
 * setMenus. setPrimaryItem records the page on screen so that callers can get it with
 * getCurrentFragment.
 */
package com.yy.mobile.ui.gallery;

import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.gson.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryLivingListAdapter extends FixedPageFragmentAdapter {

    private GalleryLivingPagerFragment currentFragment;
    /**
     * Public and returned as-is by getMenus, so outside code can change the list that drives
     * getCount and getPageTitle.
     */
    public List<MenuInfo> menus = new ArrayList<MenuInfo>();

    @Override
    public BaseLinkFragment getItem(int position) {
        return createPagerFragment(position);
    }

    public GalleryLivingListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only records the current page and does not call the base class's setPrimaryItem.
        currentFragment = (GalleryLivingPagerFragment) object;
    }

    public GalleryLivingPagerFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public PagerFragment createPagerFragment(int index) {
        if (!Logger2.isDebug()) {
            Logger2.debug("GalleryLivingListAdapter", index + "");
        }
        // The fragment receives only the index, so it finds its menu entry by that position.
        return GalleryLivingPagerFragment.newInstance(index);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    public List<MenuInfo> getMenus() {
        return menus;
    }

    /**
     * A null list is ignored, leaving the old menus in place; this method does not call
     * notifyDataSetChanged, so the pager shows the new menus only after the adapter is refreshed.
     */
    public void setMenus(List<MenuInfo> gMenus) {
        if (gMenus != null) {
            this.menus.clear();
            this.menus.addAll(gMenus);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).tabName;
    }
}
