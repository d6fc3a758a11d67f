package com.yy.core.category.bean;

import com.yy.common.notification.NotificationObserver;

import java.util.ArrayList;

/**
 * Observers get the chosen filter here and decide whether the filter action bar shows.
 */
public interface ICategoryFilterClient extends NotificationObserver {


    /**
     * @param sexType 0：全部 1：男 2：女
     * @param sort    排序类型, [0：默认排序，1：根据接单量排序]
     * @param activityType
     */
    public void notifyCategoryFilter(int sexType, int sort, ArrayList<Integer> activityType);


    /***
     * 设置filtter图标样式
     */
    public void setFiltterActionBar();


    /**
     * 要不要显示Filtter
     *
     * @param show
     */
    public void setFiltterActionBarStates(boolean show);
}
