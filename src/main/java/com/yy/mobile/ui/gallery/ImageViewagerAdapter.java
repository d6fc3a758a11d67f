/*
 * Supplies the pager with one GalleryImageDetailFragment per URL from its own copy of the list,
 * giving each page the click listener passed at construction.
 */
package com.yy.mobile.ui.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 预览图片 ViewPagerAdapter
 *
 */
public class ImageViewagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 最近一次创建的页面
     */
    public GalleryImageDetailFragment currentFragment;
    public List<String> urls;
    public GalleryImageDetailFragment.OnImageClickListener clickListener;

    public ImageViewagerAdapter(FragmentManager fm, List<String> urls,
            GalleryImageDetailFragment.OnImageClickListener l) {
        super(fm);
        if (urls != null) {
            // Copied, so later changes to the caller's list need addUrls or insertUrls; a null
            // list leaves urls null and getCount returns 0.
            this.urls = new ArrayList<String>(urls);
        }
        if (l != null)
            clickListener = l;
    }

    public void addUrls(List<String> newUrls) {
        insertUrls(urls.size(), newUrls);
    }

    /**
     * Null newUrls is ignored; otherwise the URLs go in at index and the pager is told to refresh.
     */
    public void insertUrls(int index, List<String> newUrls) {
        if (newUrls != null) {
            urls.addAll(index, newUrls);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are built on demand from the URL at that position.
        currentFragment = GalleryImageDetailFragment.newInstance(urls.get(position));
        currentFragment.setOnImageClickListener(clickListener);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }
}
