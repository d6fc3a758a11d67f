/*
 * Declares the social core's state and requests. A paged list is driven by page index and size, a
 * search keyword, sort type, tags and region, with isHasMore beside it. Results are held as live
 * items, people items, user ids and slip channels, each with a setter so screens can replace them.
 * Activation is queried and submitted, the uploaded location can be deleted, a gray-release switch
 * is requested, and handleResponse takes an answer's raw ProtoBuffer.
 */
package com.garvato.core.social;

import com.garvato.core.IBaseCore;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.PeopleItemInfo;
import java.util.List;

public interface ISocialCore extends IBaseCore {

    List<LiveItemInfo> getFollowedLives();

    void requestGrayReleaseSwitch();

    void setSelectedTab(int currentTabIndex);

    List<LiveItemInfo> getLiveItems();

    void setLiveItems(List<LiveItemInfo> liveItems);

    List<SlipChannelInfo> findSlipChannel(SlipChannelInfo item);

    void setSlipChannels(List<SlipChannelInfo> slipLive);

    void setLoading(boolean isLoading);

    void requestSocialList(int pageIndex, String keyword, int type);

    void queryActivateStatus();

    void submitActivateInfo();

    void delLbs();

    List<Long> getUserIds();

    void setUserIds(List<Long> userIds);

    int getPageIndex();

    void setPageIndex(int pageIndex);

    int getPageSize();

    void loadHistory();

    List<ItemTypeData> getItemTypes();

    void handleResponse(ProtoBuffer buffer);

    boolean isHasMore();

    List<PeopleItemInfo> getPeopleItems();

    void setPeopleItems(List<PeopleItemInfo> peopleItems);

    String getSearchKeyword();

    void setSortType(int type);

    void clearSearch();

    void setTags(List<String> tags);

    String getCityName();

    String getRegionCode();

    void setRegionCode(String prv);
}
