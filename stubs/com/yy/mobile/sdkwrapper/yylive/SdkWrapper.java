// Stands in for the live SDK's channel part (channel info, favourite channels): the channel service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive;

import com.garvato.core.channel.model.ChannelKey;

import java.util.List;

/** Sends nothing anywhere, so no channel answer ever comes back. */
public class SdkWrapper {

    public static final class Instance {
        private static final ChannelSdk CHANNEL_SDK = new ChannelSdk();

        public static ChannelSdk getChannelSdk() {
            return CHANNEL_SDK;
        }
    }

    public static class ChannelSdk {

        public void initialize() {
        }

        public void initEventHandler() {
        }

        public void reqChannelInfoList(List<ChannelKey> channels) {
        }

        public void reqChannelListById(long uid) {
        }

        public void reqMyChannelList() {
        }

        public void requestCollectionChannelList() {
        }

        public void collectChannel(long topSid, boolean collect) {
        }
    }
}
