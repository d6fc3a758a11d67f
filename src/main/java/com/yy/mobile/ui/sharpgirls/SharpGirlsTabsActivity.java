/*
 * Shows a row of tab buttons above a pager in which each page is a web view fragment loading one
 * tab's action URL, with the tab list taken from the launching intent or from saved state. addTabs
 * builds the buttons and a fresh adapter, and the page-change and tab-click listeners keep the
 * checked button and the pager position in step. Back presses go through handleBackAction, which
 * asks the current page's fragment what to do. The useCustomBack flag is set by core events in
 * onSharpGirlsInfo and read by that back handler.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.sharpgirl.ISharpTabsClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharpGirlsTabsActivity extends BaseActivity {

    private static final String TAG = "SharpGirlsTabsActivity";

    private LinearLayout tabLayout;
    private FixedTouchViewPager tabsPager;
    /**
     * Intent key under which callers pass the ArrayList of tab infos.
     */
    public static final String SHARP_TABS_EXTRA = "SHARP_TABS";
    private static final String SAVE_STATE_TABS_KEY = "SAVESTATE_TABS_INFO";

    /**
     * Tabs in display order: an index here is both the pager position and the order of the tab
     * buttons.
     */
    private ArrayList<SharpTabsInfo.SharpItemInfo> tabInfos = new ArrayList<>();

    private WebPagerAdapter pagerAdapter;
    private View backButton;
    /**
     * Set true by a SET_LEFT_BTN event and false by RESHOW_BACK_BUTTON; while true, back is
     * forwarded to the page's API channel instead of closing.
     */
    private boolean useCustomBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_sharp_gitl_tabs);
        tabLayout = (LinearLayout) findViewById(R.id.title_tabs);
        Intent intent = getIntent();
        // If the extra is missing, tabInfos stays empty and addTabs only logs an error.
        List<SharpTabsInfo.SharpItemInfo> infos = intent.getParcelableArrayListExtra(SHARP_TABS_EXTRA);
        if (infos != null) {
            tabInfos.addAll(infos);
        }
        tabsPager = (FixedTouchViewPager) findViewById(R.id.tabs_pager);
        // Keeps up to five pages on each side of the current one alive, so nearby tabs' web views
        // survive swiping.
        tabsPager.setOffscreenPageLimit(5);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        // The saved list replaces the one read from the intent, and the tabs and adapter are
        // rebuilt from it.
        if (savedInstanceState != null) {
            tabInfos = savedInstanceState.getParcelableArrayList(SAVE_STATE_TABS_KEY);
            addTabs();
        }
        addTabs();
    }


    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * Chooses between closing and letting the current page handle back, depending on the
     * custom-back flag and the page's load and bridge state.
     */
    private void handleBackAction() {

        if (!Logger2.isLogLevelAboveInfo())
            Logger2.info(this, "mBack : onClick", new Object[0]);

        if (pagerAdapter == null || tabsPager == null) {
            finish();
        } else {
            // This is null for a position whose fragment the adapter has not created or restored
            // yet, and back then simply finishes.
            WebViewFragment fragment = pagerAdapter.getFragmentAt(tabsPager.getCurrentItem());

            if (fragment == null) {
                finish();
            } else {
                // With a custom back button the page handles back and the activity stays open.
                if (useCustomBack) {
                    fragment.getApiChannel().onLeftBackClicked();
                } else {//如果本地页面无法加载，不劫持返回键
                    // A load error is checked before bridge readiness; only a loaded page with a
                    // ready bridge is asked, and its answer arrives later in
                    // appearanceCallback.onJsResult.
                    if (fragment.hasLoadError()) {
                        finish();
                    } else if (!fragment.isBridgeReady()) {
                        closeActivity();
                    } else {
                        //从webview请求了返回键状态
                        fragment.registerBackCallback(appearanceCallback);
                    }
                }
            }

        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Receives ISharpTabsClient core events; null data is logged and otherwise ignored.
     */
    @CoreEvent(value = ISharpTabsClient.class)
    public void onSharpGirlsInfo(ApiChannel.SharpGirlsInfo data) {
        if (data == null) {
            Logger2.warn(this, "mobdev, data is NULL", new Object[0]);
        } else {
            if (!Logger2.isLogLevelAboveDebug())
                Logger2.debug(this, "mobdev, info = " + data, new Object[0]);
            dispatchSharpInfo(data);
        }
    }

    /**
     * Only the two back-button types change state; any other type is logged and useCustomBack
     * keeps its value.
     */
    private void dispatchSharpInfo(ApiChannel.SharpGirlsInfo info) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "mobdev, info = " + info, new Object[0]);

        ApiChannel.SharpGirlsInfo.Type type = info.type;
        if (type == ApiChannel.SharpGirlsInfo.Type.SET_LEFT_BTN) {
            setCustomBackButton(true);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.RESHOW_BACK_BUTTON) {
            setCustomBackButton(false);
        }

        else {
            Logger2.warn(this, "mobdev, no type match, info = " + info, new Object[0]);
        }
    }

    private void setCustomBackButton(boolean defined) {
        if (!Logger2.isLogLevelAboveInfo())
            Logger2.info("JORDAN", "SharpGirlsActivity : setCustomBackBtn : customBackBtn = " + defined, new Object[0]);
        this.useCustomBack = defined;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Rebuilds every tab button and replaces the pager adapter; does nothing but log when the tab
     * list is empty.
     */
    public void addTabs() {
        if (StringUtils2.isEmpty(tabInfos)) {
            Logger2.error(this, "mobdev, addTabs mInfos should not be NULL", new Object[0]);
        } else {
            tabLayout.removeAllViews();
            // Acts as a flag: it becomes 1 once any tab is defaultOpen, otherwise the first button
            // is checked at the end.
            int toIndex = 0;
            // If several tabs are defaultOpen, each is drawn checked but the pager opens on the
            // last of them.
            int shouldSelectIndex = 0;
            // Three tabs fit across the screen minus two 20dp margins, less 10px; e.g. a 1080px
            // screen where 20dp is 60px gives (1080 - 120) / 3 - 10 = 310px per tab.
            int widthx = (int) ((ScreenUtil.getScreenWidth(this) - ScreenUtil.dipToPx(20.0F, this)
                    * 2.0F) / 3.0F);
            widthx -= 10;
            for (int index = 0; index < tabInfos.size(); index++) {
                SharpTabsInfo.SharpItemInfo info = tabInfos.get(index);
                CheckedTextView item = new CheckedTextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        widthx, LinearLayout.LayoutParams.MATCH_PARENT);
                item.setLayoutParams(layoutParams);
                item.setGravity(Gravity.CENTER);
                item.setTag(info);
                item.setOnClickListener(mTabListener);
                item.setText(info.tabName);
                item.setPadding(0, 10, 0, 10);
                // A new parser and color list is made for each tab; a parse failure is logged and
                // the tab keeps its default text color.
                XmlResourceParser xmlPullParser = getResources().getXml(R.xml.xml_color_sharp_tabs_text);
                try {
                    item.setTextColor(ColorStateList.createFromXml(getResources(), xmlPullParser));
                } catch (Throwable throwable) {
                    Logger2.logException(TAG, throwable);
                }
                if (info.defaultOpen) {
                    item.setChecked(true);
                    shouldSelectIndex = index;
                    toIndex = 1;
                } else {
                    item.setChecked(false);
                }
                // A 3px white divider follows every tab but the last; the first tab gets the
                // left-rounded background, the last the right-rounded one, others the center one.
                // With a single tab the index 0 branch runs, so it gets the left background and a
                // divider.
                View ver = null;
                if (index == 0) {
                    ver = new View(this);
                    layoutParams = new LinearLayout.LayoutParams(3, LinearLayout.LayoutParams.MATCH_PARENT);
                    ver.setLayoutParams(layoutParams);
                    ver.setBackgroundColor(getResources().getColor(com.ixnofen.R.color.color_white));
                    item.setBackgroundResource(R.drawable.sharp_tabs_item_left_corner_bg_selector);
                } else if (index == tabInfos.size() - 1) {
                    item.setBackgroundResource(R.drawable.sharp_tabs_item_right_corner_bg_selector);
                } else {
                    ver = new View(this);
                    layoutParams = new LinearLayout.LayoutParams(3, LinearLayout.LayoutParams.MATCH_PARENT);
                    ver.setLayoutParams(layoutParams);
                    ver.setBackgroundColor(getResources().getColor(com.ixnofen.R.color.color_white));
                    item.setBackgroundResource(R.drawable.sharp_tabs_item_center_corner_bg_selector);
                }
                tabLayout.addView(item);
                if (ver != null) tabLayout.addView(ver);
            }

            // Drops the old adapter's fragment references before it is replaced.
            if (pagerAdapter != null) {
                pagerAdapter.clearFragments();
            }
            pagerAdapter = new WebPagerAdapter(getSupportFragmentManager(), tabInfos);
            tabsPager.setAdapter(pagerAdapter);
            // The page listener is attached only afterwards, so this jump does not pass through
            // onPageSelected; the checked states set above stand on their own.
            tabsPager.setCurrentItem(shouldSelectIndex, false);
            tabsPager.setOnPageChangeListener(mOnPageChangeListener);
            // No tab was defaultOpen, so the pager is at item 0 and the first child, tab 0, is
            // checked to match.
            if (toIndex == 0) {
                View firstChild = tabLayout.getChildAt(0);
                if (firstChild != null && (firstChild instanceof CheckedTextView)) {
                    ((CheckedTextView) firstChild).setChecked(true);
                }
            }

        }
    }

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // do nothing
        }

        @Override
        public void onPageSelected(int position) {
            // Divider views are skipped, so index counts tab buttons only; e.g. with children
            // [tab0, divider, tab1, divider, tab2], position 1 checks the third child and unchecks
            // the others.
            if (tabLayout == null)
                return;

            int index = 0;
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                View view = tabLayout.getChildAt(i);
                if (view instanceof CheckedTextView) {
                    if (position == index++) {
                        ((CheckedTextView) view).setChecked(true);
                    } else {
                        ((CheckedTextView) view).setChecked(false);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Each tab's tag is its info object; indexOf finds the first equal entry in tabInfos, and -1
     * leaves the pager where it is.
     */
    private final View.OnClickListener mTabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof SharpTabsInfo.SharpItemInfo) {
                if (StringUtils2.isEmpty(tabInfos)) {
                    Logger2.error(this, "mobdev, addTabs info = " + tabInfos, new Object[0]);
                } else {
                    SharpTabsInfo.SharpItemInfo info = (SharpTabsInfo.SharpItemInfo) v.getTag();
                    int index = tabInfos.indexOf(info);
                    if (index >= 0) {
                        tabsPager.setCurrentItem(index, false);
                    }
                }
            } else {
                Logger2.error(this, "mobdev, mTabListener view tag = " + v.getTag(), new Object[0]);
            }
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that recreation rebuilds the same tabs in onCreate.
        outState.putParcelableArrayList(SAVE_STATE_TABS_KEY, tabInfos);
    }

    /**
     * Copies the tab list at construction, so getCount follows the adapter's own copy rather than
     * the activity's list.
     */
    public static class WebPagerAdapter extends FixedFragmentStatePagerAdapter {

        private ArrayList<SharpTabsInfo.SharpItemInfo> tabInfos = new ArrayList<>();
        /**
         * Position to fragment, filled by getItem for new pages and by instantiateItem for
         * restored ones; read by the back handler through getFragmentAt.
         */
        private Map<Integer, WebViewFragment> fragments = new HashMap<>();

        public WebPagerAdapter(FragmentManager fm, List<SharpTabsInfo.SharpItemInfo> tabInfos_) {
            super(fm);
            if (tabInfos_ != null) {
                this.tabInfos.addAll(tabInfos_);
            }
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Each page loads its tab's actionUrl; position must be within the copied list.
            String url = tabInfos.get(position).actionUrl;
            WebViewFragment fragment = WebViewFragment.newInstance(url);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Pages restored after recreation come back without getItem.
            if (item instanceof WebViewFragment) {
                fragments.put(position, (WebViewFragment) item);
            }
            return item;
        }

        public WebViewFragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        public void clearFragments() {
            fragments.clear();
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        /**
         * Returns the adapter's own list itself, not a copy.
         */
        public ArrayList<SharpTabsInfo.SharpItemInfo> getTabInfos() {
            return tabInfos;
        }
    }

    /**
     * Gets the page's answer to a back request: Boolean false closes the activity, true leaves it
     * open for the page to handle, and any other value is only logged; title and height changes
     * are ignored here.
     */
    private WebViewFragment.AbsAppearanceCallback appearanceCallback =
        new WebViewFragment.AbsAppearanceCallback(this) {

            @Override
            protected void onJsResult(Object data) {
                if (!Logger2.isLogLevelAboveDebug())
                    Logger2.debug(this, "mobdev, handleBackAction data = " + data, new Object[0]);

                if (data instanceof Boolean) {
                    if (!((Boolean) data)) {
                        closeActivity();
                    }
                } else {
                    Logger2.warn(this, "mobdev, handleBackAction data is not boolean", new Object[0]);
                }
            }

            @Override
            public void onTitleChanged(WebView webView, String title) {

            }

            @Override
            public void onHeightChanged(int height) {

            }
        };

}
