/*
 * Builds one ImageDetailFragment per url for a ViewPager, using the state-saving fragment adapter
 * so off-screen pages can be torn down and rebuilt. It keeps its own copy of the url list, edited
 * in place by resetUrls and appendUrls.
 */
package com.yy.peiwan.im.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageViewagerAdapter extends FragmentStatePagerAdapter {
    public List<String> urls;
    public ImageDetailFragment currentFragment;
    public ImageDetailFragment.OnImageClickListener imageClickListener;

    public ImageViewagerAdapter(FragmentManager fm, List<String> urls, ImageDetailFragment.OnImageClickListener imageClickListener) {
        super(fm);
        if (urls != null)
            this.urls = new ArrayList<String>(urls);
        if (imageClickListener != null)
            this.imageClickListener = imageClickListener;
    }

    public void appendUrls(List<String> newUrls) {
        // Starting at the current end removes nothing, so newUrls are simply added.
        resetUrls(urls.size(), newUrls);
    }

    /**
     * Items from currentPosition onward are replaced by newUrls. A null newUrls leaves
     * everything unchanged.
     */
    public void resetUrls(int currentPosition, List<String> newUrls) {
        if (newUrls != null) {
            urls.subList(currentPosition, urls.size()).clear();
            // For example [a, b, c] with currentPosition 1 and newUrls [x] becomes [a, x].
            urls.addAll(currentPosition, newUrls);
            notifyDataSetChanged();
        }
    }


    @Override
    public Fragment getItem(int position) {

        // Holds the most recently created page, which need not be the one on screen since
        // neighbouring pages are built ahead.
        currentFragment = ImageDetailFragment.newInstance(urls.get(position));
        currentFragment.setImageClickListener(imageClickListener);

        return currentFragment;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }
}
