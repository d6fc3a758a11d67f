/*
 * A pull-to-refresh header for the SmartRefresh layout that shows one frame-animated image. It
 * inflates its layout into itself, then swaps between a pulling animation and a loading animation
 * as the layout reports state changes. onStateChanged picks the drawable, and onStartAnimator and
 * onFinish start and stop it. The drag callbacks do nothing. Every cast assumes the ImageView's
 * current drawable is an AnimationDrawable, so both animation-list resources must keep that type.
 */
package com.yy.mobile.ui.home.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.yy.mobile.plugin.main.R;

public class YYHeader extends RelativeLayout implements RefreshHeader {

    private ImageView headerImage;

    public YYHeader(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public YYHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public YYHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated layout as children of the header, so the
        // returned view is the header itself.
        View view = inflater.inflate(R.layout.yy_header, this);

        headerImage = (ImageView) view.findViewById(R.id.yy_header_view);

        // Setting the pulling drawable here lets the casts in later callbacks succeed even before
        // any state change arrives.
        headerImage.setImageResource(com.ixnofen.R.drawable.pulling_animation_list);

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content instead of staying fixed.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onPullingDown(float currentPercent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float currentPercent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        ((AnimationDrawable)headerImage.getDrawable()).start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {

        ((AnimationDrawable)headerImage.getDrawable()).stop();

        // The returned value is the delay in milliseconds the layout waits before closing the
        // header.
        return 500;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None and PullDownToRefresh share one branch: it reloads the pulling animation and
            // restarts it from its first frame.
            case PullDownToRefresh:
            case None:
                headerImage.setImageResource(com.ixnofen.R.drawable.pulling_animation_list);
                ((AnimationDrawable)headerImage.getDrawable()).start();
                break;
            // The pulling animation is stopped before it is replaced. The loading drawable is not
            // started here; onStartAnimator starts whatever drawable is current.
            case Refreshing:
                ((AnimationDrawable)headerImage.getDrawable()).stop();
                headerImage.setImageResource(com.ixnofen.R.drawable.loading_animation_list);
                break;
            // States not listed in this switch leave the image as it is, because there is no
            // default branch.
            case ReleaseToRefresh:
                headerImage.setImageResource(com.ixnofen.R.drawable.pulling_animation_list);
                ((AnimationDrawable)headerImage.getDrawable()).start();
                break;
        }
    }
}
