package com.garvato.core.channel.devicelottery;

import com.garvato.core.IBaseCore;

/**
 * 终端抽奖业务接口
 */
public interface IDeviceLotteryCore extends IBaseCore {


    /**
     *  查询终端标识
     */
    public void queryDeviceState();

    /**
     *  查询抽奖状态
     */
    public void queryLotteryState();

    /**
     * 查询抽奖结果
     */
    public void queryLotteryResult();


    /**
     *   设置用户联系信息
     */
    public void queryLotteryResultByUserInfo(String phoneNumStr, String userAddressStr,
                                             String userNickStr, String userNameStr);
    /**
     * 查询个人抽奖记录
     */
    public void queryLotteryHistoryByUser();

}
