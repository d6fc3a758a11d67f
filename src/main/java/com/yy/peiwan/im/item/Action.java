package com.yy.peiwan.im.item;

/**
 * What the long-press menu of a message list row can do.
 */
public enum Action {
    /** mark the conversation read or unread */
    MARK_READ_STATE,
    /** pin the conversation to the top or unpin it */
    SET_TOP_RECORD,
    /** delete the conversation from the list */
    DEL_RECORD
}
