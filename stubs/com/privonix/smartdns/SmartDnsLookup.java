// Stand-in for the smart DNS SDK's lookup entry point: lookup looks a host up, Result is the answer.
package com.privonix.smartdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SmartDnsLookup {

    /** A lookup's answer: success tells whether it worked, ips holds the addresses as text, error the failure. */
    public static class Result {
        public boolean success;
        public List ips;
        public String error;
    }

    /** Looks the host up within timeoutMs; with networkRestored 1 the kept answers are dropped first. */
    public static Result lookup(String host, long timeoutMs, int networkRestored) {
        if (networkRestored == 1) {
            DnsManager.flush();
        }
        Result result = new Result();
        try {
            List<String> ips = new ArrayList<>();
            for (InetAddress address : DnsManager.lookup(host, timeoutMs)) {
                ips.add(address.getHostAddress());
            }
            result.ips = ips;
            result.success = true;
        } catch (UnknownHostException e) {
            result.error = e.getMessage();
        }
        return result;
    }
}
