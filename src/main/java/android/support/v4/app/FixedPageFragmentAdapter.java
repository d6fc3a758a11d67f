/*
 * Records every fragment the pager instantiates, keyed by its position. getPosFragment can then
 * hand back a page's fragment later without searching the fragment manager.
 */
package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter for a fixed set of pages: each page, once made, stays in the fragment
 * manager and is only detached while off screen.
 */
public abstract class FixedPageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Filled only by instantiateItem and never cleared; instantiating the same position again
     * replaces the entry.
     */
    private final SparseArray<Fragment> pageFragments = new SparseArray<Fragment>();

    public FixedPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The parent returns an Object, so only real fragments are recorded.
        if (item instanceof Fragment) {
            pageFragments.put(position, (Fragment) item);
        }
        return item;
    }

    /** The page fragment made for a position, or null before the pager has made it. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getPosFragment(int position) {
        return (T) pageFragments.get(position);
    }
}
