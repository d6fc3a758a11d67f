/*
 * Keeps a process-wide table from a protocol's uri string to its class. Registering or removing a
 * class builds a throwaway instance only to ask it for its uri, and getProtocolClass looks that
 * uri up later.
 */
package com.garvato.core.jsonp;

import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;

/**
 * Protocol 和 uri 的映射
 */
public class EntJSONPProtocolsMapper {

    private static final String TAG = "EntJSONPProtocolsMapper";
    /**
     * Static and shared by every caller. One class is kept per uri, so registering a second class
     * with the same uri replaces the first.
     */
    private static HashMap<String, Class<? extends IEntJSONPProtocol>> protocolsByUri = new HashMap<>();

    public static void register(Class<? extends IEntJSONPProtocol>... protocolsToRegister) {
        if (protocolsToRegister != null) {
            for (Class<? extends IEntJSONPProtocol> protocolClass : protocolsToRegister) {
                try {
                    // Needs an accessible no-argument constructor; if construction or getUri
                    // fails, the exception is caught and that class is skipped while the rest of
                    // the array is still processed.
                    IEntJSONPProtocol protocol = protocolClass.newInstance();
                    if (protocol != null) {
                        String uri = protocol.getUri();
                        // Messages are built and logged only when the log level is not above
                        // debug, which avoids string building otherwise.
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(TAG, "add " + protocolClass.getName() + ", uri = " + uri);
                        }
                        protocolsByUri.put(uri, protocolClass);
                    }
                } catch (Exception e) {
                    // Failures show up only at debug level, so a class skipped at a higher level
                    // leaves no trace.
                    if (!Logger2.isLogLevelAboveDebug()) {
                        Logger2.debug(TAG, e.toString());
                    }
                }

            }
        }
    }

    public static void unregister(Class<? extends IEntJSONPProtocol>... protocolsToUnregister) {
        if (protocolsToUnregister != null) {
            for (Class<? extends IEntJSONPProtocol> protocolClass : protocolsToUnregister) {
                try {
                    IEntJSONPProtocol protocol = protocolClass.newInstance();
                    if (protocol != null) {
                        String uri = protocol.getUri();
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(TAG, "remove " + protocolClass.getName() + ", uri = " + uri);
                        }
                        // Removal goes by uri, so it also drops a different class later registered
                        // under the same uri.
                        protocolsByUri.remove(uri);
                    }
                } catch (Exception e) {
                    if (!Logger2.isLogLevelAboveDebug()) {
                        Logger2.debug(TAG, e.toString());
                    }
                }

            }
        }
    }

    public static Class<? extends IEntJSONPProtocol> getProtocolClass(String uri) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "get IEntJSONPProtocol uri = " + uri);
        }
        // Returns null when no class is registered for the uri.
        return protocolsByUri.get(uri);
    }

}
