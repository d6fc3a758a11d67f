/*
 * Implemented by every row of the message list, so the list can show, sort and act on rows without
 * knowing their source. getActions says which long-press menu entries apply to a row.
 */
package com.yy.peiwan.im.item;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import java.util.Set;

/**
 * One row of the message list, whatever its source (a chat, the message centre ...): what the row
 * shows, how it sorts and what a tap or a long press does.
 */
public interface ICommonMsg {

    void setIcon(ImageView imageView);

    String getTitle();

    String getSummary();

    String getExtraInfo();

    boolean showUnreadCount();

    int getUnreadCount();

    long getSendTime();

    String getTimeText();

    long getOnTopTime();

    /**
     * For a one-to-one chat this is the other person's id, the one a tap opens a chat with.
     */
    long getEntityId();

    int getSubType();

    int getFlag();

    /** long press */
    void showMenu(Context ctx);

    /** tap */
    void onItemClick(Activity activity);

    boolean isPinned();

    boolean isDeletable();

    Set<Action> getActions();

    long getLastTime();
}
