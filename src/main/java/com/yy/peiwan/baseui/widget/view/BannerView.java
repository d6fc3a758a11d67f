/*
 * A RelativeLayout that shows a looping, auto-scrolling image banner. A ViewPager driven by
 * BannerAdpter fills the view, and a RadioGroup of indicator dots sits at the bottom center.
 * setDataList loads the items, builds one dot per item, moves to the first real page and starts
 * auto-scroll. Auto-scroll posts a task every 4000 ms that moves one page past the adapter's
 * stored position. The page listener checks the dot for the real index. Landing on either copy
 * page records a pending jump, carried out without animation once scrolling goes idle. The inner
 * LoopViewPager pauses auto-scroll while touched and resumes it on release. It also decides
 * whether a drag is horizontal, which the banner takes, or vertical, which is left to the parent,
 * and reports to the IParent callback through setRefreshing.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.module.BannerItemData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.DensityUtil;

import java.util.List;

public class BannerView extends RelativeLayout {
    private ViewPager viewPager;
    private BannerAdpter adapter;
    private RadioGroup indicatorGroup;
    /**
     * Index of the dot checked last, kept in the range 0 to real count minus 1.
     */
    private int currentIndicator = 0;

    /**
     * 0 means no jump, 1 means jump to page 1 (the first real item), and 2 means jump to page
     * count-2 (the last real item).
     */
    private int pendingJump = 0;
    private Context context;

    /**
     * Set only by the two-argument constructor; when it is null, every setRefreshing call is
     * skipped.
     */
    private IParent parentCallback;

    public BannerView(Context context, IParent parent) {
        super(context);
        initView(context);
        parentCallback = parent;
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // LoopViewPager is an inner class, so it can read parentCallback. The IBannerView bridge
        // lets it pause and resume auto-scroll and read the page count. getItemCount reads the
        // adapter field at call time, so it follows a later setAdapter.
        viewPager = new LoopViewPager(this.context, new IBannerView() {
            @Override
            public void resumeAutoScroll() {
                startAutoScroll();
            }

            @Override
            public void pauseAutoScroll() {
                stopAutoScroll();
            }

            @Override
            public int getItemCount() {
                return adapter.getCount();
            }
        });
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new BannerAdpter(this.context);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so the copy pages next to
        // the edges are already built.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored on every selection, because autoScrollTask moves from this position.
                adapter.setCurrentPosition(position);
                // With one page or none there are no loop copies, so no dot is changed here.
                if (adapter.getCount() > 1) {
                    // The last page is the copy of item 0, so dot 0 is checked and a jump to page
                    // 1 is queued.
                    if (position == adapter.getCount() - 1) {
                        pendingJump = 1;
                        currentIndicator = 0;
                        // Skips the dot update when there are fewer dots than the index.
                        if (indicatorGroup.getChildCount() > currentIndicator) {
                            RadioButton indexBtn = (RadioButton) indicatorGroup.getChildAt(currentIndicator);
                            indexBtn.setChecked(true);
                        }
                    } else if (position == 0) {
                        // Page 0 is the copy of the last item, so the last dot is checked and a
                        // jump to page count-2 is queued.
                        currentIndicator = adapter.getRealCount() - 1;
                        if (indicatorGroup.getChildCount() > currentIndicator) {
                            RadioButton indexBtn = (RadioButton) indicatorGroup.getChildAt(currentIndicator);
                            indexBtn.setChecked(true);
                        }
                        pendingJump = 2;
                    } else {
                        // Example: page 2 shows item 1, so dot 1 is checked.
                        int index = position - 1;
                        if (indicatorGroup.getChildCount() > index) {
                            RadioButton indexBtn = (RadioButton) indicatorGroup.getChildAt(index);
                            indexBtn.setChecked(true);
                            currentIndicator = index;
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump has no animation and lands on the real page with the same image. With
                // 3 items, page 4 goes to page 1 and page 0 goes to page 3.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The jump waits for idle so the swipe or auto-scroll onto the copy page
                    // finishes before the pager moves.
                    if (pendingJump == 1) {
                        viewPager.setCurrentItem(1, false);
                        pendingJump = 0;
                    } else if (pendingJump == 2) {
                        viewPager.setCurrentItem(adapter.getCount() - 2, false);
                        pendingJump = 0;
                    }
                }
            }
        });
        indicatorGroup = new RadioGroup(this.context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The dots sit 8 dp above the bottom edge.
        params.setMargins(0, 0, 0, DensityUtil.dip2px(this.context, 8));
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);

        indicatorGroup.setLayoutParams(params);
        addView(viewPager);
        addView(indicatorGroup);
    }

    public BannerAdpter getAdapter() {
        return this.adapter;
    }

    /**
     * Replaces both the field and the pager's adapter, so the page listener and auto-scroll use
     * the new one. The dots are not rebuilt here.
     */
    public void setAdapter(BannerAdpter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public void setDataList(List<BannerItemData> items) {
        // A null list is ignored and nothing changes.
        if (items != null && adapter!=null && viewPager!=null) {
            // The pending auto-scroll is removed first, so it cannot move the pager while the data
            // changes.
            stopAutoScroll();
            adapter.setDataList(items);
            indicatorGroup.removeAllViews();
            if (items.size() > 0) {
                indicatorGroup.setVisibility(VISIBLE);
            } else {
                indicatorGroup.setVisibility(GONE);
            }
            int margin = DensityUtil.dip2px(context, 4);
            for (int index = 0; index < items.size(); index++) {
                RadioButton indexView = new RadioButton(context);
                // The dots only show the position; they do not respond to taps.
                indexView.setClickable(false);
                indexView.setButtonDrawable(context.getResources().getDrawable(R.drawable.indicator_banner_selector));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // A 4 dp right margin separates the dots.
                params.setMargins(0, 0, margin, 0);
                indexView.setLayoutParams(params);
                indicatorGroup.addView(indexView, index);
                if (index == 0) {
                    indexView.setChecked(true);
                } else {
                    indexView.setChecked(false);
                }
            }
            currentIndicator = 0;
            // Example: with 3 items this selects page 1, which shows item 0; with one item it
            // selects page 0.
            if (adapter.getRealCount() > 1) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }

            // Does nothing for a single item, because the page count is then 1.
            startAutoScroll();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE stops auto-scroll. VISIBLE removes any pending task before posting a new one, so
        // only one is queued. INVISIBLE leaves the current state as it is.
        if (visibility == View.GONE) {
            stopAutoScroll();
        } else if (visibility == View.VISIBLE) {
            stopAutoScroll();
            startAutoScroll();
        }
    }

    /**
     * Each run schedules the next one, giving a 4-second loop until stopAutoScroll removes it.
     * Reaching the trailing copy page triggers the idle jump back to page 1.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && adapter != null) {
                viewPager.setCurrentItem(adapter.getCurrentPosition() + 1, true);
                startAutoScroll();
            }
        }
    };

    public void startAutoScroll() {
        // getHandler returns null while the view is not attached to a window, so a call made then
        // does nothing. onWindowVisibilityChanged starts it again later.
        if (getHandler() != null && adapter.getCount() > 1) {
            getHandler().postDelayed(autoScrollTask, 4000);
        }
    }

    public void stopAutoScroll() {
        if (getHandler() != null) {
            // removeCallbacks removes every pending post of this task.
            getHandler().removeCallbacks(autoScrollTask);
        }
    }


    /**
     * gestureState is 0 while a drag is undecided, 1 for vertical (handled by the pager's own
     * interception and the parent), and 2 for horizontal (intercepted here). downX and downY hold
     * the ACTION_DOWN point.
     */
    public class LoopViewPager extends ViewPager {
        private float downX, downY;
        private int gestureState;
        private IBannerView callback;

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // On release or cancel, the parent's refreshing flag is set to false.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (parentCallback != null) {
                    parentCallback.setRefreshing(false);
                }
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (parentCallback != null) {
                    parentCallback.setRefreshing(false);
                }
                // Pausing and then resuming restarts the 4-second delay from the release. This
                // also runs in onInterceptTouchEvent, and removing the task first keeps only one
                // task pending.
                if (callback != null) {
                    callback.pauseAutoScroll();
                    callback.resumeAutoScroll();
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        public LoopViewPager(Context context, IBannerView callback) {
            super(context);
            this.callback = callback;
        }

        /**
         * The callback stays null with this constructor, so the auto-scroll calls are skipped.
         */
        public LoopViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Records the start point, resets the gesture state, and stops auto-scroll while the
            // finger is down.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                gestureState = 0;
                if (callback != null) {
                    callback.pauseAutoScroll();
                }
                // Calls setRefreshing(true) only when the adapter has pages.
                if (parentCallback != null && callback.getItemCount() != 0)
                    parentCallback.setRefreshing(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (parentCallback != null) {
                    parentCallback.setRefreshing(false);
                }
                if (callback != null) {
                    callback.pauseAutoScroll();
                    callback.resumeAutoScroll();
                }
                // Once a drag has been decided horizontal, the release is intercepted as well.
                if (gestureState == 2) {
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (gestureState == 2) {
                    return true;
                } else if (gestureState == 1) {
                    // For a vertical drag, ViewPager's own interception decides.
                    return super.onInterceptTouchEvent(ev);
                } else {
                    float diffY = Math.abs(downY - ev.getY());
                    float diffX = Math.abs(downX - ev.getX());
                    // The threshold is 50 px on either axis. Example: dx=60 and dy=20 is
                    // horizontal, so the banner intercepts; dx=10 and dy=70 is vertical.
                    if ((diffX > 50 || diffY > 50)) {
                        // 纵向滑动交给父控件，横向滑动由banner拦截
                        if (diffY > diffX) {
                            gestureState = 1;
                            if (parentCallback != null) {
                                parentCallback.setRefreshing(false);
                            }
                        } else {
                            gestureState = 2;
                            if (parentCallback != null && callback.getItemCount() != 0) {
                                parentCallback.setRefreshing(true);
                            }
                            return true;
                        }
                    }
                }
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * The bridge LoopViewPager uses to reach BannerView's auto-scroll and page count.
     */
    public interface IBannerView {
        void resumeAutoScroll();

        void pauseAutoScroll();

        int getItemCount();

    }
}
