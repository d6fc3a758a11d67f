/*
 * Shows a reward message as a centred notice in the chat list. The base item builds the holder,
 * then NoticeRows turns it into a notice once at creation. Each bind fills the notice with the
 * message's own text, or with a sentence that depends on which side sent the message.
 */
package com.yy.peiwan.im.item.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.peiwan.im.item.ChatMsgItem;
import com.yy.peiwan.list.ViewHolder;

/**
 * A reward (打赏) in a chat, shown as a notice across the middle: the message's own text, or who
 * rewarded whom when it has none.
 */
public class ChatDaShangItem<T extends ImMsgInfo> extends ChatMsgItem<T> {

    public ChatDaShangItem(Context context, T msgInfo, ChatMsgItemUpdateCallback callback) {
        super(context, msgInfo, callback);
    }

    @Override
    public int getViewType() {
        // one of the adapter's 7 view types (0 to 6)
        return 4;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // makeNotice adds a new text view on every call, so it belongs here, where each holder is
        // built once, and not in bind.
        ChatMsgItemHolder holder = (ChatMsgItemHolder) super.createViewHolder(parent);
        NoticeRows.makeNotice(holder);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, int selectedPos) {
        ChatMsgItemHolder baseHolder = (ChatMsgItemHolder) holder;
        // The time label is handed to the shared callback with the row position; the notice text
        // below is set on its own.
        updateCallback.onTimeBind(position, baseHolder.timeText, msgInfo);
        String text = msgInfo != null ? msgInfo.msgText : null;
        if (TextUtils.isEmpty(text)) {
            // Only an Im1v1MsgInfo carries isSend, so any other message type, or a null msgInfo,
            // reads as received and shows the second sentence.
            boolean sent = msgInfo instanceof Im1v1MsgInfo && ((Im1v1MsgInfo) msgInfo).isSend;
            text = sent ? "你打赏了对方" : "对方打赏了你";
        }
        baseHolder.spareText.setText(text);
    }
}
