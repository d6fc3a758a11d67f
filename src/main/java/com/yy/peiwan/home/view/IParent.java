/*
 * Contract that a list host hands to the item handlers through ViewItemDispatcher. It exposes its
 * category id, position and refresh container, accepts refresh state, item visibility and a state
 * change listener, and receives picture rows from a start index.
 */
package com.yy.peiwan.home.view;

import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.home.module.SubImgData;
import com.yy.peiwan.home.view.listitem.VideoViewHandler;

import java.util.List;

public interface IParent {

    public long getCategoryId();

    public void setCategoryId(long id);

    public void setRefreshing(boolean enable);

    public int getPosition();

    public void setSubImgList(List<SubImgData> imgDataList, int start,int unRefresh);

    public void setStateChangeListener(VideoViewHandler.onStateChangeLisnter listener);

    PeiClassicFrameLayout getContainer();

    public void setItemVisible(int position,boolean visible);

}
