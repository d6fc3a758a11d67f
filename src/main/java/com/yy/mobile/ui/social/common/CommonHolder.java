/*
 * Plain view-reference holders for list rows. ThreeViewHolder groups three SingleViewHolder slots
 * created eagerly, so callers can fill each slot's views without creating the slots; the view
 * fields themselves stay null until assigned.
 */
package com.yy.mobile.ui.social.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.ui.common.baselist.IViewHolder;

/**
 * 类的描述：本轮交友相关
 */
public class CommonHolder {


    public static class ThreeViewHolder implements IViewHolder{
        public SingleViewHolder firstHolder = new SingleViewHolder();
        public SingleViewHolder secondHolder = new SingleViewHolder();
        public SingleViewHolder thirdHolder = new SingleViewHolder();

    }

    /**
     * One item's views; not an IViewHolder itself, it is only used inside ThreeViewHolder.
     */
    public static class SingleViewHolder {
        public View rootView;
        public RoundConerPressedImageView avatarView;
        public TextView firstTextView;
        public TextView secondTextView;
        public TextView thirdTextView;
        public View dividerView;
        public ImageView firstImageView;
        public ImageView secondImageView;
    }
}
