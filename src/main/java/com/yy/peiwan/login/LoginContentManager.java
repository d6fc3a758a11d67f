/*
 * Swaps fragments inside one container view of a FragmentActivity, creating each new fragment by
 * reflection from its class. switchFragment does nothing when the container already holds that
 * class. Otherwise it picks enter and exit animations from the class shown last, records the new
 * class, attaches arguments and commits a replace. The last-shown class sits in a static field, so
 * every instance shares it.
 */
package com.yy.peiwan.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.yy.common.mLog.MLog;
import com.yy.mobile.plugin.main.R;

public class LoginContentManager {
    private int containerId;
    FragmentActivity activity;
    /**
     * Static, so one value is shared by all instances in the process. While it is null, or holds
     * any class not matched in switchFragment, no custom animation is set.
     */
    public static Class currentFragmentClass;

    public LoginContentManager(FragmentActivity activity, int contentId) {
        this.activity = activity;
        containerId = contentId;
    }

    /**
     * Needs an accessible no-argument constructor. Returns null, after logging, when the class is
     * not a Fragment or cannot be instantiated.
     */
    private Fragment createFragment(Class clazz) {
        Fragment fragment = null;
        try {
            if (Fragment.class.isAssignableFrom(clazz)) {
                fragment = (Fragment) clazz.newInstance();
            } else {
                MLog.error(this, "t is not extends from fragment");
            }
        } catch (InstantiationException | IllegalAccessException e) {
            MLog.error(this, clazz.toString());
        }
        return fragment;
    }

    /**
     * 切换Fragment
     *
     * @param fragmentClass 切换Fragment
     * @param flag          标志，可以为null
     * @param bundle        参数配置，可以为null
     */
    public void switchFragment(Class fragmentClass, String flag, Bundle bundle) {
        // isInstance also matches subclasses, so a subclass of the requested class already in the
        // container counts as a match and nothing happens.
        if (fragmentClass.isInstance(
                activity.getSupportFragmentManager().findFragmentById(containerId))) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment f = createFragment(fragmentClass);
        // Leaving Register always fades in and slides out to the right. From Login, going to
        // Register slides in with no exit animation (0), and any other target fades in and slides
        // out. Leaving LoginPre always slides in.
        if (currentFragmentClass == RegisterFragment.class) {
            ft.setCustomAnimations(R.anim.alpha_in, com.yy.core.R.anim.fragment_slide_right_exit);
        } else if (currentFragmentClass == LoginFragment.class) {
            if (fragmentClass == RegisterFragment.class) {
                ft.setCustomAnimations(com.yy.core.R.anim.fragment_slide_right_enter, 0);
            } else {
                ft.setCustomAnimations(R.anim.alpha_in, com.yy.core.R.anim.fragment_slide_right_exit);
            }
        } else if (currentFragmentClass == LoginPreFragment.class) {
            ft.setCustomAnimations(com.yy.core.R.anim.fragment_slide_right_enter, 0);
        }
        // Recorded before the commit, so the next call picks its animation from this class.
        currentFragmentClass = fragmentClass;
        // The new fragment always gets a non-null arguments bundle.
        if (bundle != null) {
            f.setArguments(bundle);
        } else {
            f.setArguments(new Bundle());
        }
        ft.replace(containerId, f, flag);
        // Lets the switch happen even after the activity has saved its state, instead of throwing.
        ft.commitAllowingStateLoss();
    }
}
