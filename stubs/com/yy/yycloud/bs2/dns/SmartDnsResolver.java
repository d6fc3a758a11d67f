// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.dns.SmartDnsResolver: looks upload hosts up through smart DNS, falling back to the system resolver.
package com.yy.yycloud.bs2.dns;

import com.privonix.smartdns.DnsManager;
import com.privonix.smartdns.SmartDnsConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SmartDnsResolver implements Dns {
    private static final long LOOKUP_TIMEOUT_MS = 5000;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (SmartDnsConfig.isEnabled()) {
            try {
                return DnsManager.lookup(hostname, LOOKUP_TIMEOUT_MS);
            } catch (UnknownHostException ignored) {
                // fall back to the system resolver
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
