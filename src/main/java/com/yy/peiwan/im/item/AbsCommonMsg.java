/*
 * Base list-row model for a conversation backed by a MessageListInfo: it derives title, summary,
 * time text and unread count from the info. On long press it vibrates and shows a menu built from
 * getActions. The three menu items are static, so every construction replaces them for all
 * instances, and getMenuItem rewrites their title and listener just before each menu is shown.
 * Subclasses supply onMarkReadState and can widen getActions or enable the unread prefix.
 */
package com.yy.peiwan.im.item;

import android.content.Context;
import android.os.Vibrator;

import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;
import com.yy.core.beardb.bean.MessageListInfo;
import com.yy.core.im.core.MsgListCoreImpl;
import com.yy.core.im.utils.TimeUtils;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public abstract class AbsCommonMsg implements ICommonMsg {
    private static ListViewMenuItem markReadItem;
    private static ListViewMenuItem setTopItem;
    private static ListViewMenuItem deleteItem;
    protected MessageListInfo info;
    private Vibrator vibrator;
    private DialogManager dialogManager;
    /**
     * Maximum length passed to getUserNameTruncated when prefixing the sender in the summary.
     */
    final int summaryLength = 10;

    public AbsCommonMsg(MessageListInfo info) {
        this.info = info;
        // Placeholder listeners; getMenuItem installs the real ones before a menu is shown.
        markReadItem = new ListViewMenuItem("标为未读", new ListViewMenuItem.OnClickListener() {
            @Override
            public void onClick() {
            }
        });

        setTopItem = new ListViewMenuItem("置顶聊天", new ListViewMenuItem.OnClickListener() {
            @Override
            public void onClick() {
            }
        });

        deleteItem = new ListViewMenuItem("删除该聊天", new ListViewMenuItem.OnClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    @Override
    public String getTitle() {
        return info.entityName;
    }

    @Override
    public String getExtraInfo() {
        return info.reverse3;
    }

    @Override
    public String getSummary() {
        String content;
        // Three cases: a blank msg falls back to getPreview; a blank sender name gives the bare
        // msg; otherwise the sender name, truncated with summaryLength 10, is joined to msg with a
        // full-width colon, e.g. "name：hello".
        if (StringUtils.isBlank(info.msg)) {
            content = getPreview();
        } else if (StringUtils.isBlank(info.msgUserName)) {
            content = info.msg;
        } else {
            content = String.format("%s：%s", getUserNameTruncated(summaryLength), info.msg);
        }
        // The unread prefix applies only when a subclass returns true from showUnreadCount; e.g. 3
        // unread gives "[3条]name：hello".
        if (showUnreadCount() && info.unreadCount > 0) {
            content = String.format("[%d条]%s", info.unreadCount, content);
        }
        return content;
    }

    @Override
    public boolean showUnreadCount() {
        return false;
    }

    @Override
    public int getUnreadCount() {
        return info.unreadCount;
    }

    @Override
    public long getSendTime() {
        return info.sendTime;
    }

    @Override
    public long getOnTopTime() {
        return info.onTopTime;
    }

    private boolean isOnTop() {
        // Any positive on-top time counts as pinned.
        return getOnTopTime() > 0;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    /**
     * 获取消息内容预览
     */
    public String getPreview() {
        // Returns an empty string here; subclasses can override it to give a preview when msg is
        // blank.
        String preview = "";


        return preview;
    }

    @Override
    public String getTimeText() {
        // A send time of 0 yields empty text instead of a formatted date.
        return getSendTime() == 0 ? ("") : TimeUtils.formatRelativeDate(getSendTime());
    }

    /**
     * 获取截取后的发消息用户名
     */
    public String getUserNameTruncated(int length) {
        return StringUtils.truncate(info.msgUserName, length);
    }

    @Override
    public long getEntityId() {
        return info.entityId;
    }

    /**
     * 获取大图片头像链接
     */
    public String getIconUrl() {
        return info.entityIconUrl;
    }

    @Override
    public Set<Action> getActions() {
        // Only the delete action by default, so showMenu builds a single item unless a subclass
        // overrides this.
        return EnumSet.of(Action.DEL_RECORD);
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    /**
     * 长按显示弹出框
     */
    @Override
    public void showMenu(Context ctx) {
        List<ListViewMenuItem> actionItems = new ArrayList<>(getActions().size());
        for (Action action : getActions()) {
            actionItems.add(getMenuItem(action));
        }
        // The vibrator is fetched once and cached, then pulsed for 25 ms on each long press.
        if (vibrator == null) {
            vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(25);
        getDialogManager(ctx).showListViewMenu(actionItems);
    }

    private DialogManager getDialogManager(Context ctx) {
        // Rebuilt when the context changes, so a menu shown from a different context gets its own
        // DialogManager.
        if (dialogManager == null || dialogManager.getContext() != ctx) {
            dialogManager = new DialogManager(ctx);
        }
        return dialogManager;
    }

    /**
     * 根据操作或者当前状态获取菜单显示内容
     */
    private ListViewMenuItem getMenuItem(Action action) {
        // A null action returns deleteItem without installing a listener, so it keeps whatever
        // listener was last set.
        if (action == null) {
            MLog.debug("getButtonItem", "action null");
            return deleteItem;
        }
        ListViewMenuItem item;
        switch (action) {
            case MARK_READ_STATE:
                String text = getUnreadCount() > 0 ? "标记为已读" : "标记为未读";
                markReadItem.setTitle(text);
                markReadItem.setClickListener(new ListViewMenuItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Evaluated at click time: 0 when there are unread messages, 1 otherwise,
                        // matching the title chosen above.
                        int readState = getUnreadCount() > 0 ? 0 : 1;
                        onMarkReadState(readState);
                    }
                });
                item = markReadItem;
                break;
            case SET_TOP_RECORD:
                String topText = isOnTop() ? "取消置顶" : "置顶聊天";
                setTopItem.setTitle(topText);
                setTopItem.setClickListener(new ListViewMenuItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (isOnTop()) {
                        }
                    }
                });
                item = setTopItem;
                break;
            default:
                // Deletion uses this row's entityId and msgType, read from info.
                deleteItem.setClickListener(new ListViewMenuItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        MsgListCoreImpl.getInstance().deleteMessageList(info.entityId, info.msgType);
                    }
                });
                item = deleteItem;
                break;
        }
        return item;
    }

    /**
     * 标为已读
     */
    protected abstract void onMarkReadState(int state);

    /**
     * 获取最后一条消息时间
     */
    @Override
    public long getLastTime() {
        // Same value as getSendTime.
        return info.sendTime;
    }


}
