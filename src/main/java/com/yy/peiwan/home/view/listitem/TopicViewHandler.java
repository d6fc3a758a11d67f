/*
 * Binds a topic section row built from a HomeTopicView created in code rather than inflated from a
 * layout. bindViewHolder unpacks a ParsedListDataWrapper into a list of HomeTopicData plus the
 * section's position, titles, link, topic id and count, and passes them to the view together with
 * the audio listener held by this handler.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.HomeTopicView;
import com.yy.peiwan.home.view.AudioListener;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

public class TopicViewHandler extends AbstractItemHandler {

    /**
     * Read only by setChildSize, and nothing in this handler changes it from 0.
     */
    private int itemWidth = 0;

    /**
     * Set through setAudioListener and read at bind time. It must be set before binding for the
     * bound view to receive it; views bound earlier keep whatever value they were given.
     */
    private AudioListener audioListener;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, final IParent parentView) {
        HomeTopicView topicView = new HomeTopicView(context);
        return new BaseViewHolder(topicView);
    }

    public void setChildSize(View childView, int id) {
        ViewGroup.LayoutParams layoutParams = childView.findViewById(id).getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent parent) {
        // The itemView type check guards the cast below, so holders made by another handler are
        // ignored.
        if(holder == null || !(holder.itemView instanceof HomeTopicView)){
            return;
        }
        HomeTopicView topicView = (HomeTopicView)holder.itemView;
        if (data instanceof NewHomeConfig.ParsedListDataWrapper) {
            if (data != null && ((NewHomeConfig.ParsedListDataWrapper) data).dataList != null) {
                List<NewHomeConfig.HomeTopicData> dataList = new ArrayList<>();
                for(int i=0;i<((NewHomeConfig.ParsedListDataWrapper) data).dataList.size();i++){
                    // Each element is cast to HomeTopicData, so a wrapper carrying any other
                    // element type throws ClassCastException during binding.
                    dataList.add((NewHomeConfig.HomeTopicData)(((NewHomeConfig.ParsedListDataWrapper) data).dataList.get(i)));
                }
                topicView.bindData(dataList,((NewHomeConfig.ParsedListDataWrapper) data).position,((NewHomeConfig.ParsedListDataWrapper) data).title,((NewHomeConfig.ParsedListDataWrapper) data).secondTitle,
                        ((NewHomeConfig.ParsedListDataWrapper) data).link,((NewHomeConfig.ParsedListDataWrapper) data).topicId,((NewHomeConfig.ParsedListDataWrapper) data).topicCount,audioListener);
            }
        }
    }

    /**
     * Replaces the listener used by later binds only; it does not update views that are already
     * bound.
     */
    public void setAudioListener(AudioListener listener) {
        this.audioListener = listener;
    }
}
