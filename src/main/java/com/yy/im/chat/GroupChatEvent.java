/*
 * Holds group chat event types. Each one is built from the Object[] that YYImHandlerMgr posts and
 * reports a fixed event id.
 */
package com.yy.im.chat;

import com.im.protocol.base.ImChatProtocol;
import com.yy.im.BaseEvent;

import java.util.Map;

/**
 * Group chat events, built from the arguments that YYImHandlerMgr posts.
 */
public class GroupChatEvent {

    /** Read counts of all folders; args: {folder id to read info}. */
    public static class GetGroupsMsgReadCountEvent extends BaseEvent {
        public Map<Integer, ImChatProtocol.TopicReadInfo> topicReadInfoMap;

        @SuppressWarnings("unchecked")
        public GetGroupsMsgReadCountEvent(Object[] args) {
            // Null args leave the map null. A non-null but empty array throws
            // ArrayIndexOutOfBoundsException, and an args[0] of another type only fails later,
            // when the map is used.
            if (args != null) {
                topicReadInfoMap = (Map<Integer, ImChatProtocol.TopicReadInfo>) args[0];
            }
        }

        @Override
        public int getEventId() {
            return 41015;
        }
    }
}
