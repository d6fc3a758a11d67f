/*
 * One accessor, getRevenueParams, which returns string key-value pairs.
 */
package com.garvato.core.channel.revenue;

import com.garvato.core.IBaseCore;

import java.util.Map;

/**
 * The revenue (gift) side of a channel: the parameters that gift requests carry.
 */
public interface IBaseChannelRevenueCore extends IBaseCore {

    Map<String, String> getRevenueParams();
}
