/*
 * Tests RxTimerUtil's static timer and interval. The computation scheduler is routed to a
 * TestScheduler and the main-thread scheduler to trampoline, so advancing the clock runs the ticks
 * at once on the test thread. After each test, RxTimerUtil.dispose and resets of both plugin hooks
 * keep one test's schedulers out of the next.
 */
package com.yy.peiwan.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxTimerUtilTest {

    @After
    public void resetSchedulers() {
        RxTimerUtil.dispose();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aTimerThatEndsLeavesAnIntervalStartedAfterItRunning() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        List<Long> ticks = new ArrayList<>();

        // Starts a 100 ms timer with a null callback; the interval started after it must keep
        // running once the timer ends.
        RxTimerUtil.startTimer(100, null);
        RxTimerUtil.startInterval(50, ticks::add);
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);

        // 300 ms at 50 ms per tick gives 6 ticks, so the ending of the 100 ms timer must not have
        // cancelled the interval.
        assertEquals(6, ticks.size());
    }

    @Test
    public void disposeStopsAnIntervalThatAnotherStartFollowed() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        List<Long> ticks = new ArrayList<>();

        RxTimerUtil.startInterval(50, ticks::add);
        RxTimerUtil.startInterval(50, ticks::add);
        // Zero ticks afterwards means that neither of the two back-to-back intervals fires after
        // this single dispose.
        RxTimerUtil.dispose();
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);

        assertEquals(0, ticks.size());
    }
}
