/*
 * Builds one ScoreDetailFragment per tab, each with the same category id and its own type in the
 * arguments. FragmentPagerAdapter calls getItem only when it has no fragment for that position
 * yet, so a page's arguments are fixed when it is first made.
 */
package com.yy.peiwan.skill.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.peiwan.skill.ScoreDetailFragment;

/**
 * The three pages of a skill's score record, in the order of the tabs: all records (type 0), the
 * points won by finished orders (type 1) and those taken by refunded ones (type 2).
 */
public class RecordFragmentAdapter extends FragmentPagerAdapter {

    /**
     * A position is an index into this array, and getCount is its length, so each type added here
     * adds one tab.
     */
    private static final int[] TYPES = {0, 1, 2};

    private final long categoryId;

    public RecordFragmentAdapter(FragmentManager fm, long categoryId) {
        super(fm);
        this.categoryId = categoryId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putLong(ScoreDetailFragment.EXTRA_CATEGORY_ID, categoryId);
        arguments.putInt(ScoreDetailFragment.EXTRA_INFO, TYPES[position]);
        return ScoreDetailFragment.newInstance(arguments);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }
}
