/*
 * Supplies a two-tab pager of moment lists. The constructor builds both MomentListFragment
 * instances up front, each with an "extra_moment_type" argument of 2 or 3, and the pager reads the
 * fragments and their titles by position.
 */
package com.yy.peiwan.moment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.peiwan.moment.MomentListFragment;

import java.util.ArrayList;
import java.util.List;

public class MomentFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed in step with fragments, so its length must match the fragment list or getPageTitle
     * goes out of bounds.
     */
    String[] titles = new String[]{"最新", "关注"};

    public MomentFragmentAdapter(FragmentManager fm) {
        super(fm);
        Bundle latestArgs = new Bundle();
        latestArgs.putInt("extra_moment_type", 2);
        fragments.add(MomentListFragment.newInstance(latestArgs));

        Bundle followingArgs = new Bundle();
        followingArgs.putInt("extra_moment_type", 3);
        fragments.add(MomentListFragment.newInstance(followingArgs));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance on every call rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
