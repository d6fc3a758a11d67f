/*
 * Supplies a two-page pager, with the skill page for the given uid at position 0 and a moment list
 * at position 1. Both fragments are built once in the constructor and kept in a list that getItem
 * and getCount read.
 */
package com.yy.peiwan.profile.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.peiwan.moment.MomentListFragment;
import com.yy.peiwan.profile.view.PersonSkillFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<>();

    public PersonPagerAdapter(FragmentManager fm, long uid) {
        super(fm);
        Bundle skillArgs = new Bundle();
        skillArgs.putLong("uid", uid);
        PersonSkillFragment skillFragment = PersonSkillFragment.newInstance(skillArgs);
        Bundle momentArgs = new Bundle();
        // The moment page gets type 1 and, unlike the skill page, no uid argument.
        momentArgs.putInt("extra_moment_type", 1);
        MomentListFragment momentFragment = MomentListFragment.newInstance(momentArgs);
        fragments.clear();
        fragments.add(skillFragment);
        fragments.add(momentFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
