/*
 * Builds a horizontal bar of equal-width tab views from a list of Tab descriptors, storing each
 * Tab as its view's tag. Taps, setCurrentTab and replaceTab all go through onClick. Choosing a
 * different tab moves the selected state and calls onTabSelected. Tapping the selected tab twice
 * within 1000 ms calls onTabReselected. While TabSwitchGuard is locked, only the tab whose
 * fragment class has RNMainFragment's simple name can be clicked. setTabs must run first, because
 * the other methods depend on tabCount and on child i matching tab i.
 */
package com.yy.peiwan.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pewan.TabSwitchGuard;
import com.yy.common.mLog.MLog;
import com.yy.core.R;
import com.yy.peiwan.home.RNMainFragment;

import java.util.ArrayList;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The caller's list, not a copy; replaceTab writes into it.
     */
    private ArrayList<Tab> tabs;
    private OnTabClickListener listener;
    /**
     * Bounds every index check; it stays 0 until setTabs runs, so the position methods do nothing
     * before that.
     */
    private int tabCount;
    /**
     * The child currently marked selected; null until the first selection.
     */
    private View selectedView;

    /**
     * Time of the first tap on the already-selected tab; 0 means no tap is pending.
     */
    private long lastClickTime;


    /**
     * Describes one tab: icon and title resources, plus the fragment class that onClick checks
     * against the switch lock.
     */
    public static class Tab {
        public int iconRes;
        public int titleRes;
        public Class<? extends ITabFragment> fragmentClass;

        public Tab(int iconResId, int labelResId, Class<? extends ITabFragment> cls) {
            iconRes = iconResId;
            titleRes = labelResId;
            fragmentClass = cls;
        }
    }

    /**
     * One tab cell: inflates its layout and keeps the icon, badge and label views for setUpData
     * and setBadgeVisible.
     */
    public class TabView extends RelativeLayout {

        private ImageView iconView;
        private ImageView badgeView;
        private TextView labelView;

        public TabView(Context context) {
            super(context);
            initView();
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            LayoutInflater.from(getContext()).inflate(com.yy.mobile.plugin.main.R.layout.widget_tab_view, this, true);
            setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.md_selector_transparent);
            iconView = (ImageView) findViewById(com.yy.mobile.plugin.main.R.id.mTabImg);
            badgeView = (ImageView) findViewById(com.yy.mobile.plugin.main.R.id.mTabBadge);
            labelView = (TextView) findViewById(com.yy.mobile.plugin.main.R.id.mTabLable);
        }

        public void setUpData(Tab tab) {
            iconView.setImageResource(tab.iconRes);
            labelView.setText(tab.titleRes);
        }

        public void setBadgeVisible(boolean visible) {
            // INVISIBLE rather than GONE, so the badge keeps its layout space.
            badgeView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public interface OnTabClickListener {
        void onTabSelected(Tab tab);
        void onTabReselected(Tab tab);
    }

    /**
     * Children are appended to this layout; tab i becomes child i, which the index-based methods
     * rely on.
     */
    public void setTabs(ArrayList<Tab> tabs, OnTabClickListener listener) {
        this.tabs = tabs;
        this.listener = listener;

        if (tabs == null || tabs.size() <= 0) {
            throw new IllegalArgumentException("tabs can't be empty");
        }

        tabCount = tabs.size();
        float density = getContext().getResources().getDisplayMetrics().density;
        // Height is 50dp converted to pixels, for example 150 px at density 3. Width 0 with weight
        // 1 splits the bar evenly, and all children share this one params object.
        LayoutParams layoutParams = new LayoutParams(0, (int)(50 * density));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        for (int i = 0; i < tabs.size(); i++) {
            TabView tabView = new TabView(getContext());
            tabView.setTag(tabs.get(i));
            tabView.setUpData(tabs.get(i));
            tabView.setOnClickListener(this);
            addView(tabView, layoutParams);
        }
    }

    /**
     * Goes through onClick, so the lock check and listener apply. Calling it for the
     * already-selected tab counts as a tap for reselect timing.
     */
    public void setCurrentTab(int pos) {
        if (pos >= tabCount || pos < 0) {
            return;
        }

        onClick(getChildAt(pos));
    }

    public void setBadgeVisible(int pos, boolean visible) {
        if (pos >= tabCount || pos < 0) {
            return;
        }
        ((TabView)getChildAt(pos)).setBadgeVisible(visible);
    }

    /**
     * Swaps the Tab shown at index and then selects that tab, even if a different tab was selected
     * before.
     */
    public void replaceTab(int index, Tab tab) {
        if (index >= tabCount || index < 0) {
            return;
        }
        tabs.set(index, tab);
        TabView view = (TabView)getChildAt(index);
        view.setTag(tab);
        view.setUpData(tab);
        if (selectedView == view) {
            // Clearing this makes onClick treat the view as a new selection, so onTabSelected
            // fires with the new Tab.
            selectedView = null;
        }
        onClick(view);
    }

    @Override
    public void onClick(View view) {
        try {
            // A missing tag or null fragment class throws here; it is logged and the click still
            // proceeds.
            Class<? extends ITabFragment> fragmentClass = ((Tab)view.getTag()).fragmentClass;
            // Matches by simple name. This tab bypasses the lock; any other tab returns while the
            // guard is locked.
            if (fragmentClass.getSimpleName().equals(RNMainFragment.class.getSimpleName())) {

            } else {
                if (TabSwitchGuard.getInstance().isLocked()) {
                    return;
                }
            }
        } catch (Exception e) {
            MLog.warn("TabLayout", "->onClick Exception:" + e);
        }


        // A new selection resets the reselect timer, notifies the listener, selects the view and
        // clears the previous one.
        if (selectedView != view) {
            lastClickTime = 0;
            listener.onTabSelected((Tab)view.getTag());
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == view) {
                    child.setSelected(true);
                }
            }
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = view;
        } else if (System.currentTimeMillis() - lastClickTime <= 1000) {
            lastClickTime = 0L;
            listener.onTabReselected((Tab)view.getTag());
        } else {
            lastClickTime = System.currentTimeMillis();
        }

    }


    /**
     * Tints the mTabImg drawable with the given color resource and sets the result as the icon
     * view's background.
     */
    private void tintTabIcon(View view, int colorId) {
        ImageView iconView = (ImageView) view.findViewById(com.yy.mobile.plugin.main.R.id.mTabImg);
        if (iconView != null) {
            iconView.setBackgroundDrawable(tintDrawable(iconView.getDrawable(),
                    ColorStateList.valueOf(getResources().getColor(colorId))));
        }
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The DrawableCompat wrapper accepts a tint list on older API levels as well.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
