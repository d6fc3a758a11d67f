/*
 * Exposes the DNS server list and the subscription that applies DNS settings from the app basics
 * configuration.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;

import java.util.ArrayList;

/**
 * 从appbasicsconfig中获取DnsConfig
 */
public interface IHttpDnsConfigCore extends IBaseCore {

    ArrayList<String> getDnsServers();

    /**
     * 订阅appbasicsconfig的更新
     */
    void subscribeConfig();
}
