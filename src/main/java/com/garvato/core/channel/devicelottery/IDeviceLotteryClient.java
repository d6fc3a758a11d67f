package com.garvato.core.channel.devicelottery;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDeviceLotteryCore: receivers mark their methods with
 * {@code @CoreEvent(value = IDeviceLotteryClient.class)}.
 */
public interface IDeviceLotteryClient extends ICoreClient {
}
