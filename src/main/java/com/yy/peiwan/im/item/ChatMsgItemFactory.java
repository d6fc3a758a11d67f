/*
 * Chooses the chat bubble item for an ImMsgInfo. Messages containing a GVP protocol are parsed
 * into a Method and mapped to a method-specific item, and messages whose reverse3 is a tip code
 * map by code. Everything else, including failed parses and unknown methods or codes, becomes a
 * plain ChatMsgItem.
 */
package com.yy.peiwan.im.item;

import android.content.Context;

import com.yy.common.mLog.MLog;
import com.yy.common.richtext.media.GvpProtocolFilter;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.core.im.ImTipsManager;
import com.yy.peiwan.im.OnMethodItemClickListener;
import com.yy.peiwan.im.gvpprotocol.base.GvpProtocolFactory;
import com.yy.peiwan.im.gvpprotocol.base.Method;
import com.yy.peiwan.im.gvpprotocol.method.OrderFinishedMethod;
import com.yy.peiwan.im.item.order.ChatDaShangItem;
import com.yy.peiwan.im.item.order.ChatOrderFinishedItem;
import com.yy.peiwan.im.item.order.ChatOrderTicketItem;

public class ChatMsgItemFactory {

    private static final String TAG = ChatMsgItemFactory.class.getSimpleName();

    /**
     * 构建消息条目
     */
    public static <T extends ImMsgInfo> IChatMsgItem<T> createMsgItem(Context context, T info, ChatMsgItem
            .ChatMsgItemUpdateCallback updateCallback, MethodItemClickListenerFetcher fetcher) {
        MLog.info(TAG, "createMsgItem %s", info);

        IChatMsgItem<T> item = null;
        // 如果存在GVP协议
        if (GvpProtocolFilter.containsProtocol(info.msgText)) {
            // When the text holds a protocol, tip codes are not checked even if parsing returns
            // null.
            Method method = GvpProtocolFactory.parseMethod(info.msgText);
            if (method != null) {
                OnMethodItemClickListener clickListener = null;
                if (fetcher != null) {
                    // The listener is fetched for any parsed method name; a null fetcher leaves it
                    // null.
                    clickListener = fetcher.getListener(method.getName());
                }
                if (OrderFinishedMethod.NAME.equals(method.getName())) {
                    // The cast relies on the registry mapping NAME to OrderFinishedMethod.
                    item = new ChatOrderFinishedItem<>(context, info, updateCallback, (OrderFinishedMethod) method,
                            clickListener);
                }
            }
        } else if (ImTipsManager.isTipCode(info.reverse3)) {
            int code = ImTipsManager.getCode(info.reverse3);
            // 60002 builds ChatDaShangItem and 60003 builds ChatOrderTicketItem; other codes fall
            // through to the default.
            if (code == 60002) {
                //打赏
                item = new ChatDaShangItem<>(context, info, updateCallback);
            } else if (code == 60003) {
                item = new ChatOrderTicketItem<>(context, info, updateCallback);
            }
        }
        return item == null ? (new ChatMsgItem<T>(context, info, updateCallback)) : item;
    }

    /**
     * 获取对应method名的点击监听
     */
    public interface MethodItemClickListenerFetcher {
        /**
         * Returns the click listener to attach for a given method name.
         */
        OnMethodItemClickListener getListener(String protocolName);
    }
}
