/*
 * Hosts a row of web-page tabs for one navigation entry and controls what the back action does.
 * The tab list comes from saved state, from the fragment arguments or from the onSharpTabs event.
 * addTabs picks the entry with nav id 1000001 and builds a WebPagerAdapter whose pages are
 * WebViewFragments, each loading its tab's actionUrl. The back button, the activity's back
 * listener and the shortcut dialog all go through handleBackPressed2, which reads flags set by
 * onSharpInfos and onIsRecommendShortCut. A menu popup offers a launcher shortcut; whether it was
 * used is stored in a preference and shown by red-spot markers.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.dialog.YY1931ShortCutDialog;
import com.yy.mobile.ui.widget.pager.ScrollEnabledViewPager;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.sharpgirl.SharpGirlCoreImpl;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SharpTabFragment extends BaseFragment implements SharpGirlsMainActivity.OnBackPressedListener {

    /**
     * Bundle key for the current pager index, written in onSaveInstanceState.
     */
    private static final String tabsIndexKey = "SAVESTATE_TABS_CURRENT_INDEX";
    /**
     * All tab entries from every source. onCreateView clears this list and then reassigns it, so
     * afterwards it may be the list taken from a Bundle rather than this initial instance.
     */
    private ArrayList<SharpTabsInfo> tabInfos = new ArrayList<>();
    private ImageView backButton;
    private ImageView moreButton;
    private PagerSlidingTabStrip tabStrip;
    private ScrollEnabledViewPager viewPager;
    private WebPagerAdapter pagerAdapter;
    private boolean stateRestored = false;
    /**
     * Last selected page. The page listener updates it only when the index is below tabInfos'
     * size, and addTabs reopens the pager at this index.
     */
    private int selectedPosition = 0;
    private int restoredIndex;
    /**
     * Entry with nav id 1000001 found in tabInfos. Its tabs list feeds the adapter, and the page
     * listener reads URLs from it by position.
     */
    private SharpTabsInfo tabsInfo;
    /**
     * When true, back is forwarded to the current page's ApiChannel instead of leaving the screen.
     * SharpGirlsInfo events switch it on and off.
     */
    private boolean customBackButton;
    /**
     * Defaults to an empty Bundle, so onCreateView can read from it even when no arguments were
     * given.
     */
    private Bundle argsBundle = new Bundle();
    /**
     * Offscreen page limit applied once tabs exist. It replaces the limit of 5 set while the view
     * is built.
     */
    private final static int pageLimit = 2;
    /*提示推荐一条条快捷方式是否已经加入过*/
    private final static String shortcutClickKey = "pref_1931_shortcut_click";
    /*是否需要推荐快捷方式*/
    private boolean needRecommendShortCut = false;
    /**
     * Dialog text. onIsRecommendShortCut replaces it only with a non-empty desc.
     */
    private String shortCutDesc = "把1931图标添加到桌面，\r\n有空再来看我好吗？";
    /**
     * Image path passed to the shortcut dialog. It stays empty until onIsRecommendShortCut reads
     * "pic".
     */
    private String shortCutPicPath = "";
    /**
     * Created lazily by the first showMorePopup call and reused after that.
     */
    private PopupWindow morePopup;
    private ImageView moreRedSpot;
    /*是否已通过菜单添加过快捷方式*/
    private boolean shortCutAdded = false;
    /**
     * Both buttons clear needRecommendShortCut before retrying handleBackPressed2, so the dialog
     * does not appear again. The retry then leaves the screen unless custom back handling is on,
     * and each button reports its own event to the statistics core.
     */
    private OkCancelDialogListener dialogListener = new OkCancelDialogListener() {
        @Override
        public void onOk() {//残忍拒绝
            needRecommendShortCut = false;
            if (!handleBackPressed2()) {
                getActivity().onBackPressed();
            }
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "", "10003");
        }

        @Override
        public void onCancel() {//好哒,添加快捷方式
            // addShortcut shows a toast whether or not the shortcut already exists.
            addShortcut();
            needRecommendShortCut = false;
            if (!handleBackPressed2()) {
                getActivity().onBackPressed();
            }
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "", "10002");

        }
    };

    public static SharpTabFragment newInstance() {
        return new SharpTabFragment();
    }

    /**
     * The arguments should carry a parcelable list under SAVESTATE_TABS_INFO. onCreateView reads
     * the tabs from there when there is no saved state.
     */
    public static SharpTabFragment createWithArguments(Bundle args) {
        SharpTabFragment fragment = new SharpTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the hosting activity. Returning true means the fragment consumed the back press.
     */
    @Override
    public boolean handleBackPressed() {
        return handleBackPressed2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The preference is read only when arguments exist. Otherwise shortCutAdded stays false
        // and the red spots show.
        if (args != null) {
            argsBundle = args;
            shortCutAdded = PreferenceManager2.getInstance().getBoolean(shortcutClickKey, false);
        }
    }

    /**
     * Maps SET_LEFT_BTN to custom back handling on and RESHOW_BACK_BUTTON to off. Any other type
     * only logs a warning.
     */
    private void handleInfo(ApiChannel.SharpGirlsInfo info) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "rowan, info = " + info);
        }
        final ApiChannel.SharpGirlsInfo.Type type = info.type;
        if (type == ApiChannel.SharpGirlsInfo.Type.SET_LEFT_BTN) {
            setCustomBackButton(true);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.RESHOW_BACK_BUTTON) {
            setCustomBackButton(false);
        } else {
            Logger2.warn(this, "rowan, no type match, info = " + info);
        }
    }

    /**
     * Only stores the flag and leaves the button view unchanged. handleBackPressed2 reads the flag
     * on the next back press.
     */
    private void setCustomBackButton(boolean custom) {
        if (!Logger2.isVerboseDisabled()) {
            Logger2.verbose("CASEY", "SharpGirlsActivity : setCustomBackBtn : customBackBtn = " + custom);
        }
        customBackButton = custom;
    }

    /**
     * Wires the back and more buttons, then loads the tab list. Saved state takes priority over
     * the arguments. A null or empty list makes the core clear its photos instead of building
     * tabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharp_tab, container, false);
        backButton = (ImageView) view.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackPressed2()) {
                    getActivity().onBackPressed();
                }
            }
        });
        moreButton = (ImageView) view.findViewById(R.id.message_more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
            }
        });
        moreRedSpot = (ImageView) view.findViewById(R.id.message_more_redspot);
        // The red spot marks that the shortcut entry has not yet been used from the menu.
        if (!shortCutAdded) {
            moreRedSpot.setVisibility(View.VISIBLE);
        }
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.top_tabs);
        viewPager = (ScrollEnabledViewPager) view.findViewById(R.id.tabs_pager);
        // Temporary limit; addTabs lowers it to pageLimit once an adapter is set.
        viewPager.setOffscreenPageLimit(5);
        // Empties whatever list is held before the reference is replaced by the one read from a
        // Bundle.
        tabInfos.clear();

        if (savedInstanceState != null) {
            // The reference is taken from the saved Bundle. A missing key gives null, which the
            // check below handles.
            tabInfos = savedInstanceState.getParcelableArrayList("SAVESTATE_TABS_INFO");
            tabsInfo = SharpGirlCoreImpl.findTabByNavId(1000001, tabInfos);
            restoredIndex = savedInstanceState.getInt(tabsIndexKey,0);
            stateRestored = true;
        } else {
            tabInfos = argsBundle.getParcelableArrayList("SAVESTATE_TABS_INFO");
        }

        // A null list is replaced by an empty one, so later clear and addAll calls in onSharpTabs
        // and saving state have a list to work on.
        if (tabInfos == null || tabInfos.isEmpty()) {
            if (tabInfos == null) {
                tabInfos = new ArrayList<>();
            }
            CoreFactory.getCore(ISharpGirlCore.class).clearPhotos();
        } else {
            addTabs();
        }
        return view;
    }

    /**
     * Decides whether back is consumed. With no adapter, no pager, or no recorded fragment for the
     * current page, it returns false. With custom back on, it forwards to the page's ApiChannel.
     * If a recommendation is pending and no shortcut was added yet, it shows the dialog. Otherwise
     * it returns false so the activity handles back.
     */
    private boolean handleBackPressed2() {
        if (!Logger2.isVerboseDisabled()) {
            Logger2.verbose(this,"SharpTabFragment : back onClick()");
        }

        if (pagerAdapter != null && viewPager != null) {
            // getFragment only knows fragments this adapter instance created or restored through
            // instantiateItem, so a page it never instantiated gives null here.
            final WebViewFragment currentFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (currentFragment != null) {
                if (customBackButton) {
                    currentFragment.getApiChannel().onLeftBackClicked();
                    return true;
                } else if (needRecommendShortCut && !shortCutAdded) {
                    // The dialog's listener clears needRecommendShortCut and calls back into this
                    // method, so the second pass falls through to false or to custom back
                    // handling.
                    getLinkDialogManager().showCustomDialog(new YY1931ShortCutDialog(shortCutDesc, "好哒", "残忍拒绝", false, shortCutPicPath, dialogListener));
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState prev, IConnectivityCore.ConnectivityState current) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pages are WebViewFragments, one per SharpItemInfo. The items are copied into the adapter's
     * own list, so later changes to the caller's list do not change the page count. A position map
     * holds each page's fragment and is filled both by getItem and by instantiateItem.
     */
    public static class WebPagerAdapter extends FixedFragmentStatePagerAdapter {
        private ArrayList<SharpTabsInfo.SharpItemInfo> tabInfos = new ArrayList<>();
        private Map<Integer, WebViewFragment> fragments = new HashMap<>();

        public WebPagerAdapter(FragmentManager fm, List<SharpTabsInfo.SharpItemInfo> infos) {
            super(fm);
            if (infos != null) {
                tabInfos.addAll(infos);
            }
        }

        @Override
        public Fragment getItem(int position) {
			// Each page gets its URL, a flag and its position as arguments.
			Bundle bundle = new Bundle();
			bundle.putString("load_url", tabInfos.get(position).actionUrl);
			bundle.putBoolean("load_sharpGirls", true);
			bundle.putInt("load_position", position);
			WebViewFragment fragment = WebViewFragment.newInstance(bundle);
            fragments.put(position, fragment);
            return fragment;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the instance the base adapter returns, which may be a restored fragment
            // rather than one made by getItem. This keeps getFragment consistent with what is
            // attached.
            Object item = super.instantiateItem(container, position);
            if (item instanceof WebViewFragment) {
                fragments.put(position, (WebViewFragment) item);
            }
            return item;
        }

        public WebViewFragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Called before the adapter is replaced, so entries from the old adapter are dropped.
         */
        public void clearFragments() {
            fragments.clear();
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        public ArrayList<SharpTabsInfo.SharpItemInfo> getTabInfos() {
            return tabInfos;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).tabName;
        }
    }

    /**
     * Rebuilds the pager from tabInfos. It picks nav id 1000001, styles the strip, swaps in a
     * fresh adapter and restores selectedPosition. If the list or that entry's tabs are empty, it
     * logs and leaves the pager as it was.
     */
    public void addTabs() {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "ellis, addTabs begin-----");
        }
        if (StringUtils2.isEmpty(tabInfos)) {
            Logger2.error(this, "rowan, addTabs mInfos should not be NULL");
            return;
        }
        tabsInfo = SharpGirlCoreImpl.findTabByNavId(1000001, tabInfos);
        if (tabsInfo != null && !StringUtils2.isEmpty(tabsInfo.tabs)) {

            tabStrip.setTypeface(null, Typeface.NORMAL);
            tabStrip.setTabBackground(com.ixnofen.R.drawable.nav_white_bg);
            // One colour serves for both the pressed tab text and the indicator.
            int color = Color.parseColor("#FF659D");
            tabStrip.setPressTextColor(color);
            tabStrip.setIndicatorColor(color);
            if (pagerAdapter != null) {
                pagerAdapter.clearFragments();
            }
            pagerAdapter = new WebPagerAdapter(getChildFragmentManager(), tabsInfo.tabs);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(pageChangeListener);
            viewPager.setOffscreenPageLimit(pageLimit);
            // Passing false jumps without animation. For example, after page 2 was selected and a
            // new list arrives, the pager reopens on page 2.
            viewPager.setCurrentItem(selectedPosition, false);
        } else {
            Logger2.error(this, "rowan, addTabs info = " + tabsInfo);
            return;
        }
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "ellis, addTabs end-----");
        }
    }

    /**
     * Replaces the tab list only for a non-null, non-empty result. errno is not checked, and an
     * empty result keeps the current tabs.
     */
    @CoreEvent(value = ISharpTabsClient.class)
    public void onSharpTabs(int errno, List<SharpTabsInfo> data) {
        Logger2.info(this, "rowan, onTabsInfo data = " + data);
        if (data != null && data.size() > 0) {
            tabInfos.clear();
            tabInfos.addAll(data);
            addTabs();
        }
    }

    @CoreEvent(value = ISharpTabsClient.class)
    public void onSharpInfos(Object data) {
        if (data == null) {
            Logger2.warn(this, "rowan, data is NULL");
            return;
        }
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "rowan, info = " + data);
        }
        if (data instanceof ApiChannel.SharpGirlsInfo) {
            dispatchInfo((ApiChannel.SharpGirlsInfo) data);
        }
    }

    /**
     * Expects a JSONObject with desc, pic and recommend. A missing key ends in the catch, and
     * fields already assigned are kept. For example, if pic is missing, desc has already been
     * updated but needRecommendShortCut keeps its old value. A recommend of 0 turns the
     * recommendation off; any other number turns it on.
     */
    @CoreEvent(value = ISharpTabsClient.class)
    public void onIsRecommendShortCut(Object data) {
        JSONObject object = (JSONObject) data;
        try {
            // An empty desc keeps the current text.
            shortCutDesc = object.getString("desc").equals("") ? shortCutDesc : object.getString("desc");
            shortCutPicPath = object.getString("pic");
            needRecommendShortCut = (object.getInt("recommend") == 0) ? false : true;
            if (!Logger2.isVerboseDisabled()) {
                Logger2.verbose(this,"desc:" + shortCutDesc + "---picpath:" + shortCutPicPath + "-----isNeedRecommendShortCut:"
                    + needRecommendShortCut);
            }
        } catch (Exception e) {
            if (!Logger2.isVerboseDisabled()) {
                Logger2.verbose(this,"convert failed,check json data");
            }
        }
    }

    /**
     * Public entry point that drops null and passes the rest to handleInfo.
     */
    public void dispatchInfo(ApiChannel.SharpGirlsInfo info) {
        if (info == null) {
            Logger2.warn(this, "rowan, data is NULL");
            return;
        }
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "rowan, info = " + info);
        }
        handleInfo(info);
    }

    @CoreEvent(value = ISharpTabsClient.class)
    public void onQueryUnReadMessageCount(int count) {
    }

    /**
     * On each selection, stores the index and resets the page's URL from tabsInfo.
     */
    private final PagerSlidingTabStrip.OnPageChangeListener pageChangeListener = new PagerSlidingTabStrip.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int oldPosition, int position) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(this, "ellis, onPageSelected position:" + position);
            }
			// The index is stored only when it is below tabInfos' size.
			if(null!=tabInfos){
				if(position<tabInfos.size()) {
					selectedPosition = position;
				}
			}
            /*
            选中时重新设置该页的地址
             */
            WebViewFragment fmWebViewFragment = (WebViewFragment)
                    pagerAdapter.instantiateItem(viewPager, position);
            // The fragment comes from instantiateItem, which also records it in the adapter's map.
            // The URL is the actionUrl of the tab at the same position, the same value getItem
            // passed as load_url.
            fmWebViewFragment.setUrl(tabsInfo.tabs.get(position).actionUrl);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    private void releaseCore() {
        CoreManager.getCore(ISharpGirlCore.class).resetShareState();
    }

    /**
     * Saves the whole tab list and the current page. onCreateView reads them back when the
     * fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("SAVESTATE_TABS_INFO", tabInfos);
        outState.putInt(tabsIndexKey, viewPager.getCurrentItem());
    }

    /**
     * Stops swiping between tabs on the pager.
     */
    public void disablePaging() {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "onWebViewContentMoveStart setPagingEnabled to false");
        }
        viewPager.setPagingEnabled(false);
    }

    private void removeShortcut() {
        Intent shortCUT = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortCUT.putExtra(Intent.EXTRA_SHORTCUT_NAME, "1931");
        Intent shortCUT1 = new Intent();
        shortCUT1.setClass(getActivity(), SharpGirlsMainActivity.class);
        shortCUT1.setAction("com.yy.mobile.sharpgirl.main");
        shortCUT1.addCategory(Intent.CATEGORY_DEFAULT);
        shortCUT.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCUT1);
        shortCUT.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.icon_launch_1931));
        getActivity().sendBroadcast(shortCUT);
    }

    /**
     * Looks for a launcher favorites row titled with the shortcut name. It scans installed
     * packages for a provider whose read or write permission is the launcher READ_SETTINGS
     * permission and keeps the authority of the last match. If none match, it falls back to a
     * default authority. A null package list or any query failure yields false.
     */
    private boolean hasShortcut() {
        boolean result = false;
        String AUTHORITY = null;
        ContentResolver resolver = getActivity().getContentResolver();
        PackageManager pm = getActivity().getPackageManager();
        List<PackageInfo> packinfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packinfos != null) {
            for (PackageInfo info : packinfos) {
                ProviderInfo[] providers = info.providers;

                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        // && binds tighter than ||, so this is true when either the read
                        // permission or the write permission equals the launcher settings
                        // permission.
                        if (provider.readPermission != null
                                && "com.android.launcher.permission.READ_SETTINGS".equals(
                                provider.readPermission)
                                || (provider.writePermission != null && "com.android.launcher.permission.READ_SETTINGS"
                                .equals(provider.writePermission))) {

                            AUTHORITY = provider.authority;
                        }
                    }
                }
            }

            Uri CONTENT_URI = Uri.parse("content://"
                    + (AUTHORITY == null ? "com.android.launcher.settings" : AUTHORITY)
                    + "/favorites?notify=true");
            try {
                // Only the row count matters, and the cursor is closed on both branches.
                Cursor cursor = resolver.query(CONTENT_URI, new String[]{"title", "iconResource"},
                        "title=?", new String[]{"1931"}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    result = true;
                    cursor.close();
                } else {
                    result = false;
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Calls hasShortcut first and broadcasts the launcher install intent only when none is found.
     * The "duplicate" extra set to false asks the launcher not to add a second copy.
     */
    private void addShortcut() {
        if (hasShortcut()) {/*快捷方式已经存在*/
            Toast.makeText(getActivity(), "快捷方式已存在", Toast.LENGTH_SHORT).show();
        } else {
            Intent addShortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            Intent shortCUT1 = new Intent();
            shortCUT1.setAction("com.yy.mobile.sharpgirl.main");
            shortCUT1.addCategory(Intent.CATEGORY_DEFAULT);
            // The shortcut launches SharpGirlsMainActivity with this action and the default
            // category.
            shortCUT1.setClass(getActivity(), SharpGirlsMainActivity.class);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCUT1);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "1931");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getActivity(),
                            R.drawable.icon_launch_1931));
            addShortcutIntent.putExtra("duplicate", false);
            getActivity().sendBroadcast(addShortcutIntent);
            // The success toast follows the broadcast without any reply from the launcher.
            Toast.makeText(getActivity(), "1931桌面快捷方式添加成功", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the popup once with a message entry and a shortcut entry, then shows it under
     * moreButton on every call.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View moreView = inflater.inflate(R.layout.layout_sharp_girl_title_more_layout, null);
            moreView.findViewById(R.id.sharpgirl_more_message_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go to the messages page and others get a login prompt. The
                    // popup closes either way.
                    if (LoginUtil.isLoggedIn()) {
                        NavigationUtils.toSharpGirls(getActivity(), UriProvider.SHARP_GIRLS_URL);
                    } else {
                        requestLogin();
                    }
                    morePopup.dismiss();
                }
            });
            moreView.findViewById(R.id.sharpgirl_more_shortcut_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopup.dismiss();
                    addShortcut();
                    // On first use, saves the flag and hides both red spots. Later creations with
                    // arguments then read the flag in onCreate and keep the spots hidden.
                    if (!shortCutAdded) {
                        shortCutAdded = true;
                        PreferenceManager2.getInstance().putBoolean(shortcutClickKey, shortCutAdded);
                        moreRedSpot.setVisibility(View.GONE);
                        if (moreView != null) {
                            morePopup.getContentView().findViewById(R.id.sharpgirl_more_shortcut_redspot_iv).setVisibility(View.GONE);
                        }
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "", "10001");
                }
            });
            morePopup = new PopupWindow(getActivity());
            morePopup.setContentView(moreView);
            // A background drawable is set so that touches outside the popup can dismiss it.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setFocusable(true);
            morePopup.setWidth(DensityUtils.dipToPx(getActivity(), 167));
            morePopup.setHeight(DensityUtils.dipToPx(getActivity(), 120));
            if (!shortCutAdded) {
                morePopup.getContentView().findViewById(R.id.sharpgirl_more_shortcut_redspot_iv).setVisibility(View.VISIBLE);
            }
        }
        // xoff aligns the popup's right edge with the button's right edge, then shifts it 12dp
        // further left. For example, a 40px button, a 334px popup and 24px for 12dp give 40 - 334
        // - 24 = -318.
        int xoff = moreButton.getWidth() - morePopup.getWidth() - DensityUtils.dipToPx(getActivity(), 12);
        // yoff moves the popup down by half the gap between the parent's height and the button's
        // height, plus 6dp. For example, a 96px parent, a 48px button and 12px for 6dp give 24 +
        // 12 = 36.
        int yoff = (((View) moreButton.getParent()).getHeight() - moreButton.getHeight()) / 2 + DensityUtils.dipToPx(getActivity(), 6);
        morePopup.showAsDropDown(moreButton, xoff, yoff);
    }

}
