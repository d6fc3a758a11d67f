/*
 * Declares the state and hooks a basic-function core exposes to channel UI: a tag list, recorded
 * action infos, brightness, report state, function-menu options, sub-channel selection and several
 * feature toggles. Most values come as setter and getter pairs. Callers register single-method
 * callbacks through setters, and the ambient light, share, love heart, lucky wheel and vote
 * callbacks each have a matching getter.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import com.yy.mobile.ui.basicfunction.ActionInfo;
import com.yy.mobile.ui.basicfunction.BrightnessHolder;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

public interface IBasicFunctionCore extends IBaseCore {
    void addTag(String tag);

    void clearActionInfos();

    void clearActions();

    void dismissReport();

    AmbientLightCallBack getAmbientLightCallBack();

    List<ActionInfo> getActionInfos();

    BrightnessHolder getBrightnessHolder();

    CustomShareCallBack getCustomShareCallBack();

    List<FunctionMenuOption> getFunctionMenuOptions();

    LoveHeartCallBack getLoveHeartCallBack();

    LuckyWheelCallBack getLuckyWheelCallBack();

    long getLastActionTime();

    int getReportType();

    int getSelectedTab();

    long getSubChannelId();
    List<String> getTags();
    VoteActionCallBack getVoteActionCallBack();
    /**
     * Takes a whole ActionInfo. Whether matching uses equals or something else is left to the
     * implementer.
     */
    boolean hasAction(ActionInfo actionInfo);

    boolean isListenShowEnabled();

    boolean isLiveNoticeEnabled();

    boolean isMenuVisible();

    boolean isPrivateChatEnabled();

    boolean isReportShowing();

    boolean isSubChannelVisible();

    boolean isVoteEnabled();

    void refreshSubChannel();
    void removeTag(String tag);
    /**
     * Carries a report as raw fields plus a string map. This contract fixes no range for the int
     * category and code values.
     */
    void reportEvent(int category, long ownerId, int code, long targetId, String title, String content, String extra, Map<String, String> params);

    void restoreBrightness();

    void resetBrightness();
    void setAmbientLightCallBack(AmbientLightCallBack ambientLightCallBack);

    void setAnchorName(String anchorName);

    /**
     * Paired with getBrightnessHolder. The contract does not say how restoreBrightness and
     * resetBrightness use the holder.
     */
    void setBrightnessHolder(BrightnessHolder brightnessHolder);
    void setChannelName(String channelName);

    void setCustomReportCallBack(CustomReportCallBack customReportCallBack);

    void setCustomShareCallBack(CustomShareCallBack customShareCallBack);

    void setDanmuArea(int start, int end);

    void setFunctionMenuOptions(List<FunctionMenuOption> options);

    void setListenShowEnabled(boolean enabled);

    /** Whether a login started from the channel is under way. */
    void setLoginProgress(boolean inProgress);

    void setLiveNoticeEnabled(boolean enabled);

    void setLoveHeartCallBack(LoveHeartCallBack loveHeartCallBack);

    void setLuckyWheelCallBack(LuckyWheelCallBack luckyWheelCallBack);

    void setMenuVisible(boolean visible);

    void setPrivateChatEnabled(boolean enabled);

    /**
     * Report type is a plain int read back through getReportType; no constants for it are defined
     * here.
     */
    void setReportType(int reportType);

    void setSelectedTab(int tab);

    void setShareUrl(String shareUrl);
    void setSubChannelId(long subChannelId);

    void setSubChannelVisible(boolean visible);
    void setVoteActionCallBack(VoteActionCallBack voteActionCallBack);
    void setVoteEnabled(boolean enabled);

    void showFunctionMenu();

    /**
     * Each callback below declares exactly one no-argument void method, so a lambda or method
     * reference can implement it.
     */
    public interface AmbientLightCallBack {
        void onAmbientLightChanged();
    }
    public interface CustomShareCallBack {
        void onShare();
    }
    public interface CustomReportCallBack  {
        void onReport();
    }
    public interface LuckyWheelCallBack  {
        void onLuckyWheelFinished();
    }
    public interface LoveHeartCallBack  {
        void onLoveHeart();
    }
    public interface VoteActionCallBack  {
        void onVoteAction();
    }

    public interface PrivateChatCallBack  {
        void onPrivateChat();
    }

    /**
     * Values placed in the list given to setFunctionMenuOptions and returned by
     * getFunctionMenuOptions. A list allows any subset, and this contract does not rule out an
     * empty list or repeats.
     */
    public enum FunctionMenuOption {
        LISTENSHOW,
        PRIVATECHAT,
        SUB_CHANNEL
    }
}
