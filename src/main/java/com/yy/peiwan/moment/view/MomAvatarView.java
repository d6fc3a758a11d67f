/*
 * Shows a moment author's avatar as three image views, a frame, a round portrait and a show
 * decoration, all loaded through ImageManager. showAvatar hides the frame and show layers whose
 * URL is empty, while showAvatarTest keeps both visible and falls back to bundled drawables. In
 * both, the portrait is loaded as a circle with a default portrait as placeholder.
 */
package com.yy.peiwan.moment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.main.R;

/**
 * 动态头像控件
 */
public class MomAvatarView extends LinearLayout {
    public MomAvatarView(Context context) {
        this(context, null);
    }
    public MomAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mom_avatar, this);
        // The frame and portrait ids come from the core module's resources, the show id from this
        // plugin's.
        mFrameIv = view. findViewById(com.yy.core.R.id.frame_iv);
        mShowIv = view. findViewById(R.id.icon_show_iv);
        mLogoIv = view. findViewById(com.yy.core.R.id.logo_iv);
    }
    /**
     * @param frameUrl 头像框
     * @param logoUrl 原始头像
     * @param showUrl 头像秀
     */
    public void showAvatar(  String frameUrl,String logoUrl,String showUrl) {
        //设置头像框
        if(!TextUtils.isEmpty(frameUrl)) {
            mFrameIv.setVisibility(VISIBLE);
           ImageManager.getInstance().loadImage(   frameUrl,mFrameIv, ImageConfig.defaultImageConfig()
                    , com.yy.core.R.drawable.shape_avatar_default_bg);

        }else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            mFrameIv.setVisibility(INVISIBLE);
        }
        //设置原始头像
        ImageManager.getInstance().loadImageCircle(   logoUrl,mLogoIv,ImageConfig.defaultImageConfig(),
                com.yy.core.R.drawable.default_portrait_circle,true);
        //设置秀
        if(!TextUtils.isEmpty(showUrl)) {
            mShowIv.setVisibility(VISIBLE);
            ImageManager.getInstance().loadImage( showUrl   ,mShowIv, ImageConfig.defaultImageConfig()
                    , com.yy.core.R.drawable.shape_avatar_default_bg);
        }else {
            mShowIv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Unlike showAvatar, both decoration layers are always made visible: an empty frame URL shows
     * the frame_super_car drawable and an empty show URL shows xiu_super_car, so both layers
     * display something even when their URLs are empty.
     */
    public void showAvatarTest(  String frameUrl,String logoUrl,String showUrl) {
        //设置头像框
        mFrameIv.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(frameUrl)) {
            ImageManager.getInstance().loadImage(   frameUrl,mFrameIv,  ImageConfig.defaultImageConfig()
                    , com.yy.core.R.drawable.shape_avatar_default_bg);
        }else {
            mFrameIv.setImageResource(com.yy.core.R.drawable.frame_super_car);
        }
        //设置原始头像
        ImageManager.getInstance().loadImageCircle(   logoUrl,mLogoIv ,ImageConfig.defaultImageConfig()
                ,com.yy.core.R.drawable.default_portrait_circle,true);
        //设置秀
        mShowIv.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(showUrl)) {
            ImageManager.getInstance().loadImage( showUrl   ,mShowIv ,ImageConfig.defaultImageConfig()
                    , com.yy.core.R.drawable.shape_avatar_default_bg);
        }else {
            mShowIv.setImageResource(R.drawable.xiu_super_car);

        }
    }
    /**
     * Set once in initViews; the show methods rely on the layout supplying all three.
     */
    ImageView mFrameIv,mShowIv,mLogoIv;
}
