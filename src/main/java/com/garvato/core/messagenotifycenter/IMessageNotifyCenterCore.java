/*
 * The message center's contract. Every call returns void except the classify lookup, so results
 * arrive later as notifications rather than return values.
 */
package com.garvato.core.messagenotifycenter;

import com.garvato.core.IBaseCore;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

/**
 * The message center: the messages kept for the user, by classify, read and unread. Answers come
 * through IMessageNotifyCenterDbClient.
 */
public interface IMessageNotifyCenterCore extends IBaseCore {

    /** The classify of the given id, once the classifies were loaded; null before. */
    ClassifyTemplateMessage getClassifyTemplateMessage(int classifyId);

    /** Loads the newest messages of the user. */
    void loadMessages(long uid);

    /**
     * The implementation passes all four values unchanged to the database core; the page comes
     * back as a notification.
     */
    void queryMessageNotifyCenterByClassifyId(int classifyId, int offset, int limit, String requestTag);

    /** Counts the unread messages of the classify. */
    void querySingleMessageNotifyCenterStatus(int classifyId);

    /** Counts the unread messages of all classifies. */
    void refreshUnread();

    /**
     * Marks one message by its id and returns nothing.
     */
    void setMessageRead(long messageId);
}
