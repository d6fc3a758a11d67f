/*
 * showFragment switches a container between step fragments. It hides every other fragment in
 * containerId, then either adds a new instance under the tag or shows the one already there with
 * its arguments merged. The type given to the constructor goes into the arguments unless the
 * caller already set KEY_TYPE.
 */
package com.yy.peiwan.order.speedorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows the steps of a speed order one at a time in the activity's container: each step is a
 * fragment, made once per tag and shown again later, the others hidden. Every step gets the
 * order side ("type": 0 for the one who orders, 1 for the one who takes it) in its arguments.
 */
public class SopContentManager {

    public static final String KEY_TYPE = "type";

    private final FragmentActivity activity;
    private final int containerId;
    private final int type;

    public SopContentManager(FragmentActivity activity, int containerId, int type) {
        this.activity = activity;
        this.containerId = containerId;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Shows the step of this class under tag, with these arguments; null if it can't now. */
    public Fragment showFragment(Class<? extends Fragment> fragmentClass, String tag, Bundle args) {
        if (activity == null || activity.isFinishing() || fragmentClass == null) {
            return null;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Copies args so the caller's bundle is not changed when the type is added below.
        Bundle arguments = args != null ? new Bundle(args) : new Bundle();
        if (!arguments.containsKey(KEY_TYPE)) {
            arguments.putInt(KEY_TYPE, type);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment shown : manager.getFragments()) {
            // Only fragments in this container are hidden; the fragment under the requested tag is
            // skipped and shown below.
            if (shown != null && shown.getId() == containerId && !tag.equals(shown.getTag())) {
                transaction.hide(shown);
            }
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
            transaction.add(containerId, fragment, tag);
        } else {
            if (fragment.getArguments() != null) {
                // An existing fragment that has no arguments keeps none; one that has them gets
                // the new values written over the old ones.
                fragment.getArguments().putAll(arguments);
            }
            transaction.show(fragment);
        }
        // Commits even after the state was saved; the switch may then be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss();
        return fragment;
    }
}
