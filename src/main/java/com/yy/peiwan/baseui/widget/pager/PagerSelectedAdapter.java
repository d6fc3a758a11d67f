/*
 * Fragment-backed pager adapter that keeps its own position-indexed lists of live PagerFragments
 * and of saved states for destroyed pages. ViewPager calls it in PagerAdapter order:
 * instantiateItem and destroyItem queue adds and removes on one shared transaction, setPrimaryItem
 * picks the visible page, and finishUpdate commits and runs the transaction at once. A destroyed
 * page's state is handed to the fragment created later for that position. saveState and
 * restoreState carry both lists across recreation, and subclasses supply pages through
 * createFragment.
 */
package com.yy.peiwan.baseui.widget.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerSelectedAdapter extends PagerAdapter {
    private static final String logTag = "PagerSelected";

    private static final boolean DEBUG = false;
    private final FragmentManager fragmentManager;
    /**
     * Opened by the first add or remove in an update pass and shared until finishUpdate commits
     * it; null means nothing is pending.
     */
    private FragmentTransaction transaction = null;

    /**
     * Indexed by position and padded with nulls; an entry is written only when that page is
     * destroyed.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();

    //缓存已经创建的fragment
    private ArrayList<PagerFragment> fragments = new ArrayList<PagerFragment>();
    private Fragment currentFragment = null;

    /**
     * One-shot flag: the next finishUpdate that commits a transaction calls onPageSelected and
     * onPageInitialized on the primary page, then clears it.
     */
    private boolean notifySelected;

    public PagerSelectedAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract PagerFragment createFragment(int pos);

    public PagerFragment getFragment(int pos) {
        // Returns null both for positions past the list and for slots whose page was destroyed.
        return pos < fragments.size() ? fragments.get(pos) : null;
    }

    public List<PagerFragment> getOtherFragments(int pos) {
        List<PagerFragment> ret = new ArrayList<PagerFragment>();
        PagerFragment fragment = getFragment(pos);
        if (fragment != null) {
            ret.addAll(fragments);
            ret.remove(fragment);
        } else {
            // Returns null rather than an empty list when pos has no live page; otherwise the
            // result can still hold null slots for destroyed pages.
            ret = null;
        }
        return ret;
    }

    public int indexOfFragment(PagerFragment fragment) {
        return fragment != null && fragments.contains(fragment) ?
                fragments.indexOf(fragment) : -1;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        //空，不实现
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A live cached page is returned without touching the transaction, so instantiating the
        // same position again does not add the fragment twice.
        if ((fragments.size() > position) && fragments.get(position) != null) {
            return fragments.get(position);
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        PagerFragment fragment = createFragment(position);
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = savedStates.get(position);
            if(savedState != null){
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads with nulls so set(position) is in range; for example, size 1 and position 3 adds
        // three nulls to reach size 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragment.setPosition(position);
        // New pages start hidden; setPrimaryItem later makes exactly one of them visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        transaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }

        // The state is captured before the remove is queued, while the fragment is still attached
        // to the manager.
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));

        fragments.set(position, null);

        transaction.remove(fragment);
    }

    //设置主页面，这里这个有可能不是最后可见的fragment
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Visibility changes only when the primary page changes, and the previous page is hidden
        // first; repeated calls for the same page do nothing.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running the transaction now means the fragments are added before the callbacks
            // below, which fire only on passes that actually committed a transaction.
            fragmentManager.executePendingTransactions();
            if (currentFragment != null && currentFragment instanceof PagerFragment
                    && notifySelected) {
                ((PagerFragment) currentFragment).onPageSelected(fragments.indexOf(currentFragment));
                ((PagerFragment) currentFragment).onPageInitialized(0);
                notifySelected = false;
            }
        }
    }

    public void setNotifySelected(boolean notifySelected) {
        this.notifySelected = notifySelected;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            // Saved states are stored under "states" as one array, nulls included, so their
            // indexes still match positions on restore.
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                // Each live fragment is stored under "f" plus its position, for example "f2",
                // which restoreState parses back to index 2.
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            // Both lists are rebuilt from the bundle, replacing whatever this adapter held before.
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // Only the per-page keys start with "f"; the "states" key does not.
                if (key.startsWith("f")) {
                    int index = StringUtils.safeParseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f instanceof PagerFragment) {
                        ((PagerFragment) f).onRestored();
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored pages start hidden, like new ones, until setPrimaryItem shows
                        // one.
                        f.setMenuVisibility(false);
                        fragments.set(index, (PagerFragment) f);
                    } else {
                        MLog.warn(logTag, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

}
