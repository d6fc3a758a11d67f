// Stand-in for the smart DNS SDK's lookup entry point, under the short names its callers use: lak looks a host up, bfo is the answer.
package com.privonix.smartdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class bfn {

    /** A lookup's answer: las tells success, lat holds the addresses as text, lau the error. */
    public static class bfo {
        public boolean las;
        public List lat;
        public String lau;
    }

    /** Looks the host up within timeoutMs; with networkRestored 1 the kept answers are dropped first. */
    public static bfo lak(String host, long timeoutMs, int networkRestored) {
        if (networkRestored == 1) {
            DnsManager.flush();
        }
        bfo result = new bfo();
        try {
            List<String> ips = new ArrayList<>();
            for (InetAddress address : DnsManager.lookup(host, timeoutMs)) {
                ips.add(address.getHostAddress());
            }
            result.lat = ips;
            result.las = true;
        } catch (UnknownHostException e) {
            result.lau = e.getMessage();
        }
        return result;
    }
}
