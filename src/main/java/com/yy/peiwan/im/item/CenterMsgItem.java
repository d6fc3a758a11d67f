/*
 * List-row model for a message-center entry, driven by the MsgCenterInfo inside a
 * MessageListAdapterInfo. The module field selects everything: 1 gives the order icon and title, 2
 * the official-notice ones, and any other value leaves the icon unset and the title empty. Unread
 * state comes from comparing the entry's pushId with MsgCenterCore's stored value for the module.
 * Delete and click actions are reported to IImMsgListNotify observers through NotificationCenter.
 */
package com.yy.peiwan.im.item;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.ImageView;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.im.utils.TimeUtils;
import com.yy.core.msgcenter.MsgCenterCore;
import com.yy.core.msgcenter.bean.MessageListAdapterInfo;
import com.yy.core.msgcenter.bean.MsgCenterInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.im.ui.inbox.IImMsgListNotify;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class CenterMsgItem implements ICommonMsg {
    /**
     * Static, so constructing any CenterMsgItem replaces the shared delete item; getMenuItem sets
     * its listener before each menu.
     */
    private static ListViewMenuItem deleteItem;
    protected MessageListAdapterInfo msgInfo;
    private MsgCenterInfo centerInfo;
    private Vibrator vibrator;
    private DialogManager dialogManager;

    public CenterMsgItem(MessageListAdapterInfo msgInfo) {
        this.msgInfo = msgInfo;
        // Dereferenced without checks, so msgInfo and its msgCenterInfo must be non-null.
        this.centerInfo = msgInfo.msgCenterInfo;
        deleteItem = new ListViewMenuItem("删除该消息", new ListViewMenuItem.OnClickListener() {
            @Override
            public void onClick() {

            }
        });

    }

    @Override
    public void setIcon(ImageView imageView) {
        // Modules other than 1 and 2 leave the ImageView's previous image untouched.
        if (centerInfo.module == 1) {
            imageView.setImageResource(R.drawable.ic_msg_order);
        } else if (centerInfo.module == 2) {
            imageView.setImageResource(R.drawable.ic_msg_guanfang);
        }
    }

    @Override
    public String getTitle() {
        String title = "";
        if (centerInfo.module == 1) {
            title = "订单消息";
        } else if (centerInfo.module == 2) {
            title = "官方通告";
        }
        return title;
    }

    @Override
    public String getSummary() {
        String summary = "";
        // Both known modules show desc; other modules get an empty summary.
        if (centerInfo.module == 2) {
            summary = centerInfo.desc;
        } else if (centerInfo.module == 1) {
            summary = centerInfo.desc;
        }
        return summary;
    }

    @Override
    public boolean showUnreadCount() {
        return true;
    }

    @Override
    public int getUnreadCount() {
        // Returns 1 or 0, not a count: e.g. pushId 105 against a stored 100 gives 1 unless this
        // module is the selected one, while pushId 100 gives 0.
        long seqId = MsgCenterCore.getInstance().getModuleValue(centerInfo.module);
        if (centerInfo.pushId > seqId && MsgCenterCore.getInstance().getSelectedModule() != centerInfo.module) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public long getSendTime() {
        return centerInfo.createTimeMs;
    }

    @Override
    public String getTimeText() {
        // A createTimeMs of 0 yields empty text.
        return getSendTime() == 0 ? ("") : TimeUtils.formatRelativeDate(getSendTime());
    }

    @Override
    public long getOnTopTime() {
        return 0;
    }

    @Override
    public long getEntityId() {
        return 0;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public int getFlag() {
        return 0;
    }

    /**
     * 长按显示弹出框
     */
    @Override
    public void showMenu(Context ctx) {
        // getActions holds only DEL_RECORD, so the menu has exactly the delete item.
        List<ListViewMenuItem> actionItems = new ArrayList<>(getActions().size());
        for (Action action : getActions()) {
            actionItems.add(getMenuItem(action));
        }
        // The vibrator is fetched once and cached; each long press pulses it for 25 ms.
        if (vibrator == null) {
            vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(25);
        getDialogManager(ctx).showListViewMenu(actionItems);
    }

    private DialogManager getDialogManager(Context ctx) {
        // Recreated when called with a different context.
        if (dialogManager == null || dialogManager.getContext() != ctx) {
            dialogManager = new DialogManager(ctx);
        }
        return dialogManager;
    }

    /**
     * 根据操作或者当前状态获取菜单显示内容
     */
    private ListViewMenuItem getMenuItem(Action action) {
        ListViewMenuItem item = null;
        // Any other action returns null.
        if (action == Action.DEL_RECORD) {
            deleteItem.setClickListener(new ListViewMenuItem.OnClickListener() {
                @Override
                public void onClick() {
                    // Module 1 reports type 1 and every other module type 2, along with the
                    // entry's pushId.
                    if (centerInfo.module == 1) {
                        NotificationCenter.INSTANCE.getObserver(IImMsgListNotify.class)
                                .onDelete(1, centerInfo.pushId);
                    } else {
                        NotificationCenter.INSTANCE.getObserver(IImMsgListNotify.class)
                                .onDelete(2, centerInfo.pushId);
                    }

                }
            });
            item = deleteItem;
        }
        return item;
    }

    @Override
    public void onItemClick(Activity activity) {
        // Navigation happens only for modules 1 and 2, but observers are notified of the click for
        // every module.
        if (centerInfo.module == 2) {
            NavigationUtils.toMsgCenter(activity, 2);
        } else if (centerInfo.module == 1) {
            NavigationUtils.toMsgCenter(activity, 1);
        }
        NotificationCenter.INSTANCE.getObserver(IImMsgListNotify.class)
                .onItemClick(centerInfo.module, centerInfo.pushId);
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    /**
     * Deletable, while getOnTopTime and isPinned report it as never pinned.
     */
    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public Set<Action> getActions() {
        return EnumSet.of(Action.DEL_RECORD);
    }

    @Override
    public String getExtraInfo() {
        // Null-safe, unlike the other accessors.
        return msgInfo != null ? msgInfo.reverse3 : null;
    }


    @Override
    public long getLastTime() {
        return 0;
    }
}
