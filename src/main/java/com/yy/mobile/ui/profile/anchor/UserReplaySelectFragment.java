/*
 * Shows one anchor's replays as two child lists, newest and hottest, and switches between them
 * from a dropdown popup. The anchor uid comes in through the fragment arguments. onCreateView
 * builds the popup and shows the newest child first, and each popup entry calls showTabFragment to
 * find or create the tagged child, hide the other one and store the shown child in
 * currentFragment. The header pager's scroll queries (getDelegateView, getListView, isSlidingTop)
 * all read the list of whichever child is current. The UserMoreListentner callback opens the popup
 * and highlights the selected entry.
 */
package com.yy.mobile.ui.profile.anchor;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegateImpl;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

/**
 * 我的回放或某一主播的回放
 *
 */
public class UserReplaySelectFragment extends BaseFragment
        implements View.OnClickListener, UserMoreListentner, ScrollablePersonPageListener<AbsListView> {

    /**
     * Puts the uid into the arguments, so onCreate can read it again when the system recreates the
     * fragment.
     */
    public static UserReplaySelectFragment newInstance(long anchorUid) {
        UserReplaySelectFragment fragment = new UserReplaySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ANCHOR_UID_KEY, anchorUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Saves anchorUid under the argument key, but onCreate here reads only the arguments, not this
     * saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ANCHOR_UID_KEY, anchorUid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, anchorUid stays 0.
        if (getArguments() != null) {
            this.anchorUid = getArguments().getLong(ANCHOR_UID_KEY);
        }
    }

    public static final String ANCHOR_UID_KEY = "bundle_anchor_uid";
    private long anchorUid;

    /** 标签管理fragment */
    public static final String TAB_INDEX0_FRAGMENT_TAG = "tag_index0_fragment";
    /**
     * Tags under which the child manager keeps the newest (index 0) and hottest (index 1)
     * children, so showTabFragment reuses an existing child instead of adding a second one.
     */
    public static final String TAB_INDEX1_FRAGMENT_TAG = "tag_index1_fragment";

    /**
     * 最新
     */
    public static final int TAB_INDEX_NEW = 0;

    /**
     * 最热
     */
    public static final int TAB_INDEX_HOT = 1;

    /**
     * 当前位于几个tab
     */
    private int selectedTabIndex;

    /**
     * The child now on screen, set by showTabFragment. Code here casts it to UserBaseFragment,
     * UserReplayFragment and ScrollableListener, so any child put here has to be all three.
     */
    private Fragment currentFragment;

    private View rootView;

    /**
     * pop窗口主页界面
     */
    private PopupWindow popupWindow;
    /**
     * pop窗口底部布局
     */
    private View popupContentView;

    private ScrollDelegateImpl viewDelegate = new ScrollDelegateImpl();

    /**
     * The header pager scrolls along with the current child's list; this returns null until a
     * child is shown.
     */
    @Override
    public View getDelegateView() {
        return getListView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the popup first and then shows the newest child, which matches selectedTabIndex
        // starting at 0.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_anchor_info_replay_selector, container, false);
        initPopupWindow();
        showTabFragment(TAB_INDEX_NEW);
        return rootView;
    }

    private void initPopupWindow() {
        popupContentView = View.inflate(getActivity(), R.layout.user_product_more_popwindow, null);
        // The popup is full width and 52dp tall. The empty background drawable set below is what
        // lets outside touches and the back key dismiss a PopupWindow on older Android versions.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getInstance().dip2px(52), true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether by outside touch or by an entry click, resets the current
        // child's "more" control.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (currentFragment != null)
                    ((UserBaseFragment) currentFragment).resetMoreState();
            }
        });
        popupContentView.findViewById(R.id.selete_product_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTabIndex = TAB_INDEX_NEW;
                if (currentFragment != null)
                    ((UserBaseFragment) currentFragment).resetMoreState();
                showTabFragment(selectedTabIndex);
                popupWindow.dismiss();
            }
        });

        popupContentView.findViewById(R.id.selete_product_hot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a different statistics event depending on whether the viewer is the anchor
                // whose replays are shown.
                if (anchorUid == LoginUtil.getCurrentUserId()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0010");
                }else{
                    ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52503", "0002");
                }
                selectedTabIndex = TAB_INDEX_HOT;
                if (currentFragment != null)
                    ((UserBaseFragment) currentFragment).resetMoreState();
                showTabFragment(selectedTabIndex);
                popupWindow.dismiss();
            }
        });
        // Only the newest and hottest entries are used here. The other two are INVISIBLE rather
        // than GONE, so the popup layout keeps their space.
        popupContentView.findViewById(R.id.selete_product_shenqu).setVisibility(View.INVISIBLE);
        popupContentView.findViewById(R.id.selete_product_duanpai).setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public ScrollDelegate<AbsListView> getViewDelegate() {
        return (ScrollDelegate) viewDelegate;
    }

    /**
     * Returns null when no child is shown; otherwise the child's own delegate view, cast to
     * AbsListView.
     */
    public AbsListView getListView() {
        return currentFragment == null ? null : (AbsListView) ((ScrollableListener) currentFragment).getDelegateView();
    }

    /**
     * 更新各个tab的样式
     *
     * @param index
     */
    private void updateTabColors(int index) {
        // Highlights the selected entry in yellow and the other in dark grey. An index other than
        // 0 or 1 leaves both colours unchanged.
        TextView newTxt = (TextView) popupContentView.findViewById(R.id.selete_product_new);
        TextView hotTxt = (TextView) popupContentView.findViewById(R.id.selete_product_hot);

        switch (index) {
            case TAB_INDEX_NEW:
                newTxt.setTextColor(Color.parseColor("#FAC200"));
                hotTxt.setTextColor(Color.parseColor("#333333"));
                break;
            case TAB_INDEX_HOT:
                newTxt.setTextColor(Color.parseColor("#333333"));
                hotTxt.setTextColor(Color.parseColor("#FAC200"));
                break;
            default:
                break;
        }
    }

    /**
     * Example, first switch to hot (index 1): fragment1 is null, so a new UserReplayFragment is
     * built with (anchorUid, 0), while newest uses 1. fragment0 exists and is not current, so it
     * is hidden. fragment1 is not added yet, so it is added to R.id.new_pager under its tag.
     */
    private void showTabFragment(int index) {
        try {
            FragmentManager fragmentMgr = getChildFragmentManager();
            String tag = null;
            currentFragment = null;
            Fragment fragment0 = fragmentMgr.findFragmentByTag(TAB_INDEX0_FRAGMENT_TAG);
            Fragment fragment1 = fragmentMgr.findFragmentByTag(TAB_INDEX1_FRAGMENT_TAG);
            if (index == TAB_INDEX_NEW) {
                currentFragment = fragment0 == null ? UserReplayFragment.newInstance(anchorUid,1) : fragment0;
                tag = TAB_INDEX0_FRAGMENT_TAG;
            } else if (index == TAB_INDEX_HOT) {
                currentFragment = fragment1 == null ? UserReplayFragment.newInstance(anchorUid,0) : fragment1;
                tag = TAB_INDEX1_FRAGMENT_TAG;
            }
            if (currentFragment != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // When an existing child is hidden, the other child, which is the one being shown,
                // reloads its replays if it already existed.
                if (currentFragment != fragment0 && fragment0 != null) {
                	if (fragment1 != null)
                		((UserReplayFragment) fragment1).reloadReplays();
                    ft.hide(fragment0);
                }
                if (currentFragment != fragment1 && fragment1 != null) {
                	if (fragment0 != null)
                		((UserReplayFragment) fragment0).reloadReplays();
                    ft.hide(fragment1);
                }

                // There are three cases: re-attach a detached child, add a new one, or show a
                // hidden one. A child that is already visible needs no change.
                if (currentFragment.isDetached()) {
                    ft.attach(currentFragment);
                } else if (!currentFragment.isAdded()) {
                    ft.add(R.id.new_pager, currentFragment, tag);
                } else if (currentFragment.isHidden()) {
                    ft.show(currentFragment);
                }
                // commitAllowingStateLoss lets the switch run even after state is saved. This
                // transaction is not added to the back stack, so the commit returns a negative
                // number and pending transactions run at once, putting the child in place before
                // the method returns.
                int cmt = ft.commitAllowingStateLoss();
                if (cmt < 0) {
                    getChildFragmentManager().executePendingTransactions();
                }
            }
        } catch (Throwable t) {
            // Any failure, such as a child of another type, is logged, and currentFragment keeps
            // whatever was assigned before the failure.
            Logger2.error(this, t);
        }
    }

    @Override
    public boolean isSlidingTop() {
        // Returns true only when the current list's first visible row is 0. With no child it
        // returns false.
        if (getListView() != null) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this,"getDelegateView position = "+getListView().getFirstVisiblePosition());
            }
            return getListView().getFirstVisiblePosition() == 0;
        } else {
            return false;
        }
    }

    @Override
    public void clickMoreListentner(View view) {
        Logger2.info(this, "index=" + selectedTabIndex);

        // Before onCreateView runs, the popup is null and the call only logs.
        if (popupWindow == null) {
            Logger2.info(this, "popupWindow=null");
        } else {
            // Opens the popup below the given view, then recolours the entries for
            // selectedTabIndex.
            popupWindow.showAsDropDown(view, 0, 0);
            updateTabColors(selectedTabIndex);
        }
    }

}
