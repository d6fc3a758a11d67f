/*
 * Keeps one ChannelPutBean, set from outside, and checks it against the running app.
 * isInChannelList needs the installed version name and channel to equal the bean's before it
 * searches the bean's category IDs. isLegacyTencentChannel checks the bean against fixed values.
 * Both return false while no bean is set.
 */
package com.yy.core.config;

import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.config.model.ChannelPutBean;

public class ChannelPutManager {
    private static final int DEFAULT_FLAG = 1;

    private static ChannelPutManager instance;

    private ChannelPutManager() {
    }

    public static ChannelPutManager getInstance() {
        // The instance is created on the first call, and the bean lives only in that instance.
        if (instance == null) instance = new ChannelPutManager();
        return instance;
    }

    private ChannelPutBean channelPutBean;

    public ChannelPutBean getChannelPutBean() {
        return channelPutBean;
    }

    public void setChannelPutBean(ChannelPutBean channelPutBean) {
        this.channelPutBean = channelPutBean;
    }

    /**
     * 是否在投放区内
     */
    public boolean isInChannelList(long classType) {
        boolean isInList = false;
        if (getChannelPutBean() == null) return isInList;
        String curVersion = VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        String curChannel = AppMetaDataUtil.getChannelName(AppContextHolder.getInstance().getContext());
        //版本号和渠道号是否匹配
        if (!curVersion.equals(getChannelPutBean().version)
                || !curChannel.equals(getChannelPutBean().channelName)) {
            return isInList;
        }

        //遍历配置的分类 id 是否有匹配到
        long[] categoryIds = getChannelPutBean().categoryIds;
        // Linear scan that stops at the first hit. With categoryIds {3, 7} and classType 7, it
        // returns true on the second element.
        for (long categoryId : categoryIds) {
            if (categoryId == classType) {
                isInList = true;
                break;
            }
        }

        return isInList;
    }

    //配置为 1.3.1 版本、tencent 渠道且标记为 1 时返回 true
    public boolean isLegacyTencentChannel() {
        boolean isInList = false;
        if (getChannelPutBean() == null) return isInList;
        String curVersion = VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        String curChannel = AppMetaDataUtil.getChannelName(AppContextHolder.getInstance().getContext());

        String channelVersion = "1.3.1";
        String channelName = "tencent";
        // Unlike isInChannelList, this compares the bean with fixed strings, not with the
        // installed app's version and channel.
        int close = getChannelPutBean().close;

        if (!channelVersion.equals(getChannelPutBean().version)
                || !channelName.equals(getChannelPutBean().channelName)) {
            return isInList;
        }

        // The flag must equal DEFAULT_FLAG, which is 1. Any other value returns false even when
        // version and channel match.
        if (close != DEFAULT_FLAG) {
            return isInList;
        }

        return true;
    }

}
