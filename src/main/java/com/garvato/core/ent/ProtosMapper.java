/*
 * Registers, unregisters and looks up protocol classes in the ProtosMapperV2 instance for
 * SERVICE_APP, so callers need not name the service.
 */
package com.garvato.core.ent;

import com.garvato.core.MobileServers;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

/**
 * A util used for registering protocols.
 */
public class ProtosMapper {
    /**
     * Fetched once at class load; every static method here uses this same mapper.
     */
    private static final ProtosMapperV2 mapper = ProtosMapperV2.getInstance(MobileServers.SERVICE_APP);

    public static void register(Class<? extends IEntProtocol>... classes) {
        mapper.registerProtocols(classes);
    }

    public static void unregister(final Class<? extends IEntProtocol>... classes) {
        mapper.unregisterProtocols(classes);
    }

    /**
     * Passes both codes unchanged and returns whatever class the mapper holds for that pair.
     */
    public static Class<? extends IEntProtocol> getProtocolClass(int c, int sc) {
        return mapper.getProtocol(c, sc);
    }
}
