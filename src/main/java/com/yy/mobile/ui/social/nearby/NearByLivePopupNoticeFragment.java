/*
 * Shows a small popup card for one nearby live broadcast, built from a LiveItemInfo passed in
 * through the fragment arguments. Create it with newInstance so that onCreate can read the item
 * back; onCreate also schedules the fragment's own removal five seconds later. onCreateView fills
 * the avatar, name and description and reports an exposure event. A tap on the card joins that
 * broadcast's channel and reports a click event.
 */
package com.yy.mobile.ui.social.nearby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * 附近直播弹窗提示
 */
public class NearByLivePopupNoticeFragment extends BaseLinkFragment {

    private static final String EXTRA_LIVE_ITEM_INFO = "extra_live_item_info";
    // 5秒后自动关闭
    private static final long DISMISS_DELAY_MS = 5000;

    private CircleImageView portraitView;
    private TextView nameView;
    private TextView descView;

    private LiveItemInfo liveItemInfo;

    public static NearByLivePopupNoticeFragment newInstance(LiveItemInfo liveItemInfo) {
        NearByLivePopupNoticeFragment fragment = new NearByLivePopupNoticeFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_LIVE_ITEM_INFO, liveItemInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was not created through newInstance, so
        // this cast and read depend on that factory.
        liveItemInfo = (LiveItemInfo) getArguments().getParcelable(EXTRA_LIVE_ITEM_INFO);
        // 5秒后自动关闭
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 关闭弹框
                getFragmentManager().beginTransaction().remove(NearByLivePopupNoticeFragment.this).commitAllowingStateLoss();
            }
        }, DISMISS_DELAY_MS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.near_by_live_popup_notice, container, false);
        portraitView = (CircleImageView) root.findViewById(R.id.ivPortrait);
        nameView = (TextView) root.findViewById(R.id.tvName);
        descView = (TextView) root.findViewById(R.id.tvDesc);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击，进入直播间
                if (liveItemInfo != null && ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    // Passes the item's sid, ssid, uid, tpl as a string and thumb2 together with
                    // the fixed source tag "near_by_live".
                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(getContext(), liveItemInfo.sid, liveItemInfo.ssid, liveItemInfo.uid, "near_by_live", String.valueOf(liveItemInfo.tpl), liveItemInfo.thumb2, 0, null);
                    // 点击统计
                    reportClick();
                }
            }
        });

        bindData();
        // Runs on every view creation, so a recreated view reports exposure again.
        reportExposure();

        return root;
    }

    private void bindData() {
        // With no item, the views keep whatever the layout sets.
        if (liveItemInfo != null) {
            ImageLoader.loadImage(portraitView, liveItemInfo.thumb2, com.ixnofen.R.drawable.default_portrait_140_140);
            nameView.setText(liveItemInfo.name);
            descView.setText(liveItemInfo.desc);
        }
    }

    // 曝光统计
    private void reportExposure() {
        // Exposure and click share event id "50018" and differ only in the second code, "0005"
        // here and "0006" for a click.
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50018" , "0005");
    }

    // 点击统计
    private void reportClick() {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50018" , "0006");

    }

}
