package com.yy.mobile.ui.social.nearby;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.common.baselist.ListTypeFactory;
import com.yy.mobile.ui.social.module.CommonLiveModule;
import com.yy.mobile.ui.social.module.MyPeopleModule;
import com.yy.mobile.ui.social.module.UnReadMsgModule;
import com.yy.mobile.ui.social.utils.NearStatisticUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.foundation.DirectSeedingRoomStatusInfo;
import com.garvato.core.social.ISocialCoreClient;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.ParseData;
import com.garvato.core.social.data.PeopleItemInfo;
import com.garvato.core.social.data.ThreeLiveInfo;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * displayList holds the rows on screen. allDataList keeps the last full set so filterBySex can
 * rebuild from it. The constructor registers with CoreManager, so unregisterCoreEvents must be
 * called to undo that.
 */
public class NearByPageAdapter extends BaseAdapter {

    public static final String TAG = "NearByPageAdapter";
    private Context context;

    private List<ItemTypeData> displayList = new ArrayList<>();
    // 原始数据
    private List<ItemTypeData> allDataList = new ArrayList<>();
    private UnReadMsgModule unReadMsgModule;
    private MyPeopleModule myPeopleModule;
    private int itemWidth;

    public NearByPageAdapter(Context context) {
        this.context = context;
        // The context must be an Activity because initItemWidth casts it.
        initItemWidth();
        CoreManager.addClient(this);
    }

    private void initItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This uses integer math with the division by 3 first. With widthPixels 1080 and a spacing
        // of 10 px, (1080 - 40) / 3 = 346, then 346 * 10 / 11 = 314.
        itemWidth = (dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.near_by_live_horizontal_space) * 4) / 3 * 10 / 11;
    }

    public void unregisterCoreEvents() {
        CoreManager.removeClient(this);
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    public ItemTypeData getItemData(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ItemTypeData item = getItemData(position);
        return item.viewType;
    }

    @Override
    public int getViewTypeCount() {
        // viewType is itemTypeOrder.indexOf(type) + 1, so values run from 0 upward and the count
        // needs the extra slot.
        return ListTypeFactory.getListTypeViewCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemTypeData item = getItemData(position);
        IListTypeView listView = ListTypeFactory.getListTypeView(item.itemType);
        // An item type with no registered view gets an empty placeholder, and convertView is not
        // reused.
        if (listView == null) {
            convertView = new View(context);
        } else {
            IViewHolder holder = null;
            // The holder is kept in the tag. A recycled view always has the same viewType, so the
            // tag holds a matching holder.
            if (convertView == null) {
                convertView = listView.createView(context, parent);
                holder = listView.createViewHolder(context, convertView, itemWidth);
                convertView.setTag(holder);
            } else {
                holder = (IViewHolder) convertView.getTag();
            }
            listView.bindViewHolder(context, holder, item);
            if (listView instanceof UnReadMsgModule) {
                // The last bound module is remembered so core events and the refresh and update
                // calls can reach it. It stays null until such a row has been bound.
                this.unReadMsgModule = (UnReadMsgModule) listView;
                // 未登录，隐藏未读消息
                if (!LoginUtil.isLoggedIn()) {
                    unReadMsgModule.hideMessage();
                }
            } else if (listView instanceof MyPeopleModule) {
                this.myPeopleModule = (MyPeopleModule) listView;
            } else if (listView instanceof CommonLiveModule) {
                Object data = item.data;
            }
        }
        return convertView;
    }

    public void clearData() {
        displayList.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param data 页面数据
     * @param checkRefresh 是否先清空已有数据
     * @param checkCache 是否在末尾追加类型210的数据项
     */
    public void setData(List<ItemTypeData> data, boolean checkRefresh, boolean checkCache) {
        // Empty input leaves both lists untouched, even when checkRefresh is set.
        if (!StringUtils2.isEmpty(data)) {
            Logger2.info(TAG, "setData data = " + data, new Object[0]);
            if (checkRefresh) {
                displayList.clear();
            }
            displayList.addAll(data);
            if (checkCache) {
                ItemTypeData<Integer> noDataItem = new ItemTypeData<Integer>(210, ParseData.itemTypeOrder.indexOf(210) + 1);
                displayList.add(noDataItem);
            }
            // The snapshot copies references, not items, so in-place changes from updateRoomStatus
            // and filterBySex also show up in allDataList.
            allDataList.clear();
            allDataList.addAll(displayList);
            // Statistics cover only the newly added batch, never the appended type 210 row.
            reportThreeLiveStatistics(data);
            notifyDataSetChanged();
        }
    }

    // 三直播上报
    private void reportThreeLiveStatistics(List<ItemTypeData> data) {
        for (ItemTypeData item : data) {
            if (item.itemType == 2000) {
                // Items of type 2000 are assumed to carry a ThreeLiveInfo, and any of its three
                // slots may be null.
                ThreeLiveInfo threeLiveInfo = (ThreeLiveInfo) item.data;
                reportLiveItem(threeLiveInfo.firstLive);
                reportLiveItem(threeLiveInfo.secondLive);
                reportLiveItem(threeLiveInfo.thirdLive);
            }
        }
    }

    private void reportLiveItem(LiveItemInfo liveItem) {
        // 直播卡片统计
        if (liveItem != null && liveItem.type == 3) {
            NearStatisticUtil.reportPlayEntryNearLoading(liveItem);
        }
    }

    // 通过roomStatusInfos更新liveType与标题
    public void updateRoomStatus(Map<Long, DirectSeedingRoomStatusInfo> roomStatusInfos) {
        if (!StringUtils2.isEmpty(displayList) && !StringUtils2.isMapEmpty(roomStatusInfos)) {
            boolean needUpdateRefresh = false;
            for (int i = 0; i < displayList.size(); i++) {
                ItemTypeData item = displayList.get(i);
                if (item.data instanceof PeopleItemInfo) {
                    PeopleItemInfo info = (PeopleItemInfo) item.data;
                    // Room status is keyed by uid, and only people that have an entry are changed.
                    DirectSeedingRoomStatusInfo statusInfo = roomStatusInfos.get(info.uid);
                    if (statusInfo != null) {
                        info.liveType = statusInfo.mType;
                        info.title = statusInfo.mTitle;
                        if (!needUpdateRefresh) {
                            needUpdateRefresh = true;
                        }
                    }
                }
            }
            // The list is notified at most once per call, and only if something changed.
            if (needUpdateRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onNewUnReadMsgText(final String text, boolean isText) {
        if (unReadMsgModule != null) {
            unReadMsgModule.updateMessage(text, isText);
        }
    }

    public void refreshUnReadMsg() {
        if (unReadMsgModule != null) {
            unReadMsgModule.hideMessage();
        }
    }

    public void updateMyPeopleInfo(UserInfo userInfo) {
        if (myPeopleModule != null) {
            myPeopleModule.bindUserInfo(userInfo);
        }
    }

    public void filterBySex(int sex) {
        if (!StringUtils2.isEmpty(allDataList)) {
            // 重置数据
            displayList.clear();
            for (int i = 0; i < allDataList.size(); i++) {
                ItemTypeData item = allDataList.get(i);
                if (item.itemType == 211) {
                    // 人
                    if (sex == 2) {
                        // 0跟1，都显示
                        displayList.add(item);
                    } else {
                        PeopleItemInfo info = (PeopleItemInfo) item.data;
                        if (info != null && info.sex == sex) {
                            displayList.add(item);
                        }
                    }
                } else if (item.itemType == 214) {
                    // 未登录，切换为未登录时的卡片类型
                    if (!LoginUtil.isLoggedIn()) {
                        // itemType and viewType change together so getView and getItemViewType
                        // stay in step. The change is made on the shared item, so it persists.
                        item.itemType = 213;
                        item.viewType = ParseData.itemTypeOrder.indexOf(213) + 1;
                    }
                    displayList.add(item);
                } else if (item.itemType == 213) {
                    // 已登录，切换为登录后的卡片类型
                    if (LoginUtil.isLoggedIn()) {
                        item.itemType = 214;
                        item.viewType = ParseData.itemTypeOrder.indexOf(214) + 1;
                    }
                    displayList.add(item);
                } else {
                    // Items that are not people are always kept whatever the filter.
                    displayList.add(item);
                }
            }
            if (!StringUtils2.isEmpty(displayList)) {
                notifyDataSetChanged();
            }
        }
    }
}
