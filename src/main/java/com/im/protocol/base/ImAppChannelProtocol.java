/*
 * Holds a pair of photo url strings that marshall writes and unmarshall reads back, small one
 * first.
 */
package com.im.protocol.base;

import com.im.protobase.Marshallable;
import com.im.protobase.ProtoPacket;

/**
 * The app channel structures of the IM protocol.
 */
public class ImAppChannelProtocol {

    /** The photo urls of one phone model. */
    public static class ImMphonePhotoUrls implements Marshallable {
        public String smallUrl;
        public String bigUrl;

        @Override
        public void marshall(ProtoPacket pack) {
            // Read in the same order below; swapping either pair of lines would swap the two urls
            // on the other side.
            pack.pushString(smallUrl);
            pack.pushString(bigUrl);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            smallUrl = pack.popString();
            bigUrl = pack.popString();
        }
    }
}
