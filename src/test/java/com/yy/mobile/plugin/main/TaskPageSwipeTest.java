/*
 * Signs in, enters the main screen through MainPluginHost with START_MAIN, and recreates it as the
 * system would. It then checks that the task tab's header still switches between the child pages
 * tagged ActiveFragment and MasterFragment. The test runs with MainPluginHost's tab shadows and
 * native graphics.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.home.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The task tab's header switches between its active and master pages, also once the system has
 * recreated the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class TaskPageSwipeTest {

    @Test
    public void theHeaderSwitchesPagesAfterTheMainScreenIsRecreated() throws Exception {
        SignedInHost.start();
        Intent started = MainPluginHost.enter("START_MAIN", null);
        ActivityController<? extends Activity> main = Robolectric.buildActivity(MainPluginHost.screenOf(started), started).setup();
        SignedInHost.idle();
        // Recreation rebuilds the activity, so fragments are looked up after this, through the new
        // activity's manager.
        main.recreate();
        SignedInHost.idle();

        // The search is recursive because the task tab may sit inside another fragment's child
        // manager.
        TaskFragment task = find(((FragmentActivity) main.get()).getSupportFragmentManager());
        assertNotNull("no task tab", task);
        // Looking up by tag finds the fragments that exist after recreation, not instances made
        // before it.
        Fragment active = task.getChildFragmentManager().findFragmentByTag("ActiveFragment");
        Fragment master = task.getChildFragmentManager().findFragmentByTag("MasterFragment");
        active.getView().findViewById(R.id.tv_task_master).performClick();
        SignedInHost.idle();
        // Both pages are checked, so a page shown on top of the other would fail.
        assertTrue(master.isVisible());
        assertFalse(active.isVisible());
        master.getView().findViewById(R.id.tv_task_active).performClick();
        SignedInHost.idle();
        assertTrue(active.isVisible());
        assertFalse(master.isVisible());
    }

    private static TaskFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TaskFragment) {
                return (TaskFragment) fragment;
            }
            // getFragments may hold null entries; a null is skipped instead of recursed into.
            TaskFragment inner = fragment == null ? null : find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
