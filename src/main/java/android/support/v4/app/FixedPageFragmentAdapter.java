package android.support.v4.app;

/**
 * A FragmentPagerAdapter for a fixed set of pages: each page, once made, stays in the fragment
 * manager and is only detached while off screen.
 */
public abstract class FixedPageFragmentAdapter extends FragmentPagerAdapter {

    public FixedPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
