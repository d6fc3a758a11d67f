// Stand-in for the BS2 SDK's com.zalsaza.bs2.util.NetUtils: turns a URL's host into an address through smart DNS.
package com.zalsaza.bs2.util;

import android.net.Uri;

import com.privonix.smartdns.DnsManager;
import com.privonix.smartdns.SmartDnsConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtils {
    private static final long LOOKUP_TIMEOUT_MS = 5000;

    public static void initSmartDns() {
        SmartDnsConfig.setEnabled(true);
    }

    /** Forgets the kept lookups, so the next connection looks its host up again. */
    public static void cleanupSmartDns() {
        DnsManager.flush();
    }

    /** The first address of the URL's host. */
    public static String resolveUrl(String url) throws UnknownHostException {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            throw new UnknownHostException(url);
        }
        if (!SmartDnsConfig.isEnabled()) {
            return InetAddress.getByName(host).getHostAddress();
        }
        return DnsManager.lookup(host, LOOKUP_TIMEOUT_MS).get(0).getHostAddress();
    }
}
