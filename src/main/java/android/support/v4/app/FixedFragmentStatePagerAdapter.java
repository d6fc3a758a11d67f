/*
 * Restores the saved page state through the parent adapter. If that restore throws
 * IllegalStateException, it logs the message and carries on, so the pager makes the pages it needs
 * again.
 */
package android.support.v4.app;

import android.os.Parcelable;
import android.util.Log;

/**
 * A FragmentStatePagerAdapter whose restoreState survives a saved state that names fragments the
 * fragment manager no longer holds: the pages are then made anew instead of the restore throwing.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "FixedFragmentStatePager";

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            Log.w(TAG, "saved pages dropped: " + e.getMessage());
        }
    }
}
