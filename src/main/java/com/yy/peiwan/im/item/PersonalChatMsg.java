/*
 * Builds on AbsCommonMsg, which holds the MessageListInfo as info. This class loads the other
 * person's picture, opens the chat on a tap, and offers only marking as read and deleting in the
 * long-press menu.
 */
package com.yy.peiwan.im.item;

import android.app.Activity;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.beardb.bean.MessageListInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.im.ui.inbox.IImMsgListNotify;
import com.yy.peiwan.util.NavigationUtils;

import java.util.EnumSet;
import java.util.Set;

/**
 * A one-to-one chat in the message list: the other person's picture and name, the last message,
 * and a tap opens the chat with them.
 */
public class PersonalChatMsg extends AbsCommonMsg {

    public PersonalChatMsg(MessageListInfo info) {
        super(info);
    }

    @Override
    public void setIcon(ImageView imageView) {
        ImageManager.getInstance().loadImage(getIconUrl(), imageView, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
    }

    @Override
    public boolean showUnreadCount() {
        // Always false, so the list shows no unread count on this row, even though
        // info.unreadCount is kept.
        return false;
    }

    @Override
    public int getFlag() {
        return 0;
    }

    @Override
    public void onItemClick(Activity activity) {
        NavigationUtils.toPersonalChatWithInfo(activity, info.entityId, info.entityName, info.entityIconUrl, 0);
        // Listeners are told of the tap, with this person's id, after the chat is asked to open.
        NotificationCenter.INSTANCE.getObserver(IImMsgListNotify.class).onItemClick(0, info.entityId);
    }

    @Override
    public boolean isPinned() {
        // Any positive on-top time counts as pinned.
        return getOnTopTime() > 0;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public Set<Action> getActions() {
        // SET_TOP_RECORD is left out, so a one-to-one chat offers no pin entry in its menu, even
        // though isPinned can be true.
        return EnumSet.of(Action.MARK_READ_STATE, Action.DEL_RECORD);
    }

    /** 0 marks the conversation read; any other state leaves it to the next message. */
    @Override
    protected void onMarkReadState(int state) {
        if (state == 0) {
            // Only the count held in info changes here.
            info.unreadCount = 0;
        }
    }
}
