/*
 * Gives every channel request the module number 100 through getModuleType, so a subclass adds only
 * its own type number and fields.
 */
package com.im.protocol.channel;

import com.im.protobase.ProtoReq;

/**
 * Requests to the IM channel module (module 100), and the base that packs them. A request pushes
 * its fields in order and then calls super.encode().
 */
public class ImChannelRequest {

    /** Base of the channel module's requests. */
    public abstract static class ImChannelBaseReq extends ProtoReq {
        @Override
        public int getModuleType() {
            return 100;
        }
    }
}
