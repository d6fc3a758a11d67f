/*
 * Builds a one-row grid of share targets in code, with one column per platform name. A tap maps
 * the grid position to a platform and shares, through ShareController, a model whose link carries
 * the uid of the user logged in.
 */
package com.yy.peiwan.coupon;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yy.core.auth.AuthCore;
import com.yy.core.consts.UrlConstants;
import com.yy.peiwan.share.ShareAdapter2;
import com.yy.peiwan.share.ShareController;
import com.yy.peiwan.share.ShareModel;

/**
 * The share bar under the invite-friends page: WeChat, Moments and QQ, each sharing the user's
 * invite link.
 */
public class InviteFriendsShareComponent extends Fragment {

    /** In ShareAdapter2's order. */
    private static final String[] PLATFORMS = {
            ShareController.WECHAT_PLATFORM, ShareController.WECHAT_MOMENTS_PLATFORM, ShareController.QQ_PLATFORM};

    public static InviteFriendsShareComponent newInstance() {
        return new InviteFriendsShareComponent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(PLATFORMS.length);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ShareAdapter2(inflater.getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside PLATFORMS are ignored, so a tap on any extra adapter item does
                // nothing.
                if (position >= 0 && position < PLATFORMS.length) {
                    // A new model is built on every tap, so it carries the uid of that moment.
                    ShareController.getInstance().shareTo(PLATFORMS[position], inviteModel());
                }
            }
        });
        return gridView;
    }

    private static ShareModel inviteModel() {
        ShareModel model = new ShareModel();
        model.setTitle("邀请好友");
        model.setText("小伙伴，陪你妥妥哒");
        // For example, uid 1001 gives INVITE_URL?uid=1001. The uid is appended as it is, whatever
        // its value.
        model.setUrl(UrlConstants.INVITE_URL + "?uid=" + AuthCore.getInstance().getUid());
        return model;
    }
}
