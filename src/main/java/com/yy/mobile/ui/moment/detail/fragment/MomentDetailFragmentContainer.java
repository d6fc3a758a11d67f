/*
 * Hosts the relay, comment and like tabs of one moment's detail and shows one of them at a time.
 * The selected position is stored in the moment core's unread-count value. refreshTab reads it,
 * and a MomentBodyListTabPosition event writes it; both then call selectTab, which maps 0, 1 and 2
 * to a tag and calls switchFragment. switchFragment reuses child fragments found by tag or creates
 * one from the container's own arguments. It then hides the others and attaches, adds or shows the
 * chosen one in a single transaction.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;

public class MomentDetailFragmentContainer extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MomentDetailFragmentContainer";

    View containerView;

    MomentDetailCommentMsgFragment commentMsgFragment;// 评论
    public static final String COMMENT_TAG = "COMMENT_MSG_FRAGMENT_TAG";

    MomentDetailSendOtherMomentMsgFragment relayMsgFragment;// 转帖
    public static final String RELAY_TAG = "RELAY_MSG_FRAGMENT_TAG";

    public static final String LIKE_TAG = "LIKE_MSG_FRAGMENT_TAG";

    private MomentInfo momentInfo;


    /**
     * Replaced in refreshTab before any tab is selected.
     */
    int tabPosition = 1;

    public static MomentDetailFragmentContainer newInstance(MomentInfo moomentInfo) {
        MomentDetailFragmentContainer fragment = new MomentDetailFragmentContainer();
        Bundle arguments = new Bundle();
        // Child tabs receive this same Bundle and read the moment under this key.
        arguments.putSerializable("bundle_data_moment_info", moomentInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        momentInfo = (MomentInfo) getArguments().getSerializable("bundle_data_moment_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The minimum height is the visible window height minus the bottom bar, the top header and
        // the tab bar. For example, 1800 − 150 − 144 − 120 gives 1386 px.
        containerView = inflater.inflate(R.layout.fragment_moment_detail_fragment_container, container, false);
        // If the lookup fails, the exception is swallowed and no minimum height is set.
        try{
            //计算具体高度，然后通过像素传入
            Rect outRect1 = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            int height=(int)(outRect1.bottom-outRect1.top
                    -getResources().getDimension(R.dimen.moment_detail_bottom_layout_height)
                    -getResources().getDimension(com.ixnofen.R.dimen.top_header_height)
                    -getResources().getDimension(R.dimen.moment_detail_tab_heigth));
            containerView.setMinimumHeight(height);
        }catch (Exception e){
            //捕获异常是为了防止某些特定情况下的错误
        }
        refreshTab();
        return containerView;
    }

    public void refreshTab() {
        // The stored value acts as the tab position; a value outside 0–2 selects no tab.
        tabPosition = CoreManager.getCore(IMomentCore.class).getUnreadCount();
        selectTab(tabPosition);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @CoreEvent(IMomentClient.class)
    public void MomentBodyListTabPosition(int postion, String mid) {
        // An empty mid applies the position to any moment; otherwise only the matching moment
        // reacts.
        if (ValidUtils.isEmpty(mid) || mid.equals(momentInfo.mid)) {
            CoreManager.getCore(IMomentCore.class).setUnreadCount(postion);
            selectTab(postion);
        }
    }

    private void selectTab(int postion) {
        // Other positions leave the current tab unchanged.
        switch (postion) {
            case 0:
                switchFragment(RELAY_TAG, postion);
                break;
            case 1:
                switchFragment(COMMENT_TAG, postion);
                break;
            case 2:
                switchFragment(LIKE_TAG, postion);
                break;
            default:
                break;
        }
    }

    public void switchFragment(String tagId, int postion) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = null;
        // Looking up by tag finds tabs that were added before, so their state and loaded pages are
        // kept.
        Fragment commentMsgFragment = fragmentManager.findFragmentByTag(COMMENT_TAG);
        Fragment relayMsgFragment = fragmentManager.findFragmentByTag(RELAY_TAG);
        Fragment likeMsgFragment = fragmentManager.findFragmentByTag(LIKE_TAG);
        // The fragment is chosen by position; tagId is used only as the tag when the fragment is
        // first added.
        switch (postion) {
            case 0:
                fragment = relayMsgFragment == null ? MomentDetailRelayMsgFragment.newInstance(getArguments()): relayMsgFragment;
                break;
            case 1:
                fragment = commentMsgFragment == null ? MomentDetailCommentMsgFragment.newInstance(getArguments()): commentMsgFragment;
                break;
            case 2:
                fragment = likeMsgFragment == null ? MomentDetailLikeMsgFragment.newInstance(getArguments()) : likeMsgFragment;
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Every existing tab other than the chosen one is hidden in the same transaction.
            if (fragment != commentMsgFragment && commentMsgFragment != null) {
                transaction.hide(commentMsgFragment);
            }
            if (fragment != relayMsgFragment && relayMsgFragment != null) {
                transaction.hide(relayMsgFragment);
            }
            if (fragment != likeMsgFragment && likeMsgFragment != null) {
                transaction.hide(likeMsgFragment);
            }
            // A detached tab is reattached, a new one is added under tagId, and a hidden one is
            // shown. A tab that is already visible is left as it is.
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                transaction.add(R.id.fl_moment_detail_tab_fragment_container, fragment, tagId);
            } else if (fragment.isHidden()) {
                transaction.show(fragment);
            }
            // The transaction is never added to the back stack, so commit returns a negative
            // value. Pending transactions are therefore always run right away, and later tag
            // lookups see the change.
            if (transaction.commitAllowingStateLoss() < 0) {
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }


}
