/*
 * Holds the chat list as message items, which ChatMsgItemFactory builds from raw messages. The
 * adapter is also the items' update callback, so items ask it for time labels, unread dividers,
 * voice playback, friend info and the unsent-click listener. Messages are matched by item equality
 * when they are added, prepended, updated or removed, so re-adding a message replaces its earlier
 * item. Send results, group send updates and failures change sendType on the matching messages,
 * cache the first image-tag media content by path, and then refresh the list. Friend info,
 * extracted media content and per-method click listeners live in maps the adapter owns, and the
 * friend info set through setFriendInfo is read only for one-to-one voice playback.
 */
package com.yy.peiwan.im.ui;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.common.util.FP;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.ImGroupMsgInfo;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.core.db.bean.ImFriendInfo;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.im.core.VoiceLoadListener;
import com.yy.core.im.utils.TimeUtils;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.peiwan.im.OnMethodItemClickListener;
import com.yy.peiwan.im.item.ChatMsgItem;
import com.yy.peiwan.im.item.ChatMsgItemFactory;
import com.yy.peiwan.im.item.IChatMsgItem;
import com.yy.peiwan.list.ArrayListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM聊天消息适配器
 * 负责管理聊天消息列表、处理不同类型的消息项
 * 支持消息状态更新、语音播放、图片处理等功能
 * @param <T> 消息类型，必须是ImMsgInfo的子类
 */
public class BaseChatAdapter<T extends ImMsgInfo> extends ArrayListAdapter<IChatMsgItem<T>> implements ChatMsgItem.ChatMsgItemUpdateCallback {

    /** 对方好友信息 */
    private ImFriendInfo friendInfo;
    /**
     * Passed to each new item's setShowName when the item is created. Changing it later affects
     * only items built afterwards.
     */
    private boolean animationEnabled = true;
    /** 当前选中的消息 */
    private T selectedMsg;
    /**
     * Returned to items through getFallbackAvatar.
     */
    public String sessionId;
    private View.OnClickListener itemClickListener;
    /** 时间间隔常量：300秒（5分钟） */
    private static final int TIME_GAP_SECONDS = 300;
    /** 好友信息缓存映射：用户ID -> 好友信息 */
    private LongSparseArray<ImFriendInfo> friendInfoCache;
    /** 媒体内容缓存映射：文件路径 -> 媒体内容 */
    private Map<String, String> mediaContentCache = new HashMap<>();
    /** 方法结果点击监听器映射：方法ID -> 点击监听器 */
    private Map<String, OnMethodItemClickListener> methodItemListeners = new HashMap<>();
    /** 宿主Activity引用 */
    private Activity activity;

    public BaseChatAdapter(Activity activity) {
        this.activity = activity;
        friendInfoCache = new LongSparseArray<>();
    }

    public void setFriendInfo(ImFriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns false for every position, so the list treats no row as selectable. Taps are left to
     * the items' own views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Item view types must lie in 0 to 6; the order ticket item uses 6.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * Items pass the message as Object. These casts to T assume the item was built from this
     * adapter's own messages.
     */
    @Override
    public void onVoiceClick(int position, View voiceContainer, Object itemData, VoiceLoadListener listener) {
        updateVoiceAnimation(position, voiceContainer, (T) itemData, listener);
    }

    @Override
    public void onUnreadDividerBind(int position, View unreadNavi, Object itemData) {
        showUnreadNavi(position, unreadNavi, (T) itemData);
    }

    @Override
    public void onTimeBind(int position, TextView timeText, Object itemData) {
        updateTimeText(position, timeText, (T) itemData);
    }

    /**
     * The divider shows only when at least ten rows follow from this position and either the
     * message is the selected one, or the row is position 300 with readType 16. For example, with
     * 40 rows position 30 qualifies (40 − 30 = 10) but position 31 does not. A null view is
     * ignored.
     */
    public void showUnreadNavi(int position, View unreadNavi, T msg) {
        boolean indicateToRead = selectedMsg != null && selectedMsg.equals(msg);
        boolean fromFirstUnread = position == 300 && msg.readType == 16;

        if (getCount() - position >= 10 && (indicateToRead || fromFirstUnread) && unreadNavi != null) {
            MLog.info("UnreadMsgNavi", "last unread reach. position : %d", position);
            unreadNavi.setVisibility(View.VISIBLE);
        } else if (unreadNavi != null) {
            unreadNavi.setVisibility(View.GONE);
        }
    }

    @Override
    public View.OnClickListener getNotSentClickListener() {
        return itemClickListener;
    }

    @Override
    public ImFriendInfo getFriendInfo(long userId) {
        return friendInfoCache.get(userId);
    }

    @Override
    public String getFallbackAvatar() {
        return sessionId;
    }

    public void updateTimeText(int position, TextView timeText, T msg) {

        // When a previous message exists, the label shows only if more than five minutes passed
        // since that message.
        if (position - 1 >= 0 && getMsg(position - 1) != null) {
            bindTimeLabel(timeText, msg.getTimeStamp(), getMsg(position - 1).getTimeStamp());
        } else if (position == 0) {
            bindTimeLabel(timeText, msg.getTimeStamp(), -300);
        } else {
            setTimeLabel(timeText, msg.getTimeStamp());
        }

    }

    /**
     * Toggles the message's animated flag. Turning it on clears the flag on every other message so
     * only one plays; turning it off stops all one-to-one playback. Only Im1v1MsgInfo messages are
     * played, using the peer id from friendInfo. Morning messages (per isMorningMsg on reverse3)
     * get a load listener that sets isLoading and redraws on start, completion and error; others
     * play with no listener and redraw once.
     */
    public void updateVoiceAnimation(int position, View voice_animView, T msg, VoiceLoadListener listener) {
        msg.animated = !msg.animated;
        MLog.debug(this, "zs -- msg.info leftHolder " + msg.animated);
        if (msg.animated) {
            // Returns before anything plays when no peer info has been set.
            if (msg instanceof Im1v1MsgInfo && friendInfo == null) {
                MLog.error(BaseChatAdapter.this, "friend info is NULL");
                return;
            }
            List<T> msgs = getMsgList();
            for (T chatMsgInfo : msgs) {
                chatMsgInfo.animated = chatMsgInfo.equals(msg);
            }
            if (msg instanceof Im1v1MsgInfo) {
                if (((Im1v1MsgInfo) msg).isMorningMsg(((Im1v1MsgInfo) msg).reverse3)) {
                    Im1v1CoreImpl.getInstance().playVoice(friendInfo.id, (Im1v1MsgInfo) msg, new VoiceLoadListener() {
                        @Override
                        public void onVoiceLoadStart() {
                            msg.isLoading = true;
                            notifyDataSetChanged();
                            MLog.verbose(this, "onStartLoad--->");
                        }

                        @Override
                        public void onVoiceLoadComplete() {
                            MLog.verbose(this, "onLoadComplete--->");
                            msg.isLoading = false;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onVoiceLoadError() {
                            MLog.verbose(this, "onFail--->");
                            msg.isLoading = false;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    Im1v1CoreImpl.getInstance().playVoice(friendInfo.id, (Im1v1MsgInfo) msg, null);
                    notifyDataSetChanged();
                }
            }

        } else {
            msg.animated = false;
            if (msg instanceof Im1v1MsgInfo) {
                Im1v1CoreImpl.getInstance().clearAll();
            }
            notifyDataSetChanged();

        }
    }


    private void setTimeLabel(TextView timeLabel, long timestamp) {
        bindTimeLabel(timeLabel, timestamp, 0);
    }

    /**
     * The label is visible only when last is nonzero and the gap in whole seconds exceeds 300.
     * From 10:00:00 to 10:06:00 is 360 s and shows; exactly 10:05:00 gives 300 and stays hidden.
     * The text is set either way, and for a timestamp on today's date the first seven characters
     * of the formatted string are dropped.
     */
    private void bindTimeLabel(TextView timeLabel, long timestamp, long last) {

        setViewVisible(timeLabel, last != 0 && (int) ((timestamp - last) / 1000) > TIME_GAP_SECONDS);
        String fullTime = TimeUtils.formatTimeWithPlaceholders(timestamp, "mon月day日 hour:min");

        if (TimeUtils.isSameDay(timestamp, System.currentTimeMillis()))
            timeLabel.setText(fullTime.substring(7));
        else
            timeLabel.setText(fullTime);
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Caches by info.id and redraws; a null info is only logged.
     */
    public void putFriendInfo(ImFriendInfo info) {
        if (info!=null) {
            friendInfoCache.put(info.id, info);
            notifyDataSetChanged();
        } else {
            MLog.warn("hjinw", "ImFriendInfo is null");
        }
    }


    /**
     * Redraws once after the whole list is cached, not once per entry.
     */
    public void putFriendInfoList(List<ImFriendInfo> infos) {

        for (ImFriendInfo info: infos) {
            friendInfoCache.put(info.id, info);
        }

        notifyDataSetChanged();
    }

    public ImFriendInfo findFriendInfo(long userId) {
        return friendInfoCache.get(userId);
    }

    /**
     * Only a non-null selection triggers a redraw. Clearing the selection leaves any shown divider
     * in place until the next refresh.
     */
    public void setSelectedMsg(T selectedMsg) {
        this.selectedMsg = selectedMsg;

        if (selectedMsg != null) {
            notifyDataSetChanged();
        }

    }

    public T getSelectedMsg() {
        return selectedMsg;
    }

    /**
     * Matching relies on item equality, not on the raw message. An existing item keeps its
     * position and its message is updated in place from msg; a new item is appended at the end.
     */
    public void updateMsg(T msg) {
        if (msg != null) {
            IChatMsgItem<T> item = toMsgItem(msg);

            if (!containsItem(item)) {
                addItem(item);
            } else {
                List<IChatMsgItem<T>> msgItems = getItems();
                msgItems.get(msgItems.indexOf(item)).getMsgInfo().update(msg);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Any item equal to an incoming message is removed first. Messages already shown therefore
     * move to the end, in the order given, instead of appearing twice. A null or empty list does
     * nothing.
     */
    public void setMsgList(List<T> msgList) {
        if (msgList != null && msgList.size() > 0) {
            setNotifyEnabled(false);
            List<IChatMsgItem<T>> msgItems = new ArrayList<>();

            for (T msg : msgList) {
                IChatMsgItem<T> item = toMsgItem(msg);

                if (containsItem(item)) {
                    removeItem(item);
                }

                msgItems.add(item);
            }

            addItemList(msgItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Same de-duplication as setMsgList, but the batch is inserted at index 0, keeping its own
     * order above the existing rows.
     */
    public void prependMsgList(List<T> msgList) {
        if (msgList != null && msgList.size() > 0) {
            setNotifyEnabled(false);
            List<IChatMsgItem<T>> msgItems = new ArrayList<>();

            for (T msg : msgList) {
                IChatMsgItem<T> item = toMsgItem(msg);

                if (containsItem(item)) {
                    removeItem(item);
                }

                msgItems.add(item);
            }

            insertItemList(0, msgItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh item only to match an existing one by equality.
     */
    public void removeMsg(T msg) {
        if (msg != null) {
            removeItem(toMsgItem(msg));
        }
    }

    @Nullable
    public T getMsg(int index) {
        IChatMsgItem<T> item = getItemAt(index);
        return item != null ? item.getMsgInfo() : null;
    }

    /**
     * Returns the first message in list order whose text equals msgText exactly, or null.
     */
    @Nullable
    public T findMsgByText(String msgText) {
        for (IChatMsgItem<T> item : getItems()) {
            ImMsgInfo msg = item.getMsgInfo();

            if (msg != null && msg.msgText.equals(msgText)) {
                return (T) msg;
            }
        }

        return null;
    }

    /**
     * Returns -1 for a null message or an empty list.
     */
    public int indexOfMsg(T msg) {
        if (msg != null) {
            List<IChatMsgItem<T>> msgItems = getItems();

            if (!FP.isEmpty(msgItems))
                return msgItems.indexOf(toMsgItem(msg));
        }

        return -1;
    }

    /**
     * Returns a new list of the items' messages. It returns null, not an empty list, when there
     * are no items.
     */
    @Nullable
    public List<T> getMsgList() {
        if (!FP.isEmpty(getItems())) {
            List<IChatMsgItem<T>> msgItems = getItems();
            List<T> msgList = new ArrayList<>();

            for (IChatMsgItem<T> item : msgItems) {
                msgList.add(item.getMsgInfo());
            }

            return msgList;
        }

        return null;
    }

    public void clearMsgs() {
        clearItems();
    }

    public void removeMsgAt(int index) {
        removeItemAt(index);
    }

    @Nullable
    public T getLastMsg() {
        List<IChatMsgItem<T>> msgItems = getItems();

        if (!FP.isEmpty(msgItems)) {
            IChatMsgItem<T> item = msgItems.get(msgItems.size() - 1);
            return item != null ? item.getMsgInfo() : null;
        }

        return null;
    }

    /**
     * Only the first message with this seqId is changed, and the list redraws only if one is
     * found.
     */
    public void updateSendType(long seqId, int sendType) {
        List<T> msgList = getMsgList();

        if (!FP.isEmpty(msgList)) {
            for (T chatMsgInfo : msgList) {
                if (chatMsgInfo.getSeqId() == seqId) {
                    chatMsgInfo.sendType = sendType;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Filled by cacheMediaContent when a sent message's image tag is cut. Returns null for paths
     * never cached.
     */
    @Nullable
    public String getMediaContent(String path) {
        return mediaContentCache.get(path);
    }

    private IChatMsgItem<T> toMsgItem(T msg) {
        return createMsgItem(msg);
    }

    // Group Chat
    public void updateGroupMsg(long foreignId, long folderId, long timestamp) {
        // Group messages match on both seqId equal to foreignId and folderId. A match gets
        // sendType 33, the same value updateMsgSendResult uses when ok, has its image content
        // cached by path and msgText replaced by the tag cut with status 101, and takes the given
        // timestamp. One redraw follows the loop, and none happens when the list is empty.
        if (getMsgList() != null) {
            for (T chatMsg : getMsgList()) {
                if (chatMsg instanceof ImGroupMsgInfo) {
                    if (chatMsg.getSeqId()== foreignId && ((ImGroupMsgInfo) chatMsg).folderId== folderId) {
                        MLog.debug(this, "updateGroupMsg timestamp = " + timestamp);
                        ((ImGroupMsgInfo) chatMsg).sendType = 33;

                        if (ImageFilter.containsImageTag(((ImGroupMsgInfo) chatMsg).msgText)) {
                            List<MediaFilter.MediaInfo> mediaInfos = ImageFilter.parseMediaInfos(((ImGroupMsgInfo) chatMsg).msgText);
                            cacheMediaContent(((ImGroupMsgInfo) chatMsg).path, mediaInfos);
                            ((ImGroupMsgInfo) chatMsg).msgText = ImageFilter.cutImageTag(((ImGroupMsgInfo) chatMsg).path, 101);
                        }

                        chatMsg.setTimeStamp(timestamp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first media entry is examined, and it is cached only if its own content still holds
     * an image tag.
     */
    private void cacheMediaContent(String path, List<MediaFilter.MediaInfo> mediaInfos) {
        if (!FP.isEmpty(mediaInfos)) {
            MediaFilter.MediaInfo mediaInfo = mediaInfos.get(0);
            String content = mediaInfo.content;

            if (ImageFilter.containsImageTag(content)) {
                mediaContentCache.put(path, content);
            }
        }
    }

    /**
     * Sets sendType 32, the value updateMsgSendResult uses when not ok, on matching group
     * messages. Unlike updateGroupMsg, it redraws even when the list is empty.
     */
    public void markGroupMsgFailed(long foreignId, long folderId, long timestamp) {
        List<T> msgList = getMsgList();
        if (msgList != null) {
            for (T chatMsg : msgList) {
                if (chatMsg instanceof ImGroupMsgInfo) {
                    if (chatMsg.getSeqId()== foreignId && ((ImGroupMsgInfo) chatMsg).folderId== folderId) {
                        ((ImGroupMsgInfo) chatMsg).sendType = 32;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    // Im1v1
    public void updateMsgSendResult(boolean ok, long foreignId) {
        // Every one-to-one message with this seqId gets sendType 33 when ok and 32 otherwise.
        // Image messages have their media cached and the tag cut with status 101 on success or -1
        // on failure; for example, ok=false gives sendType 32 and cutImageTag(path, -1).
        List<T> msgList = getMsgList();

        if (msgList != null && msgList.size() > 0) {
            for (T msg : getMsgList()) {
                if (msg instanceof Im1v1MsgInfo && msg.getSeqId()== foreignId) {
                    int finalSendType = ok ? 33 : 32;
                    ((Im1v1MsgInfo) msg).sendType = finalSendType;

                    if (ImageFilter.containsImageTag(((Im1v1MsgInfo) msg).msgText)) {
                        List<MediaFilter.MediaInfo> mediaInfos = ImageFilter.parseMediaInfos(((Im1v1MsgInfo) msg).msgText);
                        cacheMediaContent(((Im1v1MsgInfo) msg).path, mediaInfos);
                        ((Im1v1MsgInfo) msg).msgText = ImageFilter.cutImageTag(((Im1v1MsgInfo) msg).path, ok ? 101 : -1);
                    }
                }
            }

        }

        notifyDataSetChanged();
    }

    private IChatMsgItem<T> createMsgItem(T msg) {
        MLog.info(this, "createMsgItem %s", msg);
        // The fetcher reads methodItemListeners each time it is asked, so a listener registered
        // after the item was created is found by later calls.
        IChatMsgItem<T> item = ChatMsgItemFactory.createMsgItem(activity, msg, this, new ChatMsgItemFactory.MethodItemClickListenerFetcher() {
            @Override
            public OnMethodItemClickListener getListener(String method) {
                return getMethodItemListener(method);
            }
        });

        if (item instanceof ChatMsgItem) {
            ((ChatMsgItem) item).setShowName(animationEnabled);
        }

        return item;
    }



    private OnMethodItemClickListener getMethodItemListener(String method) {
        return methodItemListeners.get(method);
    }

    /**
     * A later registration for the same method replaces the earlier one.
     */
    public void registerMethodItemListener(String method, OnMethodItemClickListener listener) {
        methodItemListeners.put(method, listener);
    }


}
