/*
 * Header view for a PtrFrameLayout pull-to-refresh. It inflates a layout holding a spinning image
 * and two arrow images, and changes what they show in response to the frame's UI callbacks. While
 * the user pulls, onUIPositionChange swaps the up and down arrows around a pull percent of 1.2.
 * onUIRefreshBegin hides both arrows and starts the spinner, and onUIReset or onUIRefreshComplete
 * stop and hide it. The refreshing flag is set by startLoading and cleared by stopLoading, and it
 * keeps position changes from touching the arrows while a refresh runs.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.mobile.util.log.Logger;
import com.garvato.baseapi.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHeader extends FrameLayout implements PtrUIHandler {

    private TurningImageView loadingImage;
    ImageView upArrowImage;
    ImageView downArrowImage;
    /**
     * True from startLoading until stopLoading; while set, onUIPositionChange leaves the arrows
     * alone so the spinner shows by itself.
     */
    boolean refreshing = false;


    public PtrHeader(Context context) {
        super(context);

        initView(null);
    }

    public PtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    protected void initView(AttributeSet attrs) {
        // Passing this as the root attaches the inflated layout directly to the header, so the ids
        // below are looked up inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ptr_headerview, this);
        // The layout must declare this view as a TurningImageView, or the cast throws
        // ClassCastException at construction.
        loadingImage = (TurningImageView) view.findViewById(R.id.pull_loading_image);
        upArrowImage = (ImageView) view.findViewById(R.id.loading_up_iv);
        downArrowImage = (ImageView) view.findViewById(R.id.loading_down_iv);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Logger.info(this, "onUIReset = ", new Object[0]);

        stopLoading();
    }

    /**
     * prepare for loading
     *
     * @param frame
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Logger.info(this, "onUIRefreshPrepare = ", new Object[0]);

        // stopLoading never restores the arrows, so each new pull starts here with the down arrow
        // shown and the up arrow hidden.
        upArrowImage.setVisibility(View.INVISIBLE);
        downArrowImage.setVisibility(View.VISIBLE);
    }

    /**
     * perform refreshing UI
     *
     * @param frame
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Logger.info(this, "onUIRefreshBegin = ", new Object[0]);

        startLoading();
    }

    /**
     * perform UI after refresh
     *
     * @param frame
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Logger.info(this, "onUIRefreshComplete = ", new Object[0]);

        stopLoading();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        float percent = ptrIndicator.getCurrentPercent();
        Logger.info(this, "onUIPositionChange = " + percent, new Object[0]);

        if (refreshing) {
            //refresh status,do nothing
        } else {
            // The arrows switch only once the value from getCurrentPercent passes 1.2. At 1.2 the ratio is
            // exactly 1, so the down arrow stays; at 1.3 the ratio is about 1.08, so the up arrow
            // shows.
            if (percent / 1.2 > 1) {
                // isShown also needs every ancestor to be visible; the checks only skip a
                // setVisibility call when the view is already in the wanted state.
                if(!upArrowImage.isShown())
                    upArrowImage.setVisibility(View.VISIBLE);
                if(downArrowImage.isShown())
                    downArrowImage.setVisibility(View.INVISIBLE);
            } else {
                if(upArrowImage.isShown())
                    upArrowImage.setVisibility(View.INVISIBLE);
                if(!downArrowImage.isShown())
                    downArrowImage.setVisibility(View.VISIBLE);
            }
        }

    }

    private void startLoading() {
        refreshing = true;
        upArrowImage.setVisibility(View.INVISIBLE);
        downArrowImage.setVisibility(View.INVISIBLE);
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.startRotate();
    }

    private void stopLoading() {
        // Clearing the flag first lets the next onUIPositionChange drive the arrows again.
        refreshing = false;
        loadingImage.stopRotate();
        loadingImage.setVisibility(View.INVISIBLE);
    }
}
