package com.garvato.core.im.event;

/**
 * Posted when the number of unread messages behind the message entrance changes.
 */
public final class NewUnreadMsgEntranceCountEventArgs {
}
