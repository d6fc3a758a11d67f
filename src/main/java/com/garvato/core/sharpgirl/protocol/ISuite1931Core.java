package com.garvato.core.sharpgirl.protocol;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.renqirank.ChannelYY1931RenQiInfo;

import java.util.List;

/**
 * 1931 套件的接口
 */
public interface ISuite1931Core extends IBaseCore {

    /**
     * 赞功能
     */
    public void zan();

    /**
     * 送礼物sendGift
     * @param toUid    礼物接受者Uid
     * @param giftId   发送的礼物id
     * @param giftNum  要发送的礼物数量
     */
    public void sendGift(long toUid, long giftId, long giftNum);

    /**
     * 获取礼物配置
     */
    public void getGiftConfig();

    /**
     * 请求人气排行榜列表
     */
    public void requestRenQiRank();

    public List<ChannelYY1931RenQiInfo> getRenQiRankList();

    /**
     * 爱心总数查询
     */
    public void queryFansLoveSum(long gfUid);

    /**
     * Rsp1931MoneyConfirm names the user choices 1, 2 and 3 as Uint32 values, and its userChoice
     * field starts at 0, which is none of them.
     */
    void confirmMoney(int choice);
}
