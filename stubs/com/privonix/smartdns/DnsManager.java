// Stand-in for the smart DNS SDK's com.privonix.smartdns.DnsManager: looks hosts up with the system resolver, within a time limit, and keeps the answers for SmartDnsConfig's time.
package com.privonix.smartdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DnsManager {
    private static final Map<String, Entry> CACHE = new ConcurrentHashMap<>();
    private static ExecutorService executor;

    private static final class Entry {
        final List<InetAddress> addresses;
        final long time;

        Entry(List<InetAddress> addresses, long time) {
            this.addresses = addresses;
            this.time = time;
        }
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /** The host's addresses, from the kept answers while they are fresh, else looked up within timeoutMs. */
    public static List<InetAddress> lookup(final String host, long timeoutMs) throws UnknownHostException {
        Entry entry = CACHE.get(host);
        long now = System.currentTimeMillis();
        if (entry != null && now - entry.time < SmartDnsConfig.getTimeout()) {
            return entry.addresses;
        }
        Future<InetAddress[]> future = executor().submit(new Callable<InetAddress[]>() {
            @Override
            public InetAddress[] call() throws UnknownHostException {
                return InetAddress.getAllByName(host);
            }
        });
        try {
            List<InetAddress> addresses = Collections.unmodifiableList(new ArrayList<>(
                    java.util.Arrays.asList(future.get(timeoutMs, TimeUnit.MILLISECONDS))));
            CACHE.put(host, new Entry(addresses, now));
            return addresses;
        } catch (InterruptedException | TimeoutException e) {
            future.cancel(true);
            throw new UnknownHostException(host + ": " + e);
        } catch (ExecutionException e) {
            throw new UnknownHostException(host + ": " + e.getCause());
        }
    }

    /** Forgets the kept answers. */
    public static void flush() {
        CACHE.clear();
    }

    /** Forgets the kept answers and stops the lookup threads. */
    public static synchronized void release() {
        CACHE.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
