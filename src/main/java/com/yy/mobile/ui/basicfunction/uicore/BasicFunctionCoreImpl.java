/*
 * In-memory holder for the live room's function-panel state: the room's flags and ids, a tag list,
 * an action list, the menu options, and callbacks that other plug-ins register and read back. The
 * list methods are synchronized on the instance, and tags and menu options are handed out as
 * copies. The single-value fields are plain reads and writes without the lock. Reports are not
 * kept here; reportEvent hands each one straight to the report core.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.report.IReportCore;
import com.yy.mobile.ui.basicfunction.ActionInfo;
import com.yy.mobile.ui.basicfunction.BrightnessHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The channel's basic functions: what the room shows (menu, sub channel, report, vote, private
 * chat, listen show, live notice), its tags and actions, the callbacks the live plug-in gives, and
 * reports, which go to the report core (its reply reaches IReportClient.onReport).
 */
public class BasicFunctionCoreImpl extends AbstractBaseCore implements IBasicFunctionCore {

    /**
     * Ordered and free of duplicates; addTag keeps the order in which tags were first added.
     */
    private final List<String> tags = new ArrayList<String>();
    /**
     * Entries compare by id through ActionInfo.equals, so hasAction matches any entry with the
     * same id.
     */
    private final List<ActionInfo> actionInfos = new ArrayList<ActionInfo>();
    /**
     * Not final, because setFunctionMenuOptions swaps in a fresh copy rather than changing the
     * list in place.
     */
    private List<FunctionMenuOption> functionMenuOptions = new ArrayList<FunctionMenuOption>();
    /**
     * Wall-clock milliseconds of the last clearActions; 0 until it first runs.
     */
    private long lastActionTime;

    /**
     * Registered by other plug-ins and handed back as they are; each stays null until set, so
     * callers have to check for null.
     */
    private AmbientLightCallBack ambientLightCallBack;
    private CustomShareCallBack customShareCallBack;
    private CustomReportCallBack customReportCallBack;
    private LoveHeartCallBack loveHeartCallBack;
    private LuckyWheelCallBack luckyWheelCallBack;
    private VoteActionCallBack voteActionCallBack;
    /**
     * Null until the live plug-in sets it, and null again after restoreBrightness or
     * resetBrightness.
     */
    private BrightnessHolder brightnessHolder;

    private int reportType;
    private boolean reportShowing;
    private int selectedTab;
    /**
     * refreshSubChannel reads 0 as the room being in no sub channel.
     */
    private long subChannelId;
    private boolean subChannelVisible;
    private boolean menuVisible;
    private boolean listenShowEnabled;
    private boolean liveNoticeEnabled;
    private boolean privateChatEnabled;
    private boolean voteEnabled;
    private boolean loginInProgress;
    private String anchorName;
    private String channelName;
    private String shareUrl;
    private int danmuAreaStart;
    private int danmuAreaEnd;

    @Override
    public synchronized void addTag(String tag) {
        // Null and repeated tags are ignored: adding "a", "b", "a" leaves [a, b].
        if (tag != null && !tags.contains(tag)) {
            tags.add(tag);
        }
    }

    @Override
    public synchronized void removeTag(String tag) {
        // Removes the first equal entry; a tag that is absent, or null, changes nothing.
        tags.remove(tag);
    }

    @Override
    public synchronized List<String> getTags() {
        // A copy, so callers can iterate it while other threads add or remove tags.
        return new ArrayList<String>(tags);
    }

    @Override
    public synchronized void clearActionInfos() {
        // Unlike clearActions, this leaves lastActionTime as it was.
        actionInfos.clear();
    }

    /** Clears the actions and remembers when: getLastActionTime answers that time. */
    @Override
    public synchronized void clearActions() {
        actionInfos.clear();
        // Taken after the clear, from the phone's clock, so it moves if the clock is changed.
        lastActionTime = System.currentTimeMillis();
    }

    @Override
    public synchronized List<ActionInfo> getActionInfos() {
        return actionInfos;
    }

    @Override
    public synchronized boolean hasAction(ActionInfo actionInfo) {
        // Matches by id only: an entry with id 3 counts even when its name differs.
        return actionInfos.contains(actionInfo);
    }

    @Override
    public long getLastActionTime() {
        return lastActionTime;
    }

    @Override
    public void dismissReport() {
        reportShowing = false;
    }

    @Override
    public boolean isReportShowing() {
        return reportShowing;
    }

    @Override
    public AmbientLightCallBack getAmbientLightCallBack() {
        return ambientLightCallBack;
    }

    @Override
    public void setAmbientLightCallBack(AmbientLightCallBack ambientLightCallBack) {
        this.ambientLightCallBack = ambientLightCallBack;
    }

    @Override
    public BrightnessHolder getBrightnessHolder() {
        return brightnessHolder;
    }

    @Override
    public void setBrightnessHolder(BrightnessHolder brightnessHolder) {
        // Replaces any brightness held before.
        this.brightnessHolder = brightnessHolder;
    }

    /** The kept brightness has been given back: nothing is kept any more. */
    @Override
    public void restoreBrightness() {
        brightnessHolder = null;
    }

    /** Forgets the kept brightness. */
    @Override
    public void resetBrightness() {
        brightnessHolder = null;
    }

    @Override
    public CustomShareCallBack getCustomShareCallBack() {
        return customShareCallBack;
    }

    @Override
    public void setCustomShareCallBack(CustomShareCallBack customShareCallBack) {
        this.customShareCallBack = customShareCallBack;
    }

    @Override
    public void setCustomReportCallBack(CustomReportCallBack customReportCallBack) {
        this.customReportCallBack = customReportCallBack;
    }

    @Override
    public synchronized List<FunctionMenuOption> getFunctionMenuOptions() {
        // A copy, so changes to the returned list do not reach the stored options.
        return new ArrayList<FunctionMenuOption>(functionMenuOptions);
    }

    @Override
    public synchronized void setFunctionMenuOptions(List<FunctionMenuOption> options) {
        // Stores a copy, so later changes to the caller's list go unseen; null becomes an empty
        // list.
        functionMenuOptions = options == null ? new ArrayList<FunctionMenuOption>()
                : new ArrayList<FunctionMenuOption>(options);
    }

    @Override
    public LoveHeartCallBack getLoveHeartCallBack() {
        return loveHeartCallBack;
    }

    @Override
    public void setLoveHeartCallBack(LoveHeartCallBack loveHeartCallBack) {
        this.loveHeartCallBack = loveHeartCallBack;
    }

    @Override
    public LuckyWheelCallBack getLuckyWheelCallBack() {
        return luckyWheelCallBack;
    }

    @Override
    public void setLuckyWheelCallBack(LuckyWheelCallBack luckyWheelCallBack) {
        this.luckyWheelCallBack = luckyWheelCallBack;
    }

    @Override
    public VoteActionCallBack getVoteActionCallBack() {
        return voteActionCallBack;
    }

    @Override
    public void setVoteActionCallBack(VoteActionCallBack voteActionCallBack) {
        this.voteActionCallBack = voteActionCallBack;
    }

    @Override
    public int getReportType() {
        return reportType;
    }

    @Override
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    @Override
    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }

    @Override
    public long getSubChannelId() {
        return subChannelId;
    }

    @Override
    public void setSubChannelId(long subChannelId) {
        this.subChannelId = subChannelId;
    }

    @Override
    public boolean isSubChannelVisible() {
        return subChannelVisible;
    }

    @Override
    public void setSubChannelVisible(boolean visible) {
        subChannelVisible = visible;
    }

    /** The sub channel shows again when the room is in one. */
    @Override
    public void refreshSubChannel() {
        // Overrides whatever setSubChannelVisible set before: subChannelId 0 hides the sub
        // channel, and any other id, such as 42, shows it.
        subChannelVisible = subChannelId != 0;
    }

    @Override
    public boolean isMenuVisible() {
        return menuVisible;
    }

    @Override
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
    }

    @Override
    public void showFunctionMenu() {
        // Same effect as setMenuVisible(true).
        menuVisible = true;
    }

    @Override
    public boolean isListenShowEnabled() {
        return listenShowEnabled;
    }

    @Override
    public void setListenShowEnabled(boolean enabled) {
        listenShowEnabled = enabled;
    }

    @Override
    public boolean isLiveNoticeEnabled() {
        return liveNoticeEnabled;
    }

    @Override
    public void setLiveNoticeEnabled(boolean enabled) {
        liveNoticeEnabled = enabled;
    }

    @Override
    public boolean isPrivateChatEnabled() {
        return privateChatEnabled;
    }

    @Override
    public void setPrivateChatEnabled(boolean enabled) {
        privateChatEnabled = enabled;
    }

    @Override
    public boolean isVoteEnabled() {
        return voteEnabled;
    }

    @Override
    public void setVoteEnabled(boolean enabled) {
        voteEnabled = enabled;
    }

    @Override
    public void setLoginProgress(boolean inProgress) {
        loginInProgress = inProgress;
    }

    @Override
    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    @Override
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void setDanmuArea(int start, int end) {
        // Stored as given; nothing checks that start does not come after end.
        danmuAreaStart = start;
        danmuAreaEnd = end;
    }

    /** Sends the report through the report core; its reply comes back as IReportClient.onReport. */
    @Override
    public void reportEvent(int category, long ownerId, int code, long targetId, String title, String content,
                            String extra, Map<String, String> params) {
        // Looked up on every call rather than kept, so a report core registered later is still
        // found.
        IReportCore reportCore = ICoreManagerBase.getCore(IReportCore.class);
        // With no report core registered, the report is dropped and no reply follows.
        if (reportCore != null) {
            reportCore.sendReport(category, ownerId, code, targetId, title, content, extra, params);
        }
    }
}
