/*
 * Abstract bridge that gathers unrelated host-side features behind one type. These include
 * live-room lookups such as the top mic id, the live info pid and the nickname, the share URL, and
 * component and template-selector singletons. It also covers navigation to room management,
 * settings and chat, login prompts, an app-presence check and a quit broadcast. Only declarations
 * live here; a subclass supplies each method, and this class holds no state.
 * getJsSupporttedComponentClass returns a raw Class, so callers get no compile-time type for what
 * it names.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.ylink.ITemplateSelector;

public abstract class BasicFunctionApi extends BaseApi{

    /**
     * 获得当前麦序列表最上面麦的id
     */
    public abstract long getCurrentTopMicId();

    /**
     * 获取直播信息的pid
     */
    public abstract String getMobileLiveInfoPid();

    /**
     * 获取nickName
     */
    public abstract String getNickName();

    /**
     * 设置当前是否处于直播间
     */
    public abstract void setIsInLiveComponentDataHolder(boolean inLiveComponent);

    /**
     * 获取shareUrl
     */
    public abstract String getShareUrl();

    /**
     * 获得支持js的组件类
     */
    public abstract Class getJsSupporttedComponentClass();

    /**
     * 获得jsSupporttedComponent单例。
     */
    public abstract BasePopupComponent getJsSupporttedComponentInstance();

    /**
     * 是否显示下载虎牙app弹窗
     */
    public abstract boolean isShowDownloadHuYa();

    /**
     * 获得动态模板选择器单例。
     */
    public abstract ITemplateSelector getTemplateSelectorInstance();

    /**
     * showHuYaWindowAfterOneMin
     */
    public abstract void showHuYaWindowAfterOneMin(Activity activity);

    /**
     * 跳转到直播间管理
     */
    public abstract void navToLiveRoomManage(Activity activity, long sid, long subid);

    /**
     * 跳转到直播间设置
     */
    public abstract void navToLiveRoomSetting(Activity activity, long sid, long subid);

    /**
     * 弹出登录框
     */
    public abstract void showLoginDialog(Activity activity, long sid, long ssid);

    /**
     * closeMobileLive
     */
    public abstract void closeMobileLive(Activity activity);

    /**
     * toId comes before fromId and both are long, so swapping them compiles silently; only the
     * parameter names tell them apart.
     */
    public abstract void toMyChatActivity(Activity activity, boolean showAllPartMenu, long toId, long fromId);

    /**
     * 是否显示 请求结果窗口
     */
    public abstract boolean showWindowRequestResult();

    /**
     * 是否安装
     */
    public abstract boolean appExist(Activity activity);

    /**
     * 请求主播作品
     */
    public abstract void reqShenquQueryAnchorComposition(long uid, int topN, int totalNum, String appId);

    /**
     * 发送退出广播
     */
    public abstract void sendQuitBroadcast(Context context);
}
