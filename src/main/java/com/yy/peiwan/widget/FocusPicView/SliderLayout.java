/*
 * Wraps an InfiniteViewPager whose adapter repeats the slider list LOOPS times, so paging can
 * continue both ways. realPosition folds pager positions back to list indexes for the listeners
 * and the adapter. Auto cycling is a Runnable reposted on the main-thread Handler: startAutoCycle
 * arms it, dragging cancels it, settling to idle rearms it, and stopAutoCycle or release ends it.
 * Adding a slider keeps the shown page while jumping to the middle of the repeated range.
 */
package com.yy.peiwan.widget.FocusPicView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.widget.FocusPicView.Animations.BaseAnimationInterface;
import com.yy.peiwan.widget.FocusPicView.SliderTypes.BaseSliderView;
import com.yy.peiwan.widget.FocusPicView.Tricks.InfiniteViewPager;
import com.yy.peiwan.widget.FocusPicView.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus picture slider: its pages go round without end (with two or more), turn by
 * themselves every duration milliseconds while the auto cycle runs, and the listeners hear the
 * real page index.
 */
public class SliderLayout extends FrameLayout {

    /** How a page turns; Default is the pager's own slide. */
    public enum Transformer {
        Default
    }

    /**
     * The number of times the slider list repeats in the adapter once there are two or more
     * sliders; with 3 sliders the pager has 3000 positions.
     */
    private static final int LOOPS = 1000;

    private final InfiniteViewPager viewPager;
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final List<ViewPagerEx.OnPageChangeListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SliderAdapter adapter = new SliderAdapter();
    private BaseAnimationInterface customAnimation;
    private long duration = 4000;
    /**
     * Read by nextPage and by the idle callback, so clearing it stops reposting even if a post is
     * already queued.
     */
    private boolean cycling;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Stops reposting when cycling is off or only one slider is left; startAutoCycle must
            // then be called to resume.
            if (cycling && sliders.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, duration);
            }
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new InfiniteViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loops over a copy, so a listener may add listeners during the call.
                for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (customAnimation != null) {
                    // Finds the page by the adapter position that instantiateItem set as its tag.
                    // It can be null if that page is not attached.
                    View page = viewPager.findViewWithTag(position);
                    customAnimation.onCurrentItemShow(page);
                }
                for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // a hand on the pager holds the auto cycle until it lets go
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(nextPage);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && cycling) {
                    // Idle also follows each automatic turn, so the pending post is replaced and
                    // the delay counts from when the page settled.
                    handler.removeCallbacks(nextPage);
                    handler.postDelayed(nextPage, duration);
                }
                for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realPosition(int position) {
        // Example with 3 sliders: position 1501 maps to 1501 % 3 = 1. An empty list maps every
        // position to 0.
        return sliders.isEmpty() ? 0 : position % sliders.size();
    }

    public void setPresetTransformer(Transformer transformer) {
        viewPager.setPageTransformer(false, null);
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        this.customAnimation = animation;
    }

    /** Lets the pull-to-refresh frame around the slider leave sideways swipes to the pager. */
    public void setPeiClassicFrameLayout(PeiClassicFrameLayout frameLayout) {
        if (frameLayout != null) {
            frameLayout.disableWhenHorizontalMove(true);
        }
    }

    /** Milliseconds each page stays while the auto cycle runs. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addSlider(BaseSliderView slider) {
        // Taken before the add changes the size, so the same real page stays shown after the jump.
        int shown = realPosition(viewPager.getCurrentItem());
        sliders.add(slider);
        adapter.notifyDataSetChanged();
        if (sliders.size() > 1) {
            // start in the middle, so that there is room to go round both ways
            viewPager.setCurrentItem(sliders.size() * (LOOPS / 2) + shown, false);
        }
    }

    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    public int getFocusViewCount() {
        return sliders.size();
    }

    public void startAutoCycle() {
        cycling = true;
        // Removing first keeps repeated calls from queuing several timers.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(nextPage);
    }

    /** Stops the cycle and lets go of the pages and listeners. */
    public void release() {
        // Stops the timer first, so no turn runs on the emptied pager.
        stopAutoCycle();
        listeners.clear();
        removeAllSliders();
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single slider is not repeated, so it cannot be swiped past.
            return sliders.size() > 1 ? sliders.size() * LOOPS : sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getView is called on every instantiation because one slider can fill several
            // positions at once, and a view may have only one parent.
            View view = sliders.get(realPosition(position)).getView();
            view.setTag(position);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be destroyed and rebuilt on notifyDataSetChanged, so added or
            // removed sliders always show.
            return POSITION_NONE;
        }
    }
}
