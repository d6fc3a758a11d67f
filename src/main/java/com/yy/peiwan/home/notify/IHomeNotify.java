/*
 * Observer contract for navigation from the home screen. Most methods take an item's JSON object
 * and child position and open a user card, category, topic, recommendation, discount or channel
 * room page. Others open the matching more lists, search, the drawer or a link, or bind a user id
 * to an image view.
 */
package com.yy.peiwan.home.notify;

import android.widget.ImageView;

import com.yy.common.notification.NotificationObserver;

import org.json.JSONObject;

public interface IHomeNotify extends NotificationObserver {
    public void gotoUserCardInfoItem(JSONObject jsonObject, int childPostion);

    public void gotoCategoryItem(JSONObject jsonObject, int childPostion);

    public void gotoTopicItem(JSONObject jsonObject, int childPostion);

    public void gotoCategoryRecommendItem(JSONObject jsonObject, int childPostion);

    public void gotoHotRecommendItem(JSONObject jsonObject, int childPostion);

    public void gotoDiscountItem(JSONObject jsonObject, int childPostion);

    public void gotoCategoryRecommendMore(JSONObject jsonObject);

    public void gotoHotRecommendMore();

    public void gotoPressVideo(JSONObject jsonObject);

    public void setUserId(long id, ImageView imageView);

    public void toSearch();

    public void openDrawer();

    public void gotoRecommenDetail(JSONObject jsonObject, int childPostion);

    public void gotoTopicHeader(JSONObject jsonObject, int id);

    public void gotoChannelRoomList();

    public void gotoChannelRoom(JSONObject jsonObject);

    public void gotoDiscountMore(int position);

    public void openLink(String link);
}
