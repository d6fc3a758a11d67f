/*
 * Adds to ListItem the typed message a chat row shows; each row class chooses T.
 */
package com.yy.peiwan.im.item;

import com.yy.peiwan.list.ListItem;

/**
 * One row of a chat: a list item that carries the message it shows.
 */
public interface IChatMsgItem<T> extends ListItem {

    /** The data the list compares rows by: the message. */
    Object getItemData();

    T getMsgInfo();
}
