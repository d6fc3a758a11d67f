package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

public interface ILivePluginCore extends IBaseCore {

    String getLiveApi();

    String getLiveEntry();

    String getLiveNavigator();

    String getLivePlugin();

    String getLivePluginApi();

    String getPluginApi();

    String buildPayUrl(String arg0, String arg1, String arg2);

    void createFirstRechargeBanner();

    void createImpressionComponent(long arg0);

    void createPersonalReplayFragment(long arg0, boolean arg1);

    IShortCutRechargeController createShortCutRechargeController(boolean arg0, int arg1);

    void createTreasureEntrance();

    String getAppId();

    String getChannelManager();

    String getGiftInfo(int arg0);

    int getLandCurrentHeight();

    int getLandCurrentWidth();

    int getLiveHeight();

    String getLiveHelper();

    String getLiveNavigation();

    String getLiveRoomManager();

    int getLiveWidth();

    AbsStatusFragment getPersonalReplayStatusFragment(long arg0, boolean arg1);

    float getScaledDensity();

    IShortCutRechargeController getShortCutRechargeController(boolean arg0, int arg1);

    String getShowChannelUtil();

    String getTemplateSelector();

    void hideChannelView();

    boolean isClickedType(String arg0);

    boolean isLivePluginLoaded(Context arg0);

    boolean isPluginRunning();

    void jumpToChannelView();

    void onItemClick(HomeItemInfo arg0);

    void onUserChanged(long arg0);

    void openBindPhoneNumber(boolean arg0);

    void queryFreeGift();

    void queryLivePluginInfo(long arg0);

    void queryNobleInfo(long arg0);

    void queryPluginUserInfo(long arg0);

    void queryUserInfoByUids(Vector<Uint32> arg0, int arg1, int arg2);

    void queryUsers(Vector<Uint32> arg0, long arg1, long arg2);

    void requestSignHistory(long arg0);

    void selectUser(long arg0);

    void sendClickStat(String arg0, boolean arg1);

    void sendFreeGift(int arg0, long arg1, int arg2);

    void sendGiftInPaid(int arg0, long arg1, int arg2, int arg3, Map<String,String> arg4, boolean arg5);

    void sendPaidGift(int arg0, long arg1, int arg2, int arg3);

    void setPluginRunning(boolean arg0);

    void showChannelView();
}
