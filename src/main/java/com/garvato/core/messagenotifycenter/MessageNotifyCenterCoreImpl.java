/*
 * Forwards message-center requests to the message database core and keeps the classify templates
 * that come back in the database's answers. Each request method fetches the database core from
 * DbManager again on every call and drops the request silently when none is available. Answers
 * arrive as calls to onQueryMessageNotifyCenterClassifyAndThreeMessage, which fills the classifies
 * map that getClassifyTemplateMessage reads. A classify can therefore only be looked up after an
 * answer carrying it has been handled.
 */
package com.garvato.core.messagenotifycenter;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.db.DbManager;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message center core: it keeps the messages in the message database (IMessageNotifyCenterDbCore)
 * and remembers the classifies the database answers with.
 */
public class MessageNotifyCenterCoreImpl extends AbstractBaseCore implements IMessageNotifyCenterCore {

    /** Messages older than this (a week) are dropped when new ones are stored. */
    public static final long EXPIRE_DURATION_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Keyed by classifyId. A later answer for the same id replaces the stored template.
     * ConcurrentHashMap refuses null values, so the callback's null checks are what keep a missing
     * classifyInfo from throwing here.
     */
    private final Map<Integer, ClassifyTemplateMessage> classifies = new ConcurrentHashMap<>();

    /** DbManager.getDbCore puts the db core on the message center's db thread each time. */
    private static IMessageNotifyCenterDbCore db() {
        return DbManager.getDbCore(IMessageNotifyCenterDbCore.class);
    }

    /**
     * Routed here as an IMessageNotifyCenterDbClient event. The list is used whatever the error
     * argument holds.
     */
    @CoreEvent(value = IMessageNotifyCenterDbClient.class)
    public void onQueryMessageNotifyCenterClassifyAndThreeMessage(List<MessageNotifyCenterClassifyAndMessageInfo> list,
                                                                 CoreError error) {
        // A null list leaves the cache as it was.
        if (list == null) {
            return;
        }
        for (MessageNotifyCenterClassifyAndMessageInfo info : list) {
            // Entries with no classify are skipped rather than stored as null, which the map would
            // reject.
            if (info != null && info.classifyInfo != null) {
                classifies.put(info.classifyInfo.classifyId, info.classifyInfo);
            }
        }
    }

    @Override
    public ClassifyTemplateMessage getClassifyTemplateMessage(int classifyId) {
        // Returns null for any id that no answer has carried yet.
        return classifies.get(classifyId);
    }

    @Override
    public void loadMessages(long uid) {
        // A null core means the request is never sent, so no answer callback follows.
        IMessageNotifyCenterDbCore db = db();
        if (db != null) {
            db.queryNewestMessage();
        }
    }

    @Override
    public void queryMessageNotifyCenterByClassifyId(int classifyId, int offset, int limit, String requestTag) {
        IMessageNotifyCenterDbCore db = db();
        if (db != null) {
            db.queryMessageNotifyCenterByClassifyId(classifyId, offset, limit, requestTag);
        }
    }

    @Override
    public void querySingleMessageNotifyCenterStatus(int classifyId) {
        IMessageNotifyCenterDbCore db = db();
        if (db != null) {
            db.querySingleMessageNotifyCenterStatusNum(classifyId);
        }
    }

    @Override
    public void refreshUnread() {
        IMessageNotifyCenterDbCore db = db();
        if (db != null) {
            db.queryMessageNotifyCenterStatus();
        }
    }

    @Override
    public void setMessageRead(long messageId) {
        IMessageNotifyCenterDbCore db = db();
        if (db != null) {
            db.updateMessageNotifyCenterStatusByMessageId(messageId);
        }
    }
}
