/*
 * Shows the share picker as a bottom-anchored dialog fragment holding a grid from ShareAdapter.
 * Its arguments carry the dim setting and a serialized ShareModel, read back in onCreate; a grid
 * click hands the mapped platform name and model to ShareController.shareTo, then dismisses. The
 * static isShareShowing flag, set by ShareController before adding the fragment and cleared when
 * its view is destroyed, keeps a second popup from opening.
 */
package com.yy.peiwan.share;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yy.core.R;

/**
 * ShareSDK弹出框
 */

public class SharePopupWindow extends DialogFragment {


    /**
     * @FRAGMENT_TAG Fragment 的tag
     */
    public static final String FRAGMENT_TAG = "SharePopupWindowFragment";
    /**
     * @ARG_MODEL 传递参数的KEY
     */
    public static final String ARG_MODEL = "mode_tag";
    /**
     * @isShareShowing 防止多个点击多个SharePopupWindow的变量量
     */
    public static boolean isShareShowing = false;

    /**
     * Defaults to no dim until onCreate reads the argument.
     */
    private boolean dimBehind = false;

    private View contentView;
    private ShareModel model;

    public static SharePopupWindow newInstanceWithModel(boolean dimBehind, ShareModel model) {
        SharePopupWindow fragment = new SharePopupWindow();
        Bundle args = new Bundle();
        args.putBoolean("hasDimBehind", dimBehind);
        args.putSerializable(ARG_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a popup without a model argument, so model is null after onCreate.
     */
    public static SharePopupWindow newDimInstance(boolean dimBehind) {
        SharePopupWindow fragment = new SharePopupWindow();
        Bundle args = new Bundle();
        args.putBoolean("hasDimBehind", dimBehind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than constructor fields, so the values survive the
        // fragment being recreated by the system.
        dimBehind = getArguments().getBoolean("hasDimBehind");
        model = (ShareModel) getArguments().getSerializable(ARG_MODEL);
        // A full-screen no-title theme; onCreateDialog then sizes the window to wrap its content.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Full-width, content-height window that sits at the bottom and closes on outside touches.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With dimBehind, what lies behind the window is dimmed by 0.6; without it the dim flag
        // stays off.
        if (dimBehind) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.6f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(com.yy.android.sharesdk.R.layout.share_layout, container, false);
        GridView gridView = (GridView) contentView.findViewById(com.yy.android.sharesdk.R.id.share_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Grid positions follow ShareAdapter's order, which platformNameAt must mirror.
        gridView.setAdapter(new ShareAdapter(getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The share is started before dismissing, while the fragment still holds model.
                onItemSelected(i);
                dismissAllowingStateLoss();
            }
        });

        return contentView;

    }


    private void onItemSelected(int i) {
        ShareController.getInstance().shareTo(platformNameAt(i), model);
    }

    private String platformNameAt(int position) {
        String platformName = "";
        // Positions 0, 1 and 2 map to WeChat, Moments and QQ; any other position returns "", which
        // doPlatformShare ignores.
        switch (position) {
            case 0:
                platformName = ShareController.WECHAT_PLATFORM;
                break;
            case 1:
                platformName = ShareController.WECHAT_MOMENTS_PLATFORM;

                break;
            case 2:
                platformName = ShareController.QQ_PLATFORM;
                break;
        }
        return platformName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when the dialog is dismissed, by a grid click or an outside touch, so
        // ShareController can open the next popup.
        isShareShowing = false;
    }
}
