// Stand-in for the HTTP library's com.yy.mobile.http.dnsparser.HttpDnsManager: when switched on, the hosts of the white list (less the black list) are looked up through smart DNS.
package com.yy.mobile.http.dnsparser;

import com.privonix.smartdns.DnsManager;
import com.privonix.smartdns.SmartDnsConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsManager {
    private static final long LOOKUP_TIMEOUT_MS = 5000;
    private static volatile boolean enabled;
    private static volatile List<String> whiteList = new ArrayList<>();
    private static volatile List<String> blackList = new ArrayList<>();

    public static void setConfig(boolean enabled, List<String> whiteList, List<String> blackList) {
        HttpDnsManager.whiteList = whiteList != null ? new ArrayList<>(whiteList) : new ArrayList<String>();
        HttpDnsManager.blackList = blackList != null ? new ArrayList<>(blackList) : new ArrayList<String>();
        HttpDnsManager.enabled = enabled;
    }

    static boolean usesSmartDns(String host) {
        return enabled && SmartDnsConfig.isEnabled() && whiteList.contains(host) && !blackList.contains(host);
    }

    /** The resolver HTTP requests use. */
    public static Dns getDns() {
        return new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                if (usesSmartDns(hostname)) {
                    try {
                        return DnsManager.lookup(hostname, LOOKUP_TIMEOUT_MS);
                    } catch (UnknownHostException ignored) {
                        // fall back to the system resolver
                    }
                }
                return Dns.SYSTEM.lookup(hostname);
            }
        };
    }
}
