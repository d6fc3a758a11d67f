/*
 * Watches message-notify-center and short-video events, and shows a toast when a new message of
 * classify id 6 arrives. A result-0 short-video event waits 4 s, then either calls queryServerMsg
 * right away or queues a main-thread handler message to run it once 60 s have passed since
 * lastQueryTime. When a create-or-update completes, refreshNotifyStatus sends a status query and a
 * list query tagged with TAG. The first entry of the list reply is toasted through DnpMsgToast,
 * but only when the allow listener permits it and its id differs from the last one seen. The class
 * is a lazily created singleton that registers itself as a core client once, in its constructor.
 */
package com.yy.mobile.ui.shenqu.videocommunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.TaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.shenqu.IShenquClient;

import java.util.List;
import java.util.Map;

/**
 * @Description 拉取短拍消息
 */
public class DnpMsgHelper implements Handler.Callback, ICoreClient {

    /**
     * Gate checked before any toast: isAllowed must return true and getContext must be non-null,
     * and getContext also supplies the context the toast is shown with.
     */
    public interface DnpMsgAllowListener {
        public boolean isAllowed();
        public Context getContext();
    }

    private static final String TAG = "DnpMsgHelper";
    /**
     * Classify id used for both refresh queries, for filtering incoming list replies and for the
     * history screen.
     */
    private static final int DNP_MSG_TYPE = 6;
    /**
     * Minimum gap between server queries, also used to work out how long a queued query waits.
     */
    private static final long QUERY_INTERVAL_MS = 60 * 1000;
    /**
     * Message code for a queued query; handleMessage runs queryServerMsg only for this code.
     */
    private static final int MSG_QUERY_SERVER = 1073741814;
    private static DnpMsgHelper instance;
    private Handler handler;
    private long lastQueryTime;
    private DnpMsgAllowListener allowListener;
    /**
     * Id of the newest message handled, so the same message is not toasted twice in a row.
     */
    private long lastMsgId;

    private DnpMsgHelper() {
    	CoreManager.addClient(this);
        // Bound to the main looper, so queued queries run on the main thread whichever thread
        // queued them.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == MSG_QUERY_SERVER){
            queryServerMsg();
        }
        // Returns true for every message, so no message goes on to other handling.
        return true;
    }

    /**
     * Double-checked creation keeps the constructor, and with it CoreManager.addClient, from
     * running twice under concurrent first calls.
     */
    public static DnpMsgHelper getInstance() {
        if (null == instance) {
            synchronized (DnpMsgHelper.class) {
                if (null == instance) {
                    instance = new DnpMsgHelper();
                }
            }
        }
        return instance;
    }

    public void queryServerMsg() {
    }

    private void refreshNotifyStatus() {
        CoreFactory.getCore(IMessageNotifyCenterCore.class).querySingleMessageNotifyCenterStatus(DNP_MSG_TYPE);
        // The TAG argument comes back as uniKey in the list reply, which is how that handler
        // recognises replies to this query.
        CoreFactory.getCore(IMessageNotifyCenterCore.class).queryMessageNotifyCenterByClassifyId(DNP_MSG_TYPE, 0, 1, TAG);
    }

    @CoreEvent(value = IMessageNotifyCenterClient.class)
    public void onQuerySingleMessageNotifyCenterStatusNum(int classifyId, int status, CoreError error) {
    }

    public void notifyWhenMsgClick() {
    }

    public void setMsgAllowListener(DnpMsgAllowListener listener) {
        this.allowListener = listener;
    }

    @CoreEvent(value = IMessageNotifyCenterClient.class)
    public void onQueryMessageNotifyCenterByClassifyIdmelon(List<BaseTemplateMessage> messageList, CoreError error, String uniKey) {
        // Replies tagged by other callers, replies with an error and empty lists are all ignored.
        if(uniKey.equals(TAG) && error == null && !ValidUtils.isNullOrEmpty(messageList)){
            // Only the first entry is examined.
            BaseTemplateMessage baseTemplateMessage = messageList.get(0);
            if(baseTemplateMessage.classifyId == DNP_MSG_TYPE && allowListener != null
                    && allowListener.isAllowed() && baseTemplateMessage.messageId != lastMsgId && allowListener.getContext() != null) {
                DnpMsgToast.getInstance().show(allowListener.getContext(), baseTemplateMessage);
            }
            // Recorded even when no toast was shown, so a message suppressed while not allowed is
            // not shown later either.
            lastMsgId = baseTemplateMessage.messageId;
        }
    }

    @CoreEvent(value = IMessageNotifyCenterClient.class)
    public void onCreateOrUpdateMessageNotifyCenterComplete(List<Uint64> typeId, CoreError error) {
        // Any create or update completion triggers a refresh, whether or not error is set.
        refreshNotifyStatus();
    }

    @CoreEvent(value = IShenquClient.class)
    public void onDuanpaiMsgComing(int result, Map<String, String> extendInfo) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "== onDuanpaiMsgComing result == ", new Object[0]);
        }
        // Example: 4 s after the event, if lastQueryTime was 25 000 ms ago, then duration 25 000
        // is not above 60 000, so a message is queued with a 35 000 ms delay. If a query is
        // already queued, nothing more is added.
        if (result == 0) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override public void run() {
                    final long cur = System.currentTimeMillis();
                    final long duration = cur - lastQueryTime;
                    if (duration > QUERY_INTERVAL_MS) {
                        TaskExecutor.post(new Runnable() {
                            @Override public void run() {
                                queryServerMsg();
                            }
                        });
                    } else {
                        if (!handler.hasMessages(MSG_QUERY_SERVER)) {
                            handler.sendEmptyMessageDelayed(MSG_QUERY_SERVER, QUERY_INTERVAL_MS - duration);
                        }
                    }
                }
            }, 4000);
        }
    }

    /**
     * 原始消息列表
     */
    public static void toMessageHistory(Context ctx) {
        // Opens the message history filtered to the same classify id, with a fixed screen title.
        NavigationUtils.toMessageHistory(ctx, "短拍消息", DNP_MSG_TYPE);
    }
}
