/*
 * Singleton front for the IM conversation list that passes deletions straight to the IM database.
 */
package com.yy.core.im.core;

import com.yy.core.beardb.DbManager;
import com.yy.core.beardb.bean.MessageListInfo;

/**
 * The conversation list of the IM screens (MessageListInfo rows of the IM database).
 */
public class MsgListCoreImpl {

    private static MsgListCoreImpl instance;

    public static synchronized MsgListCoreImpl getInstance() {
        if (instance == null) {
            instance = new MsgListCoreImpl();
        }
        return instance;
    }

    private MsgListCoreImpl() {
    }

    /** Removes the conversation with the entity (a buddy, a guild, a group) from the list. */
    public void deleteMessageList(long entityId, MessageListInfo.MsgType msgType) {
        // Rows are matched on both entity id and message type, so a buddy and a group with the
        // same id stay apart; no observer is told from here.
        DbManager.getImDb().deleteMessageList(entityId, msgType);
    }
}
