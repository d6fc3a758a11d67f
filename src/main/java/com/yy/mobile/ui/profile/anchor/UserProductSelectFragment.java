/*
 * Shows an anchor's works in one of four child fragments (newest, hottest and two further lists)
 * and lets the user switch between them from a drop-down popup. The anchor uid comes from the
 * arguments set by newInstance, may be replaced from saved state in onCreateView, and is passed
 * into each child this class creates. switchTab looks up children by fixed tags and creates one
 * only when its tag is absent, then hides the others and shows or adds the chosen one, keeping it
 * in currentFragment. Scroll queries from the enclosing header pager go through getListView to the
 * current child's delegate view, so isSlidingTop answers for whichever tab is visible.
 */
package com.yy.mobile.ui.profile.anchor;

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
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegateImpl;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class UserProductSelectFragment extends BaseFragment implements View.OnClickListener, UserMoreListentner,ScrollablePersonPageListener<AbsListView> {
    private View rootView;
    /**
     * Tab indices passed to switchTab and stored in selectedIndex; a value outside 0..3 makes
     * switchTab do nothing and leaves updateTabColors' colors unchanged.
     */
    public final static int TAB_NEW = 0;
    public final static int TAB_HOT = 1;
    public final static int TAB_SHENQU = 2;
    public final static int TAB_DUANPAI = 3;
    public static final String ANCHOR_UID_KEY = "bundle_anchor_uid";

    /**
     * Tags under which each tab's child is registered in the child FragmentManager; switchTab
     * finds existing children by them, so children restored after recreation are reused rather
     * than created again.
     */
    public static final String TAB_INDEX0_TAG = "tag_index0_fragment";
    public static final String TAB_INDEX1_TAG = "tag_index1_fragment";
    public static final String TAB_INDEX2_TAG = "tag_index2_fragment";
    public static final String TAB_INDEX3_TAG = "tag_index3_fragment";

    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Returned by getViewDelegate to the scrollable header container.
     */
    private ScrollDelegateImpl viewDelegate = new ScrollDelegateImpl();
    private long anchorUid;
    /**
     * Tab last picked in the popup; it starts at 0 (TAB_NEW), matching the tab onCreateView shows,
     * and picks the highlighted item when the popup opens.
     */
    private int selectedIndex;

    /**
     * Returns the current child's scrollable view, or null before any child is selected.
     */
    public View getDelegateView() {
        return getListView();
    }

    /**
     * Puts the uid in the arguments bundle, which onCreate reads back.
     */
    public static UserProductSelectFragment newInstance(long anchorUid) {
        UserProductSelectFragment fragment = new UserProductSelectFragment();
        Bundle b = new Bundle();
        b.putLong(ANCHOR_UID_KEY, anchorUid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the argument, so onCreateView can restore it, falling back
        // to the value already read from the arguments.
        outState.putLong(ANCHOR_UID_KEY, anchorUid);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(this, "janedoe"+hashCode());
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(ANCHOR_UID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initPopupWindow runs before the saved-state restore below, so its own-profile check uses
        // the uid taken from the arguments in onCreate.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_anchor_info_product_selector, container, false);
        initPopupWindow();
        if (savedInstanceState != null) {
            anchorUid = savedInstanceState.getLong(ANCHOR_UID_KEY, this.anchorUid);
        }
        // The first tab shown is always TAB_NEW.
        switchTab(TAB_NEW);
        return rootView;
    }

    private void initPopupWindow() {
        popupView = View.inflate(getActivity(), com.ixnofen.R.layout.user_product_more_popwindow, null);
        // Full width and 52dp high; the background drawable set below together with
        // outside-touchable lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getInstance().dp2px(52), true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Item clicks end with dismiss, so this also runs after each of them, by then reaching the
        // child that switchTab has just selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (currentFragment != null)
                ((UserBaseFragment)currentFragment).onProductTabChanged();
            }
        });

        // Each item handler records the index, notifies the outgoing child, switches, then
        // dismisses; the notification must come before switchTab, because switchTab replaces
        // currentFragment.
        popupView.findViewById(com.ixnofen.R.id.selete_product_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = TAB_NEW;
                if (currentFragment != null)
                    ((UserBaseFragment)currentFragment).onProductTabChanged();
                switchTab(selectedIndex);
                popupWindow.dismiss();

            }
        });
        popupView.findViewById(com.ixnofen.R.id.selete_product_hot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported statistics event depends on whether the viewer is the anchor shown
                // here.
                if (anchorUid == LoginUtil.getCurrentUserId()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .reportEvent(LoginUtil.getCurrentUserId(), "50207", "0012");
                } else {
                    CoreManager.getCore(IHiidoStatisticCore.class)
                            .reportEvent(LoginUtil.getCurrentUserId(), "52504", "0002");
                }
                selectedIndex = TAB_HOT;
                if (currentFragment != null)
                    ((UserBaseFragment)currentFragment).onProductTabChanged();
                switchTab(selectedIndex);
                popupWindow.dismiss();

            }
        });
        popupView.findViewById(com.ixnofen.R.id.selete_product_shenqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported only on the viewer's own profile, the only case in which this item is
                // visible.
                if (anchorUid == LoginUtil.getCurrentUserId()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .reportEvent(LoginUtil.getCurrentUserId(), "50207", "0013");
                }
                selectedIndex = TAB_SHENQU;
                if (currentFragment != null)
                    ((UserBaseFragment)currentFragment).onProductTabChanged();
                switchTab(selectedIndex);
                popupWindow.dismiss();

            }
        });
        popupView.findViewById(com.ixnofen.R.id.selete_product_duanpai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorUid == LoginUtil.getCurrentUserId()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class)
                            .reportEvent(LoginUtil.getCurrentUserId(), "50207", "0014");
                }
                selectedIndex = TAB_DUANPAI;
                if (currentFragment != null)
                    ((UserBaseFragment)currentFragment).onProductTabChanged();
                switchTab(selectedIndex);
                popupWindow.dismiss();

            }
        });
        // Only the anchor themself can see the Shenqu and Duanpai tabs
        if (anchorUid != LoginUtil.getCurrentUserId()) {
            // INVISIBLE keeps the items' layout space, so the remaining items do not shift
            // position.
            popupView.findViewById(com.ixnofen.R.id.selete_product_shenqu).setVisibility(View.INVISIBLE);
            popupView.findViewById(com.ixnofen.R.id.selete_product_duanpai).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public ScrollDelegate<AbsListView> getViewDelegate() {
        return viewDelegate;
    }

    public AbsListView getListView() {
        // Requires every child to implement ScrollableListener and to return an AbsListView as its
        // delegate view; otherwise the casts throw ClassCastException.
        return currentFragment == null ? null : (AbsListView) ((ScrollableListener) currentFragment).getDelegateView();
    }

    /**
     * Highlights the item for the given index and resets the other three to the unselected color;
     * any other index leaves all colors as they were.
     */
    private void updateTabColors(int indext) {
        int colorUnselected = 0xff333333;
        TextView textViewNew = (TextView) popupView.findViewById(com.ixnofen.R.id.selete_product_new);
        TextView textViewHot = (TextView) popupView.findViewById(com.ixnofen.R.id.selete_product_hot);
        TextView textViewShenqu = (TextView) popupView.findViewById(com.ixnofen.R.id.selete_product_shenqu);
        TextView textViewDuanpai = (TextView) popupView.findViewById(com.ixnofen.R.id.selete_product_duanpai);

        switch (indext) {
            case TAB_NEW:
                textViewNew.setTextColor(0xfffac200);
                textViewHot.setTextColor(colorUnselected);
                textViewShenqu.setTextColor(colorUnselected);
                textViewDuanpai.setTextColor(colorUnselected);
                break;
            case TAB_HOT:
                textViewNew.setTextColor(colorUnselected);
                textViewHot.setTextColor(0xfffac200);
                textViewShenqu.setTextColor(colorUnselected);
                textViewDuanpai.setTextColor(colorUnselected);
                break;
            case TAB_SHENQU:
                textViewNew.setTextColor(colorUnselected);
                textViewHot.setTextColor(colorUnselected);
                textViewShenqu.setTextColor(0xfffac200);
                textViewDuanpai.setTextColor(colorUnselected);
                break;
            case TAB_DUANPAI:
                textViewNew.setTextColor(colorUnselected);
                textViewHot.setTextColor(colorUnselected);
                textViewShenqu.setTextColor(colorUnselected);
                textViewDuanpai.setTextColor(0xfffac200);
                break;
        }
    }

    /**
     * Set only by switchTab; null until the first switch or when it is given an unknown index.
     */
    private Fragment currentFragment;

    private void switchTab(int index) {
        String fragMenttag = null;
        FragmentManager fm = getChildFragmentManager();
        // Cleared first so that an unknown index leaves it null and the transaction below is
        // skipped.
        currentFragment = null;
        Fragment tab0Fragment = fm.findFragmentByTag(TAB_INDEX0_TAG);
        Fragment tab1Fragment = fm.findFragmentByTag(TAB_INDEX1_TAG);
        Fragment tab2Fragment = fm.findFragmentByTag(TAB_INDEX2_TAG);
        Fragment tab3Fragment = fm.findFragmentByTag(TAB_INDEX3_TAG);
        if (index == TAB_NEW) {
            // New and hot both use UserProductFragment and differ only in its second argument:
            // switchTab(TAB_HOT) with no child tagged TAB_INDEX1_TAG creates
            // newInstance(anchorUid, 0) and adds it under that tag.
            currentFragment = tab0Fragment == null ? UserProductFragment.newInstance(anchorUid, 1) : tab0Fragment;
            fragMenttag = TAB_INDEX0_TAG;
        } else if (index == TAB_HOT) {
            currentFragment = tab1Fragment == null ? UserProductFragment.newInstance(anchorUid, 0) : tab1Fragment;
            fragMenttag = TAB_INDEX1_TAG;
        } else if (index == TAB_SHENQU) {
            currentFragment = tab2Fragment == null ? UserShenquFragment.newInstance(anchorUid) : tab2Fragment;
            fragMenttag = TAB_INDEX2_TAG;
        } else if (index == TAB_DUANPAI) {
            currentFragment = tab3Fragment == null ? UserDuanpaiFragment.newInstance(anchorUid) : tab3Fragment;
            fragMenttag = TAB_INDEX3_TAG;
        }

        if (currentFragment != null) {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Other existing children are hidden rather than removed, so their views and scroll
            // state survive a later switch back.
            if (currentFragment != tab0Fragment && tab0Fragment != null) {
                ft.hide(tab0Fragment);
            }
            if (currentFragment != tab1Fragment && tab1Fragment != null) {
                ft.hide(tab1Fragment);
            }
            if (currentFragment != tab2Fragment && tab2Fragment != null) {
                ft.hide(tab2Fragment);
            }
            if (currentFragment != tab3Fragment && tab3Fragment != null) {
                ft.hide(tab3Fragment);
            }
            // A detached child is re-attached, a new one is added to the container under its tag
            // so later lookups find it, a hidden one is shown, and an already visible one needs no
            // change.
            if (currentFragment.isDetached()) {
                ft.attach(currentFragment);
            } else if (!currentFragment.isAdded()) {
                ft.add(com.ixnofen.R.id.new_pager, currentFragment, fragMenttag);
            } else if (currentFragment.isHidden()) {
                ft.show(currentFragment);
            }
            // commitAllowingStateLoss does not throw if the state has already been saved; without
            // addToBackStack the returned id is negative, so the pending transactions run at once
            // and the chosen child is in place before this method returns.
            int ret = ft.commitAllowingStateLoss();
            if (ret < 0) {
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public boolean isSlidingTop() {
        // With no child there is no list, which counts as not at the top.
        if (getListView() == null) {
            return false;
        }
        if (!Logger2.isDebug())
            Logger2.debug(this, "getDelegateView position  = " + getListView().getFirstVisiblePosition());
        // Only the first visible position is checked, not the first row's pixel offset, so a
        // partly scrolled first row still counts as top.
        if (getListView().getFirstVisiblePosition() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void clickMoreListentner(View view) {
        Logger2.info(this, "index=" + selectedIndex);
        // Without a popup nothing opens; the request is only logged.
        if (popupWindow == null) {
            Logger2.info(this, "popupWindow=null");
        } else {
            // Opens the popup directly below the tapped view, then highlights the tab chosen last.
            popupWindow.showAsDropDown(view, 0, 0);
            updateTabColors(selectedIndex);
        }
    }

}
