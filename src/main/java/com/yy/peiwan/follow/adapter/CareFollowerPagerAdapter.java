/*
 * Pager adapter for two tabs, with the follower list at position 0 and the care list at position
 * 1. Both fragments are created once in the constructor, so getItem returns the same instances and
 * getCount is always 2. Tab titles come from string resources.
 */
package com.yy.peiwan.follow.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.follow.view.CareFragment;
import com.yy.peiwan.follow.view.FollowerFragment;

import java.util.ArrayList;
import java.util.List;

public class CareFollowerPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * These positions are also list indexes for add(index, …), so FOLLOWER_PAGE must be added
     * first. Calling add(1, …) on an empty list throws IndexOutOfBoundsException.
     */
    private static final int FOLLOWER_PAGE = 0;
    private static final int CARE_PAGE = 1;
    private List<Fragment> fragments = new ArrayList<>();
    private Context context;
    public CareFollowerPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragments.clear();
        this.fragments.add(FOLLOWER_PAGE,FollowerFragment.newInstance());
        this.fragments.add(CARE_PAGE,CareFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 gets an empty title.
        return position ==FOLLOWER_PAGE?context.getResources().getString(R.string.str_my_follower):
                (position==CARE_PAGE?context.getResources().getString(R.string.str_my_care):"");
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
