/*
 * Binds a video banner row and keeps its playback in step with the hosting screen.
 * createViewHolder builds a VideoBannerView, keeps it in bannerView, registers a state listener on
 * the parent that forwards start, stop, pause and state changes to it, and captures the parent's
 * container. bindViewHolder later hands that container and a list of ChoicestData to the banner
 * view.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.VideoBannerView;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 视频模块
 */
public class VideoViewHandler extends AbstractItemHandler {

    /**
     * Read only by setChildSize, and nothing in this handler changes it from 0.
     */
    private int itemWidth = 0;

    /**
     * Overwritten on every createViewHolder call. The state listener reads this field when each
     * callback fires, so lifecycle events reach the most recently created banner view.
     */
    VideoBannerView bannerView;

    /**
     * The parent's container, captured at creation and given to the banner view on each bind. It
     * is null until createViewHolder has run.
     */
    PeiClassicFrameLayout classicFrameLayout;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, final IParent parentView) {
        bannerView = new VideoBannerView(context);
        // A new listener is registered with the parent on each createViewHolder call; how the
        // parent treats an earlier one depends on IParent's implementation.
        parentView.setStateChangeListener(new onStateChangeLisnter() {
            @Override
            public void onStart() {
                if(bannerView != null){
                    bannerView.onResume();
                }
            }

            @Override
            public void onStop() {
                bannerView.stopPlay();
            }

            @Override
            public void onPause() {
                bannerView.pauseIfOffscreen();
            }

            @Override
            public void onStateChanged(int state) {
                // Only state 1 resumes playback, and that only when it is not already playing;
                // every other state value is ignored.
                if(state == 1){
                    bannerView.resumeIfNotPlaying();
                }
            }
        });

        classicFrameLayout =  parentView.getContainer();
        return new BaseViewHolder(bannerView);
    }

    public void setChildSize(View childView, int id) {
        ViewGroup.LayoutParams layoutParams = childView.findViewById(id).getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent parent) {
        if(holder == null || !(holder.itemView instanceof VideoBannerView)){
            return;
        }
        VideoBannerView videoBannerView = (VideoBannerView)holder.itemView;
        if (data instanceof NewHomeConfig.ParsedListDataWrapper) {
            if (data != null && ((NewHomeConfig.ParsedListDataWrapper) data).dataList != null) {
                List<NewHomeConfig.ChoicestData> dataList = new ArrayList<>();
                for(int i=0;i<((NewHomeConfig.ParsedListDataWrapper) data).dataList.size();i++){
                    dataList.add((NewHomeConfig.ChoicestData)(((NewHomeConfig.ParsedListDataWrapper) data).dataList.get(i)));
                }
                // The container is set before the data, so the banner view already has it when it
                // receives the new list.
                videoBannerView.setPeiClassicFrameLayout(classicFrameLayout);
                videoBannerView.setData(dataList);
            }
        }
    }

    /**
     * Callbacks the parent screen invokes to drive the banner's playback; this handler's
     * implementation maps start to resume, stop to stop, pause to pause-if-offscreen, and state 1
     * to resume-if-not-playing.
     */
    public interface onStateChangeLisnter{
        void onStart();
        void onStop();
        void onPause();
        void onStateChanged(int state);
    }

}
