/*
 * Runs a one-to-one chat screen with a single peer, whose uid arrives in the TARGET_UID_KEY extra
 * and is then stored in friendInfo. The peer's name and avatar come from the intent, the friend
 * cache and the profile core. User actions (text, resend, voice recording, pictures, delete,
 * clear, report) are forwarded to Im1v1CoreImpl. Results come back through the @CoreEvent methods,
 * which update chatAdapter and chatList. Above the list, either an order bar or an order-state
 * fragment is placed in order_state_container, and the list's top padding is shifted by that
 * fragment's height. The two inner helpers read the adapter's messages to report response-time and
 * session statistics.
 */
package com.yy.peiwan.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.common.util.AppHelperUtils;
import com.yy.common.util.FP;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.StringUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.core.care.CareManager;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.PayOrderEntity;
import com.garvato.core.CoreError;
import com.yy.core.db.bean.ImFriendInfo;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImAuthCore;
import com.yy.core.im.ImTipsNotify;
import com.yy.core.im.core.IIm1v1MsgClient;
import com.yy.core.im.core.IImFriendClient;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.im.core.ImVoicePermissionClient;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.sensitivewords.SensitiveWordsCoreImpl;
import com.yy.core.speedorder.SOrderApi;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.AOrderStatus;
import com.yy.core.speedorder.bean.ImOrderBean;
import com.yy.core.speedorder.bean.RecentlyOrderBean;
import com.yy.core.speedorder.bean.RecentlyOrderContent;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.RichTextChecker;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.toast.VoiceShortToast;
import com.yy.peiwan.im.item.IChatMsgItem;
import com.yy.peiwan.im.ui.widget.ImOrderBarComponent;
import com.yy.peiwan.im.ui.widget.OrderStatesComponent;
import com.yy.peiwan.profile.ReportManager;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalChatActivity extends VoiceChatActivity<Im1v1MsgInfo> {
    private static final String TAG6 = "PersonalChatActivity";
    /**
     * Intent key for the peer uid, read by both initTargetInfo and onNewIntent; a missing value
     * becomes 0, which initTargetInfo rejects.
     */
    public static final String TARGET_UID_KEY = "target_uid";
    /**
     * One of the sourceFrom values that notifyRecentlyOrderRsp groups with 259 and 260 when
     * choosing how to show the order bar.
     */
    public static final int FROM_ORDER_CODE = 0x107;
    /**
     * Tracks the first reply time; fed by onSendMsg and onSendMsgResult.
     */
    private PeiPeiImResponseMgr responseMgr = new PeiPeiImResponseMgr();
    /**
     * Sends the session statistics when sends succeed and when history pages load.
     */
    private ImSessionReport imSessionReport = new ImSessionReport();
    /**
     * Value of the EXTRA_UFROM extra, 257 when absent; it decides how notifyRecentlyOrderRsp
     * fetches an order bar when there is no recent order.
     */
    private int sourceFrom;
    /**
     * Category from extra_category_id, 0 when absent; a nonzero value lets the order bar be shown
     * without a network lookup.
     */
    private long categoryId ;
    /**
     * Optional profile passed through extra_pei_info; when present it takes priority for the order
     * bar over the sourceFrom rules.
     */
    private GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo;
    /**
     * Peer record used as the key for every core call; initTargetInfo guarantees it is non-null,
     * creating a bare one holding only the uid if the cache has none.
     */
    private ImFriendInfo friendInfo;


    /**
     * Resending a media message sends it again with its file path, then refreshes the list.
     */
    @Override
    protected void retryMediaMsg(ImMsgInfo msgInfo, String path) {
        updateImMessage((Im1v1MsgInfo) msgInfo, path);
    }

    /**
     * Supplies the base class with a blank outgoing message.
     */
    @Override
    protected ImMsgInfo newMessage() {
        return createOutgoingMessage();
    }

    /**
     * Builds the message for a parsed media item from its content path.
     */
    @Override
    protected ImMsgInfo findMediaMessage(MediaFilter.MediaInfo mediaInfo) {
        return buildMediaMessage(mediaInfo);
    }

    /**
     * The base class reports the oldest loaded message and a count; these are stored as the peer's
     * sync position.
     */
    @Override
    protected void loadMessagesBefore(ImMsgInfo msgInfo, int valuCount) {
        reportReadState((Im1v1MsgInfo) msgInfo, valuCount);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // notificationListener is registered here and unregistered in the finally block of
        // onDestroy, so its callbacks exist only between the two.
        super.onCreate(bundle);
        initTargetInfo();
        NotificationCenter.INSTANCE.addObserver(notificationListener);
        // Optional prefilled text: a message is built from it and shown in the list right away.
        String defaultText = getIntent().getStringExtra("extra_default-text");
        if (!TextUtils.isEmpty(defaultText)) {
            Im1v1MsgInfo msgInfo = Im1v1CoreImpl.getInstance().getMessage(targetUid, defaultText);
            chatAdapter.updateMsg(msgInfo);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle bundle) {
        super.onPostCreate(bundle);
        // Starts the sync position with the same -1 and 0 values that reportReadState uses for a
        // null message, with 20 as the count. Twenty is also the page size that onQueryMsgByIndex
        // treats as a full page.
        Im1v1CoreImpl.getInstance().saveSyncState(friendInfo.id, -1L, 0L, 20L);
        Im1v1CoreImpl.getInstance().cancelSend(friendInfo.id);
        Im1v1CoreImpl.getInstance().deleteMessages(friendInfo.id);
        // The reply comes back in notifyRecentlyOrderRsp, which decides whether an order-state
        // fragment or an order bar is shown.
        SOrderCore.getInstance().queryRecentlyOrder(friendInfo.id);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Tapping an item whose tag is a message opens a resend confirmation. Each branch picks a
        // resend path by the kind of content the message holds.
        chatAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Object tag = view.getTag();
                if (tag != null && tag instanceof Im1v1MsgInfo) {
                    dialogManager.showOkCancelDialog(getString(R.string.str_send_fail), "重发", "取消",
                            new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel2() {
                        }

                        @Override
                        public void onOk() {
                            Im1v1MsgInfo msgInfo = (Im1v1MsgInfo) tag;
                            // Image message: only the first media item in the text is used. A
                            // local path is uploaded again from the file. A remote URL is sent
                            // again as plain text after the old entry is dropped.
                            if (ImageFilter.containsImageTag(msgInfo.msgText)) {
                                List list = ImageFilter.parseMediaInfos(msgInfo.msgText);
                                if (!FP.isEmpty(list)) {
                                    MediaFilter.MediaInfo mediaInfo = (MediaFilter.MediaInfo) list.get(0);
                                    if (!ImageFilter.isRemoteUrl(mediaInfo.content)) {
                                        Im1v1CoreImpl.getInstance().sendMessage(friendInfo.id, msgInfo, mediaInfo.content);
                                        chatAdapter.notifyDataSetChanged();
                                    } else {
                                        chatAdapter.removeMsg(msgInfo);
                                        Im1v1CoreImpl.getInstance().saveMessage(friendInfo.id, msgInfo);
                                        sendTextMessage(msgInfo.msgText, false);
                                    }
                                }
                            } else if (ImVoiceFilter.containsVoice(msgInfo.msgText)) {
                                MLog.debug(this, "im voice msg resend text = " + msgInfo.msgText);
                                // Voice messages are given sendType 34 before either resend path,
                                // so both paths carry the same type.
                                msgInfo.sendType = 34;
                                // A voice message that already holds an http URL is sent again as
                                // text, the same way a remote image is. Otherwise the core resends
                                // the same object.
                                if (ImVoiceFilter.isHttpUrl(msgInfo.msgText)) {
                                    chatAdapter.removeMsg(msgInfo);
                                    Im1v1CoreImpl.getInstance().saveMessage(friendInfo.id, msgInfo);
                                    sendTextMessage(msgInfo.msgText, false);
                                } else {
                                    Im1v1CoreImpl.getInstance().resendMessage(friendInfo.id, msgInfo);
                                }
                                chatAdapter.notifyDataSetChanged();
                            } else {
                                // Plain text: the old entry is taken out of the list and saved
                                // through the core, then onTextSent sends a new copy and scrolls
                                // to the bottom.
                                chatAdapter.removeMsg(msgInfo);
                                Im1v1CoreImpl.getInstance().saveMessage(friendInfo.id, msgInfo);
                                onTextSent(msgInfo.msgText);
                            }
                        }
                    });
                }
            }
        });
        chatAdapter.setAnimationEnabled(false);
        // Adds the peer to the adapter's friend data so its items can show the peer's details.
        chatAdapter.putFriendInfo(friendInfo);
    }

    /**
     * Intentionally empty; recording goes through postWhenReady and setSendEnabled instead.
     */
    @Override
    protected void sendVoiceMessage() {
    }

    /**
     * Fills the peer fields from the intent, then from the friend cache and profile core. The
     * later sources overwrite the title and avatar set from the intent extras, when they have
     * non-empty values.
     */
    private void initTargetInfo() {
        targetUid = getIntent().getLongExtra(TARGET_UID_KEY, 0L);
        sourceFrom = getIntent().getIntExtra("EXTRA_UFROM", 257);
        categoryId = getIntent().getLongExtra("extra_category_id", 0L);
        peiInfo = (GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData) getIntent().getSerializableExtra("extra_pei_info");
        String nickName = getIntent().getStringExtra("extra_nick_name");
        String avatarUrl = getIntent().getStringExtra("extra_avatar_url");
        if (nickName != null) {
            actionBar.setTitle(nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            chatAdapter.setSessionId(avatarUrl);
        }
        // A missing or zero uid shows "user not exist" and finishes the screen.
        if (targetUid == 0L) {
            Toast.makeText(this, R.string.str_chat_user_not_exist, Toast.LENGTH_SHORT).show();
            finish();
        }
        friendInfo = imFriendCore.getFriendInfo(targetUid);
        // If the peer is not in the friend cache, a stub holding only the id is used, so later
        // friendInfo.id calls never see null.
        if (friendInfo == null) {
            friendInfo = new ImFriendInfo();
            friendInfo.id = targetUid;
        }
        // Cached profile data takes priority over the friend record for nickname and avatar.
        PeiwanInfo peiwanInfo = ProfileCoreImpl.getInstance().getPeiInfo(targetUid);
        if (peiwanInfo != null) {
            friendInfo.nickName = peiwanInfo.attrNick;
            friendInfo.headPhotoUrl = peiwanInfo.attrAvatar;
        }
        if (!TextUtils.isEmpty(friendInfo.nickName)) {
            actionBar.setTitle(friendInfo.nickName);
        }
        if (!TextUtils.isEmpty(friendInfo.headPhotoUrl)) {
            chatAdapter.setSessionId(friendInfo.headPhotoUrl);
        }
        chatAdapter.setFriendInfo(friendInfo);
        // Asks the profile core to refresh the peer's details in the background.
        ProfileCoreImpl.getInstance().requestPersonInfo(targetUid);
    }


    /**
     * Blank message marked as sent by this user; all other fields are left at their defaults.
     */
    protected Im1v1MsgInfo createOutgoingMessage() {
        Im1v1MsgInfo msg = new Im1v1MsgInfo();
        msg.isSend = true;
        return msg;
    }

    protected Im1v1MsgInfo buildMediaMessage(MediaFilter.MediaInfo path) {
        // Builds the message with the fixed arguments 257 and false; the path comes from the media
        // item's content.
        return Im1v1CoreImpl.getInstance().getMessages(friendInfo.id, path.content, 257, false);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // A non-empty reserve1 (the friend remark) is shown as the title in place of the nickname;
        // onBatchPeiInfoRes uses the same rule.
        if (friendInfo != null) {
            if (!FP.isEmpty(friendInfo.reserve1)) {
                actionBar.setTitle(friendInfo.reserve1);
            } else {
                actionBar.setTitle(friendInfo.nickName);
            }
        }
    }

    /**
     * Menu actions for the message at a position: 0 copies the text, 1 deletes it, 2 asks before
     * clearing all, 3 opens the report dialog. Any other id only logs an error.
     */
    @Override
    protected void onMessageAction(int position, int itemId) {
        Im1v1MsgInfo msgInfo = chatAdapter.getMsg(position);
        if (msgInfo == null) {
            return;
        }
        switch (itemId) {
            case 0:
                AppHelperUtils.copyToClipboard(getContext(), msgInfo.msgText);
                Toast.makeText(getContext(), R.string.str_tips_im_message_copy, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Removes the entry from the view first, then passes the message to the core's
                // saveMessage, the same pairing the resend paths use.
                chatAdapter.removeMsgAt(position);
                Im1v1CoreImpl.getInstance().saveMessage(friendInfo.id, msgInfo);
                break;
            case 2:
                showClearConfirm(getDialogManager(), new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // After confirmation the adapter is cleared and every message from the
                        // peer is marked read.
                        chatAdapter.clearMsgs();
                        Im1v1CoreImpl.getInstance().markAllRead(friendInfo.id);
                    }
                });
                break;
            case 3:
                showReportDialog();
                break;
            default:
                MLog.error(this, "unknow item id!");
                break;

        }
    }

    /**
     * Hides the keyboard, logs a statistic event, and offers two report reasons plus a cancel
     * button. Each reason calls reportUser with the reason text and a capture of statusLayout.
     */
    private void showReportDialog() {
        AppHelperUtils.hideSoftInput(this, chatSendMsgBar.getEditText());
        HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "1401", "0003");

        ButtonItem buttonItem = new ButtonItem("发送骚扰信息（广告/色情/人身攻击）", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                reportUser("发送骚扰信息（广告/色情/人身攻击）", statusLayout);
            }
        });
        ButtonItem buttonItem2 = new ButtonItem("个人资料涉黄/涉政", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                reportUser("个人资料涉黄/涉政", statusLayout);
            }
        });
        List<ButtonItem> list = new ArrayList<>();
        list.add(buttonItem);
        list.add(buttonItem2);

        getDialogManager().showCommonPopupDialog(list, "取消");
    }

    /**
     * Shows a loading view, saves a capture of the given view as an image file, and sends the
     * report with that path. onReportRes or onReportError hides the loading view again.
     */
    public void reportUser(String text, View view) {
        showLoadingView("举报中");
        String path = PhotoUtils.captureView(view);
        ReportManager.getInstance().reportUser(friendInfo.id, text, path);
    }

    /**
     * Popup with one confirm button that runs clickListener, plus a cancel button; the input
     * method is hidden so the keyboard does not cover the popup.
     */
    private void showClearConfirm(DialogManager dialogManager, ButtonItem.OnClickListener clickListener) {
        List<ButtonItem> buttons = new ArrayList<>();
        ButtonItem buttonItem2 = new ButtonItem(getString(R.string.str_my_message_clear_confirm_clear), clickListener);
        buttons.add(buttonItem2);
        dialogManager.showCommonPopupDialog(getString(R.string.str_my_message_clear_confirm_title),
                buttons, getString(com.yy.core.R.string.str_cancel));
        ImeUtil.hideIME(this);
    }


    @Override
    protected void onTextSent(String msg) {
        sendTextMessage(msg, true);
    }

    /**
     * Creates the outgoing text message through the core and adds it to the list; delay true also
     * scrolls to the end.
     */
    protected void sendTextMessage(String msg, boolean delay) {
        // Records false for this peer in the shared app map only when there is no entry yet, so an
        // existing value is never replaced.
        if (BearMainApp.sharedMap != null && !BearMainApp.sharedMap.containsKey(friendInfo.id)) {
            BearMainApp.sharedMap.put(friendInfo.id, false);
        }
        Im1v1MsgInfo im1v1MsgInfo = Im1v1CoreImpl.getInstance().getMessage(friendInfo.id, msg);
        chatAdapter.updateMsg(im1v1MsgInfo);
        if (delay) {
            chatList.setSelection(chatAdapter.getCount());
        }
    }

    /**
     * return true when should not send msg, else false
     */
    @Override
    protected boolean isCustomMessage(String msg) {
        // Each check runs independently, so one message can show several toasts. A sensitive-word
        // hit is only checked for non-rich text, and it uses the trimmed string.
        boolean forbidSend = false;
        String trimed = msg.trim();
        if (!TextUtils.isEmpty(trimed)) {
            if (!isNetworkAvailable2()) {
                checkNetwork();
                forbidSend = true;
            }
            if (!ImAuthCore.getInstance().isAuthSucceed()) {
                showToast(getString(R.string.str_send_im_message_failed), 0);
                forbidSend = true;
            }
            if (!RichTextChecker.isRichText(msg) && SensitiveWordsCoreImpl.getInstance().containsSensitiveWord(trimed)) {
                MLog.info(TAG6, "containHighSensitiveWord:" + trimed);
                showToast(getString(com.yy.core.R.string.str_forbid_send_with_sensitive_word));
                forbidSend = true;
            }
        } else {
            forbidSend = false;
            Toast.makeText(this, getString(R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
        }
        return forbidSend;
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onRecordTooShort(long uid, Im1v1MsgInfo msgInfo) {
        if (msgInfo != null) {
            MLog.verbose(this, "zs -- onRecordTooShort ");
            VoiceShortToast.ToastUtils.showThrottled(getString(R.string.str_short_say_btn));
            chatAdapter.removeMsg(msgInfo);
            chatAdapter.notifyDataSetChanged();

        }
    }

    /**
     * When a voice clip stops playing, its animation flag is cleared and the list scrolls to it.
     * Then it looks forward for the next message whose readType is not 18 and that was not sent by
     * uid, and plays that one. For example, if playback stops at index 3, index 4 is uid's own
     * message and index 5 has readType 18, then index 6 is played if it is from someone else with
     * another readType.
     */
    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onPlayVoiceStop(long uid, Im1v1MsgInfo msgInfo) {
        if (msgInfo == null || chatAdapter.getCount() == 0) {
            return;
        }
        Im1v1MsgInfo msgInfo1 = chatAdapter.getMsg(chatAdapter.indexOfMsg(msgInfo));
        if (msgInfo1 == null) {
            return;
        }
        msgInfo1.animated = false;
        chatList.setSelection(chatAdapter.indexOfMsg(msgInfo));
        if (chatAdapter.indexOfMsg(msgInfo) < chatAdapter.getCount()) {
            for (int i = chatAdapter.indexOfMsg(msgInfo) + 1; i < chatAdapter.getCount(); i++) {
                if (chatAdapter.getMsg(i).readType != 18 && !chatAdapter.getMsg(i).isSendByMe(uid)) {
                    chatAdapter.getMsg(i).animated = true;
                    Im1v1CoreImpl.getInstance().playVoice(uid, chatAdapter.getMsg(i), null);
                    // Only the first match plays; the loop ends there.
                    break;
                }
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onPlayVoiceError(long uid, Im1v1MsgInfo msgInfo) {
        onPlayVoiceStop(uid, msgInfo);
        showToast("播放失败");
    }

    @Override
    protected void postWhenReady(Runnable startRunnable) {
        Im1v1MsgInfo msgInfo = Im1v1CoreImpl.getInstance().getPendingMessage(friendInfo.id, startRunnable);
        MLog.debug(TAG6, "start record --msgInfo  " + msgInfo);
        chatAdapter.updateMsg(msgInfo);
        chatList.setSelection(chatAdapter.getCount());
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setSendEnabled(boolean sendEnabled) {
        MLog.debug(TAG6, "stop record -- shouldSend  " + sendEnabled);
        // The flag goes to the core's setMuted for this peer. When it is false, the last list
        // entry is removed, which is the message postWhenReady added unless another one was added
        // after it.
        Im1v1CoreImpl.getInstance().setMuted(friendInfo.id, sendEnabled);
        if (!sendEnabled) {
            if (chatAdapter.getCount() - 1 >= 0) {
                chatAdapter.removeMsgAt(chatAdapter.getCount() - 1);
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onRecordCancel(long uid, Im1v1MsgInfo msgInfo) {
        MLog.debug(TAG6, "onRecordCancel -- msgInfo  " + msgInfo);
        if (chatAdapter.getCount() - 1 >= 0) {
            Im1v1MsgInfo last = chatAdapter.getLastMsg();
            if (last != null && last.equals(msgInfo)) {
                chatAdapter.removeMsgAt(chatAdapter.getCount() - 1);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean isVoiceChat() {
        return true;
    }

    /**
     * Stores the peer's sync position from the oldest loaded message's timestamp and seqId. With
     * no message it stores -1 and 0, the same start used in onPostCreate.
     */
    protected void reportReadState(Im1v1MsgInfo lastMessage, int valueCount) {
        if (lastMessage != null) {
            Im1v1CoreImpl.getInstance().saveSyncState(friendInfo.id, lastMessage.timeStamp, lastMessage.seqId, valueCount);
        } else {
            Im1v1CoreImpl.getInstance().saveSyncState(friendInfo.id, -1, 0, valueCount);
        }
    }

    /**
     * Pushes the chat list down by the height of the visible order fragment once it has a size.
     * The prior top padding is saved so removeOrderStates and removeOrderBar can restore it, and
     * the listener removes itself after applying the change.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (orderStatesComponent != null && orderStatesComponent.isVisible()) {
                orderStateContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Read before the padding changes, so savedPaddingTop holds the value from before
                // the fragment's height is added.
                savedPaddingTop = chatList.getPaddingTop();
                int h = orderStatesComponent.getView().getHeight();

                chatList.setPadding(chatList.getPaddingLeft(),
                        h + chatList.getPaddingTop(),
                        chatList.getPaddingRight(),
                        chatList.getPaddingBottom());
            }
            if (orderBarComponent != null && orderBarComponent.isVisible()) {
                orderStateContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                savedPaddingTop = chatList.getPaddingTop();
                int h = orderBarComponent.getView().getHeight();

                chatList.setPadding(chatList.getPaddingLeft(),
                        h + chatList.getPaddingTop(),
                        chatList.getPaddingRight(),
                        chatList.getPaddingBottom());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (friendInfo != null) {
            // Resume and pause pass 17 and 16 to the core's unread-count update for this peer.
            Im1v1CoreImpl.getInstance().updateUnreadCount(friendInfo.id, 17);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (friendInfo != null) {
            Im1v1CoreImpl.getInstance().updateUnreadCount(friendInfo.id, 16);
        }
    }

    @Override
    public void onDestroy() {
        // The finally block runs even when super.onDestroy throws and the catch returns, so the
        // observer and the layout listener are always removed.
        try {
            super.onDestroy();
        } catch (Exception e) {
            MLog.debug(TAG6, "onDestroy error");
            return;
        } finally {
            NotificationCenter.INSTANCE.removeObserver(notificationListener);
            orderStateContainer.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }


    /**
     * Plain object registered with NotificationCenter in onCreate. Its annotated methods take
     * profile, friend and voice-permission events for this screen.
     */
    public Object notificationListener = new Object() {
        @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
        public void onBatchPeiInfoRes(BatchPeiwanInfo info) {
            if (info != null) {
                Map<Long, PeiwanInfo> data = info.data;
                // A batch may hold this user, the peer, or both. Each one found updates its own
                // record and refreshes the adapter.
                if (!FP.isEmpty(data) && data.containsKey(authCore.getUid())) {
                    PeiwanInfo peiwanInfo = data.get(authCore.getUid());
                    myUserInfo.headPhotoUrl = peiwanInfo.attrAvatar;
                    myUserInfo.nickName = peiwanInfo.attrNick;
                    chatAdapter.putFriendInfo(myUserInfo);
                }
                if (!FP.isEmpty(data) && data.containsKey(friendInfo.id)) {
                    PeiwanInfo peiwanInfo = data.get(friendInfo.id);
                    friendInfo.headPhotoUrl = peiwanInfo.attrAvatar;
                    friendInfo.nickName = peiwanInfo.attrNick;
                    // Title rule: a non-empty reserve1 is shown before the nickname.
                    if (friendInfo.reserve1 != null && !friendInfo.reserve1.equals("")) {
                        actionBar.setTitle(friendInfo.reserve1);
                    } else {
                        actionBar.setTitle(friendInfo.nickName);
                    }
                    chatAdapter.setFriendInfo(friendInfo);
                }
            }
        }

        @CoreEvent(IImFriendClient.class)
        public void updateChatChannelTopBar(long currentLivingUid, long currentLivingChannel) {
            MLog.debug(this, "zs -- updateChatChannelTopBar " + currentLivingChannel);
        }

        @CoreEvent(IImFriendClient.class)
        public void updateFriendRemarkInfo(long friendUid, String remarkInfo) {
            // The choice between reserve1 and nickName depends on whether the incoming remark is
            // empty.
            if (!FP.isEmpty(remarkInfo)) {
                actionBar.setTitle(friendInfo.reserve1);
            } else {
                actionBar.setTitle(friendInfo.nickName);
            }
        }

        @CoreEvent(IImFriendClient.class)
        public void onFriendOnlineStatusChangedNotify(long friendUid, ImFriendInfo.ImOnlineStatus onlineStatus) {
            // Events for other users are ignored; for this peer, the status is checked against the
            // online states only.
            if (friendInfo.id == friendUid) {
                MLog.debug(this, "zs --- uid " + friendUid + " " + friendInfo.id);
                if (!(onlineStatus == ImFriendInfo.ImOnlineStatus.ImOffline || onlineStatus == ImFriendInfo.ImOnlineStatus.ImHide)) {
                    if (onlineStatus == ImFriendInfo.ImOnlineStatus.ImOnline || onlineStatus == ImFriendInfo.ImOnlineStatus.ImGaming
                            || onlineStatus == ImFriendInfo.ImOnlineStatus.ImBusy
                            || (onlineStatus == ImFriendInfo.ImOnlineStatus.ImLeave && lastHistoryId > 0)) {
                        List<Long> friendUids = new ArrayList<>();
                        friendUids.add(friendUid);
                    }
                }
            }
        }

        @CoreEvent(IImFriendClient.class)
        public void requestFriendStatusChangeChannelInfo(List<ImFriendInfo> requestChannelInfos) {
        }

        @CoreEvent(IImFriendClient.class)
        public void onDeleteFriendNotify(long friendUid, CoreError coreError) {
            MLog.verbose(TAG6, "onDeleteFriendNotify  friendUid" + friendUid);

        }

        @CoreEvent(ImVoicePermissionClient.class)
        public void voicePermissionFail(final String msg) {
            // The fixed record-failure message opens a dialog whose confirm button goes to the app
            // settings. Any other non-empty message is shown in a plain dialog that only closes.
            if (!StringUtils.isEmpty(msg)) {
                if (msg.equals(getContext().getResources().getString(R.string.str_record_manager_fail))) {
                    getDialogManager().showOkCancelDialog(getString(R.string.str_record_manager_fail), getString(R.string.str_setting), getString(R.string.str_setting_cancel), new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel2() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            NavigationUtils.openAppSettings(getContext());
                        }
                    });
                } else {
                    getDialogManager().showOkDialog(msg, false, false, new DialogManager.OkDialogListener() {
                        @Override
                        public void onOk() {
                            getDialogManager().dismissDialog();
                        }
                    });
                }

            }


        }
    };


    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onGetNewMessage(Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> msgMap, boolean isFlyer) {
        if (msgMap == null || msgMap.size() == 0 || friendInfo == null || msgMap.get(friendInfo.id) == null) {
            return;
        }
        List<Im1v1MsgInfo> messageList = msgMap.get(friendInfo.id).first;
        if (FP.isEmpty(messageList)) {
            return;
        }
        for (Im1v1MsgInfo msgInfo : messageList) {
            MLog.debug("ImChatLog", "msgInfo sendUid = " + msgInfo.sendUid + "; isSend = " + msgInfo.isSend + "got send timeStamp = " + msgInfo.getTimeStamp());
        }
        chatAdapter.setMsgList(messageList);
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onNotifyMsgTabNewMsgs(LongSparseArray<List<Im1v1MsgInfo>> historyAllMsgs) {
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onGet1v1NewMessage(int count, List<Im1v1MsgInfo> messageList, boolean pause) {
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onSendMsg(Im1v1MsgInfo msgInfo) {
        MLog.debug("ImChatLog", "chating uid:" + friendInfo.id + " onSendMsg info = " + msgInfo);
        if (friendInfo.id != msgInfo.sendUid) {
            responseMgr.onOutgoingMessage();
            return;
        }
        chatAdapter.updateMsg(msgInfo);
        chatList.setSelection(chatAdapter.getCount());
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onSendImageError(String path, Im1v1MsgInfo msgInfo) {
        MLog.debug("ImChatLog", "chating uid:" + friendInfo.id + " onSendImageError info = " + msgInfo);
        if (msgInfo != null && friendInfo.id == msgInfo.peerUid) {
            //当发送一个文件失败时，将Im1v1MsgInfo存入msgCache中
            if (!FP.isEmpty(path)) {
                msgCache.put(path, msgInfo);
            }
            chatAdapter.updateMsg(msgInfo);
        }
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onSendVoiceError(long uid, Im1v1MsgInfo info) {
        if (info != null) {
            if (uid == friendInfo.id) {
                Toast.makeText(this, getString(R.string.str_send_im_message_failed), Toast.LENGTH_SHORT).show();
                chatAdapter.updateMsgSendResult(false, info.seqId);
            } else {
                Toast.makeText(this, getString(R.string.str_im_voice_not_exit), Toast.LENGTH_SHORT).show();
                chatAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 发送录音或者文字返回
     */
    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onSendMsgResult(final boolean isSuccess, final long uid, final long seqId) {
        // The result is handled 100 ms later on the main thread. On success for this peer, the
        // send is marked done, the response time is recorded and the session report is checked; on
        // failure, a toast is shown and the send is marked failed.
        ScheduledTask.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                if (!isSuccess && uid == friendInfo.id) {
                    Toast.makeText(PersonalChatActivity.this, getString(R.string.str_send_im_message_failed), Toast.LENGTH_SHORT).show();
                    chatAdapter.updateMsgSendResult(false, seqId);
                } else if (isSuccess && uid == friendInfo.id) {
                    chatAdapter.updateMsgSendResult(true, seqId);
                    responseMgr.recordResponseTime(seqId);
                    imSessionReport.reportMutualSession(friendInfo.id);
                }
            }
        }, 100);

    }


    /**
     * 查询最近的消息
     */
    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onQueryMsgByIndex(boolean isSuccess, long friendId, long lastId, List<Im1v1MsgInfo> messages, long lastTimeStamp) {
        if (friendId != friendInfo.id) {
            return;
        }
        MLog.debug("PersonalChatActivity", "buddyId = " + friendId + ";success = " + isSuccess);
        MLog.debug("PersonalChatActivity", "history msg count :" + (messages == null ? 0 : messages.size()));
        if (isSuccess && messages != null && messages.size() >= 0) {
            chatAdapter.prependMsgList(messages);
            chatList.setSelection(messages.size());
            // A full page of 20 passes false to onRefreshCompleted. A shorter page passes true and
            // also runs the first-reply statistic over that page.
            if (messages.size() == 20) {
                onRefreshCompleted(false, messages, lastTimeStamp);
            } else {
                onRefreshCompleted(true, messages, lastTimeStamp);
                imSessionReport.reportFirstReplySession(messages,friendInfo.id);
            }
        }
    }


    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onGetUnreadMsgMessage(boolean isSuccess, long friendId, List<Im1v1MsgInfo> messages) {
    }

    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onBuddyAllMsgReaded(long friendId) {
    }


    /**
     * Shows the unread-count hint only for this peer; the count is narrowed to int.
     */
    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onQueryCountOf1v1UnreadMsg(long buddyId, long unreadMsgCount) {
        MLog.debug("UnreadMsgNavi", "onQueryCountOf1v1UnreadMessage. buddyId = " + buddyId +
                ";count = " + unreadMsgCount);

        if (buddyId == friendInfo.id) {
            showNavigateUnread((int) unreadMsgCount);
        }
    }

    /**
     * Marks the peer's first unread message as selected in the adapter; a null message is only
     * logged.
     */
    @CoreEvent(value = IIm1v1MsgClient.class, threadMode = ThreadMode.UI)
    public void onQuery1v1FirstUnreadMsg(long buddyId, Im1v1MsgInfo unreadMsgInfo) {
        if (unreadMsgInfo == null) {
            MLog.warn(this,"Personchat onQuery1v1FirstUnreadMsg info is NULL");
            return;
        }
        MLog.debug("UnreadMsgNavi", "onQuery1v1FirstUnreadMsg. buddyId = " + buddyId +
                ";info = " + unreadMsgInfo.toString());

        if (buddyId == friendInfo.id) {
            chatAdapter.setSelectedMsg(unreadMsgInfo);
        }
    }

    @Override
    protected void onPictureSelected(String path) {
        if(FP.isEmpty(path)){
            MLog.error(this, "personal handleImageMessage path is NULL");
            return;
        }
        Im1v1MsgInfo msg = Im1v1CoreImpl.getInstance().findMessage(friendInfo.id, path);
        if (msg == null) {
            Toast.makeText(this, R.string.send_msg_param_invalid, Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < chatAdapter.getCount(); i++) {
                if (chatAdapter.getMsg(i).animated) {
                    chatAdapter.getMsg(i).animated = false;
                }
            }
            chatAdapter.updateMsg(msg);
            chatList.setSelection(chatAdapter.getCount());
        }
    }

    protected void updateImMessage(Im1v1MsgInfo msg, String path) {
        // Sends the existing message again with its file path, then redraws the list.
        Im1v1CoreImpl.getInstance().sendMessage(friendInfo.id, msg, path);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showImage(String path, MediaFilter.MediaInfo info) {
        MLog.debug(this, "zs -- viewFullImage paths  " + path + " mediaInfo " + info);
        NavigationUtils.toPhotoViewPager(getContext(), friendInfo.id, 0, path, 1, chatAdapter.getCount(), info);
    }

    /**
     * At most one of these two fragments is meant to occupy order_state_container. A non-null
     * orderStatesComponent stops later order events from requerying.
     */
    private ImOrderBarComponent orderBarComponent;
    private OrderStatesComponent orderStatesComponent;
    /**
     * Top padding of the list before an order fragment was added, restored when either fragment is
     * removed.
     */
    private int savedPaddingTop;

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean bean) {
        if (bean == null || FP.isEmpty(bean.content)) {
            return;
        }
        if(orderStatesComponent != null){
            return;
        }
        for (AOrderStatus aOrderStatus : bean.content) {

            if(aOrderStatus.status == 102 ||
                    aOrderStatus.status == 203 ||
                        aOrderStatus.status == 200){
                if (aOrderStatus.peipeiUid == friendInfo.id){
                    SOrderCore.getInstance().queryRecentlyOrder(friendInfo.id);
                    break;
                }
            }
        }
    }



    @CoreEvent(value = ICenterOrderClient.class, threadMode = ThreadMode.UI)
    public void payOrderResult(PayOrderEntity payOrderEntity) {
        if (payOrderEntity == null || payOrderEntity.result != 0 || orderStatesComponent != null) {
            return;
        }
        SOrderCore.getInstance().queryRecentlyOrder(friendInfo.id);
    }

    @CoreEvent(value = ImTipsNotify.class, threadMode = ThreadMode.UI)
    public void onAddMsgTip(Im1v1MsgInfo msgInfo) {
        if (msgInfo != null) {
            chatAdapter.updateMsg(msgInfo);
            chatList.setSelection(chatAdapter.getCount());
        }
    }

    @Override
    public void finish() {
        // Removes the order-state fragment and its layout listener when the screen closes.
        super.finish();
        removeOrderStates();
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyRecentlyOrderRsp(final RecentlyOrderBean bean) {
        if (bean == null || bean.result != 0 || FP.isEmpty(bean.orders) || orderStatesComponent != null) {
            if (peiInfo != null) {
                showOrderBar(peiInfo.uid, categoryId, peiInfo);
                return;
            }
            switch (sourceFrom) {
                case 258: {
                    fetchUserOrderCategory(false);
                    break;
                }
                case 259:
                case 260:
                case FROM_ORDER_CODE: {
                    if (categoryId != 0 && peiInfo == null) {
                        showOrderBar(targetUid, categoryId, null);
                    } else {
                        fetchUserOrderCategory(true);
                        return;
                    }
                    break;
                }
            }
            return;
        }

        // Only the first order is used; status 101 shows nothing and leaves any order bar in
        // place.
        final RecentlyOrderContent content = bean.orders.get(0);
        if (content == null || content.status == 101) {
            return;
        }

        // The bar is removed before the state fragment is added, so both never share the
        // container, and the padding is reset to savedPaddingTop before the listener applies the
        // new height.
        removeOrderBar();

        orderStatesComponent = OrderStatesComponent.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ORDER_CONTENT", content);
        bundle.putLong("EXTRA_ORDER_OPERA_TIME", bean.operaTime);
        bundle.putLong("EXTRA_TARGET_UID", friendInfo.id);
        orderStatesComponent.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.order_state_container, orderStatesComponent, OrderStatesComponent.class.getSimpleName())
                .commitAllowingStateLoss();

        // The padding is applied later by layoutListener, because the fragment's height is known
        // only after layout.
        orderStateContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeOrderStates() {
        // The listener is removed first so it cannot pad the list again after the fragment is
        // gone.
        orderStateContainer.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        if (orderStatesComponent != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(orderStatesComponent)
                    .commitAllowingStateLoss();
            orderStatesComponent = null;
            chatList.setPadding(
                    chatList.getPaddingLeft(),
                    savedPaddingTop,
                    chatList.getPaddingRight(),
                    chatList.getPaddingBottom()
            );
        }
    }

    public void removeOrderBar() {
        if (orderBarComponent != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(orderBarComponent)
                    .commitAllowingStateLoss();
            orderBarComponent = null;
            chatList.setPadding(
                    chatList.getPaddingLeft(),
                    savedPaddingTop,
                    chatList.getPaddingRight(),
                    chatList.getPaddingBottom()
            );
        }
    }

    /**
     * Asks the order API, through a SmartFlyper proxy, for the order category between this user
     * and the peer. It sends from as 1 or 0 along with the app's version name, runs on the io
     * scheduler and returns to the main thread.
     */
    private void fetchUserOrderCategory(boolean from) {
        String localVersion = VersionUtil.getVersionInfo(AppContextHolder.getInstance().getAppContext()).getVersionName();
        SmartFlyper.getInstance().createProxy(SOrderApi.class)
                .queryImOrders(AuthCore.getInstance().getUid(),friendInfo.id,from?1:0,localVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(Object object) {
                        handleOrderCategory((ImOrderBean) object);
                    }

                    // A response with data shows the order bar for its uid and category; any
                    // exception while doing so is logged.
                    public void handleOrderCategory(ImOrderBean bean){
                        try {
                            if (bean != null && bean.data != null) {
                                showOrderBar(bean.data.uid, bean.data.categoryId, null);
                            }
                        } catch (Exception e) {
                            MLog.error("PersonalChatActivity", "getUserOrderCategory Exception");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Reuses the existing bar fragment if there is one and gives it new arguments, then puts it in
     * the container. The top padding is set once layoutListener sees it laid out.
     */
    private void showOrderBar(long uid, long category, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo) {
        if (orderBarComponent == null) {
            orderBarComponent = ImOrderBarComponent.newInstance();
        }

        Bundle bundle = new Bundle();
        bundle.putLong("extra_uid", uid);
        bundle.putLong("extra_category_id", category);
        bundle.putSerializable("extra_pei_info",peipeiInfo);
        orderBarComponent.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.order_state_container, orderBarComponent, ImOrderBarComponent.class.getSimpleName())
                .commitAllowingStateLoss();
        orderStateContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            long newUid = intent.getLongExtra(TARGET_UID_KEY, 0);
            if (newUid != targetUid) {
                finish();
                NavigationUtils.toPersonalChat(this, newUid);
            }
            sourceFrom = 257;
            categoryId = 0;
            peiInfo = null;
            sourceFrom = intent.getIntExtra("EXTRA_UFROM", 257);
            categoryId = intent.getLongExtra("extra_category_id", 0);
            peiInfo = (GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData) intent.getSerializableExtra("extra_pei_info");
            removeOrderStates();
            removeOrderBar();
            SOrderCore.getInstance().queryRecentlyOrder(friendInfo.id);

        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportRes(int code, String msg) {
        hideLoadingView();
        if (code == 0) {
            showToast("举报已提交，感谢你的支持与帮助");
        } else {
            showToast(msg);
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportError() {
        hideLoadingView();
        showToast("举报失败，请检查网络");
    }


    /**
     * Measures how long the peer took to answer for the first time. onOutgoingMessage notes the
     * time of the peer's greeting (msgType 11) until this user's own message of sendType 33 is
     * found. recordResponseTime then reports the gap once, for a successful send.
     */
    private class PeiPeiImResponseMgr {
        /**
         * Stays true until one response is recorded, or until this user's sendType 33 message is
         * found in the list.
         */
        private boolean firstResponsePending = true;
        /**
         * Timestamp of the peer's greeting; 0 means none has been found, which disables
         * recordResponseTime.
         */
        private long sayHelloTime = 0;

        public void onOutgoingMessage() {
            if (chatAdapter.getCount() > 0) {
                if (firstResponsePending) {
                    // While no sendType 33 message from this user is present, this looks up the
                    // greeting time again on each call, and a 0 result keeps the earlier value.
                    if (!hasSayHelloSentByMe()) {
                        long sayHelloMsgTime = findSayHelloTime(targetUid);
                        MLog.debug(TAG6, "sayHelloMsgTime :" + sayHelloMsgTime);
                        if (sayHelloMsgTime != 0) {
                            sayHelloTime = sayHelloMsgTime;
                        }
                    } else {
                        firstResponsePending = false;
                    }
                }
            }
        }

        /**
         * True once any loaded message sent by this user has sendType 33; null items and messages
         * are skipped.
         */
        private boolean hasSayHelloSentByMe() {
            int count = chatAdapter.getCount();
            for (int i = 0; i < count; i++) {
                IChatMsgItem<Im1v1MsgInfo> item = chatAdapter.getItemAt(i);
                if (item != null) {
                    Im1v1MsgInfo msgInfo = item.getMsgInfo();
                    if (msgInfo != null && msgInfo.isSendByMe(AuthCore.getInstance().getUid())) {
                        MLog.debug(TAG6, "hasMsgSendedByMe msgType :" + msgInfo.sendType);
                        if (msgInfo.sendType == 33){
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Timestamp of the first loaded message from peipeiUid whose msgType is 11, or 0 when
         * there is none.
         */
        private long findSayHelloTime(long peipeiUid) {
            int count = chatAdapter.getCount();
            for (int i = 0; i < count; i++) {
                IChatMsgItem<Im1v1MsgInfo> item = chatAdapter.getItemAt(i);
                if (item != null) {
                    ImMsgInfo msgInfo = item.getMsgInfo();
                    MLog.debug(TAG6, "getTargetSayHelloMsgTime type :" + msgInfo.msgType + "msgTxt :" + msgInfo.msgText);
                    if (msgInfo != null && msgInfo.getSendUid() == peipeiUid) {
                        if (msgInfo.msgType == 11) {
                            return msgInfo.getTimeStamp();
                        }
                    }
                }
            }
            return 0;
        }

        /**
         * 只计算第一个who say hello 之后陪陪所回复的第一条消息为计时依据
         *
         * @param seqId
         */
        private void recordResponseTime(long seqId) {
            // Finds the message with this seqId and reports its timestamp minus the greeting time.
            // For example, a greeting at 12000 and a reply at 15000 give 3000 ms. Both flags are
            // cleared, so no later call reports again, and a negative gap is dropped.
            if (sayHelloTime > 0 && firstResponsePending) {
                List<Im1v1MsgInfo> messages = chatAdapter.getMsgList();
                if (messages != null && messages.size() > 0) {
                    for (Im1v1MsgInfo msgInfo : messages) {
                        if (msgInfo.getSeqId() == seqId) {
                            long time = msgInfo.getTimeStamp() - sayHelloTime;
                            sayHelloTime = 0;
                            firstResponsePending = false;
                            MLog.debug(TAG6, "upload response time :" + time);
                            if (AppContextHolder.getInstance().isDebugMode()) {
                                CommonToast.showText("响应时长：" + time + "ms");
                            }
                            if (time >= 0) {
                                uploadResponseTime(time);
                            }
                        }
                    }
                }
            }
        }

        private void uploadResponseTime(long time) {
            Property property = new Property();
            property.putString("key1", String.valueOf(time));
            HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1201",
                    "0001", property);
        }
    }



    /**
     * Sends two statistic events built from the loaded messages and the care session between this
     * user and the peer.
     */
    private class ImSessionReport {
        /**
         * Counts loaded messages not sent by uidPei and reports event 1202/0003 only when the
         * count is exactly 2 and a session string exists. For example, messages from me, the peer
         * and me give a count of 2.
         */
        private void reportMutualSession(long uidPei){
            List<Im1v1MsgInfo> messages = chatAdapter.getMsgList();
            if (messages != null && messages.size() > 0) {

                // 取出 来自 peiUid 和自己的 会话 session  若会话个数 是2个 则上报。
                String session = CareManager.getInstance().getSession(myUserInfo.id, uidPei);
                int sessionCount = 0;
                for(Im1v1MsgInfo msgInfo:messages){
                    if(msgInfo.getSendUid() != uidPei){
                        sessionCount ++;
                    }
                }
                if(sessionCount == 2 && ! FP.isEmpty(session)){
                    Property property = new Property();
                    property.putString("key1", String.valueOf(uidPei));
                    property.putString("key2", session);
                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1202",
                            "0003",property);
                    MLog.debug("HIIDO_IM", "1202---0003--"+"peiuid:"+uidPei+"---"+"session:"+session);
                }
            }
        }


        /**
         * Counts the page's messages sent by peiUid. Only a count of exactly 1 with a non-empty
         * session reports event 1202/0002, and only if CareManager has not yet marked a reply for
         * that peer; the report then sets that mark.
         */
        private void reportFirstReplySession(List<Im1v1MsgInfo> messages,long peiUid) {
            String session;

            int sessionCount = 0;
            for(Im1v1MsgInfo msgInfo:messages){
                if(msgInfo.getSendUid() == peiUid){
                    sessionCount ++;
                }
            }
            if(sessionCount == 1){
                session = CareManager.getInstance().getSession(AuthCore.getInstance().getUid(), peiUid);
                if (!FP.isEmpty(session) && !CareManager.getInstance().hasPeipeiReply(peiUid)) { // 防止多次上报
                    Property property = new Property();
                    property.putString("key1", String.valueOf(peiUid));
                    property.putString("key2", session);
                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1202",
                            "0002", property);
                    CareManager.getInstance().setPeipeiReply(peiUid, true);
                    MLog.debug("HIIDO_IM", "1202---0002--"+"uid:"+AuthCore.getInstance().getUid()+"---"+"session:"+session);
                }
            }
        }
    }
}
