/*
 * Builds one-to-one IM tip messages and announces each one to listeners. Every send method except
 * sendPlainTip formats a small JSON payload holding a tip code from ImTipsManager plus extra
 * fields. It then asks Im1v1CoreImpl for a message carrying display text and that payload, posts
 * it to the ImTipsNotify observer, and returns it. sendLiaoKeMessage instead fires a server
 * request through SmartFlyper and only logs the reply. One shared instance is reached through
 * getInstance.
 */
package com.yy.core.im;

import android.support.annotation.Nullable;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.im.api.IMCommonApi;
import com.yy.core.im.core.IImTipsCore;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

@DartsRegister(dependent = IImTipsCore.class)
public class ImTipsCoreImpl implements IImTipsCore {
    private static final String TAG = ImTipsCoreImpl.class.getSimpleName();

    /**
     * Every pattern writes the code inside quotes via %s, so code 60001 becomes "60001"; the
     * remaining placeholders fill in argument order.
     */
    private static final String codePattern = "{\"code\":\"%s\"}";

    /**
     * ImTipsManager.buildTipText reads this back, taking payload.timeout and showing nothing
     * unless it is above zero.
     */
    private static final String timeoutPattern = "{\"code\":\"%s\", \"payload\":{\"timeout\":%d}}";

    private static final String giftPattern = "{\"code\":\"%s\", \"payload\":{\"desc\":\"%s\", \"giftUrl\":\"%s\", \"spend\":\"%s\", \"category\":\"%s\"}}";

    // 进入频道事件
    private static final String channelPattern = "{\"code\":\"%s\", \"payload\":{\"channelId\":%d, \"channelType\":%d}}";

    // 关注提示
    private static final String sendIdPattern = "{\"code\":\"%s\", \"payload\":{\"sendId\":%d}}";

    public static IImTipsCore getInstance() {
        return Holder.instance;
    }

    @Override
    public Im1v1MsgInfo sendPaySuccessTip(long uid, int timeOut) {
        // The display text is fixed here, and the payload carries CODE_PAY_TIMEOUT and timeOut;
        // for example, timeOut 15 yields {"code":"60001", "payload":{"timeout":15}}.
        Im1v1MsgInfo iMsg = Im1v1CoreImpl.getInstance().getMessageByKey(uid, "\u6211\u5df2\u6210\u529f\u652f\u4ed8\u8ba2\u5355",
                                                       String.format(timeoutPattern,
                                                                     ImTipsManager.CODE_PAY_TIMEOUT, timeOut));

        // Listeners are told only after the message exists, and the same object is returned to the
        // caller.
        NotificationCenter.INSTANCE.getObserver(ImTipsNotify.class).onAddMsgTip(iMsg);
        return iMsg;
    }

    @Override
    public Im1v1MsgInfo sendGiftTip(long uid, String giftUrl, String text, String spend, String catg) {

        // Arguments go in as text, giftUrl, spend, catg, so text lands in desc even though the
        // method takes giftUrl before text.
        Im1v1MsgInfo iMsg = Im1v1CoreImpl.getInstance().getMessageByKey(uid, "\u6253\u8d4f\u6d88\u606f",
                                                       String.format(giftPattern,
                                                                     ImTipsManager.CODE_GIFT, text, giftUrl, spend, catg));

        NotificationCenter.INSTANCE.getObserver(ImTipsNotify.class).onAddMsgTip(iMsg);
        return iMsg;
    }

    @Override
    public Im1v1MsgInfo sendPlainTip(long uid, String text) {
        // Uses getMessage, which takes no JSON payload, unlike the other send methods.
        Im1v1MsgInfo iMsg = Im1v1CoreImpl.getInstance().getMessage(uid, text);

        NotificationCenter.INSTANCE.getObserver(ImTipsNotify.class).onAddMsgTip(iMsg);
        return iMsg;
    }

    @Override
    public Im1v1MsgInfo sendCodeTip(long uid, String text, int code) {
        // The caller's code is written into the payload unchanged; ImTipsManager.isTipCode counts
        // it as a tip only if it is above CODE_BASE.
        Im1v1MsgInfo iMsg = Im1v1CoreImpl.getInstance().getMessageByKey(uid, text,
                                                       String.format(codePattern,
                                                                     code));

        NotificationCenter.INSTANCE.getObserver(ImTipsNotify.class).onAddMsgTip(iMsg);

        return iMsg;
    }

    @Override
    public Im1v1MsgInfo sendChannelTip(long uid, long channelId, int channelType) {
        // The channel id is appended to the display text after a scheme prefix, so id 123 ends the
        // text with that prefix followed by 123. The id is also stored with channelType in the
        // payload.
        String text = "\u70b9\u51fb\u8fdb\u5165\u5c0f\u7a9d\uff0c\u5f00\u59cb\u63a5\u53d7\u670d\u52a1\u5427~" + " yy://" + channelId;
        Im1v1MsgInfo iMsg = Im1v1CoreImpl.getInstance().getMessageByKey(uid, text,
                                                       String.format(channelPattern,
                                                                     ImTipsManager.CODE_CHANNEL, channelId, channelType));

        NotificationCenter.INSTANCE.getObserver(ImTipsNotify.class).onAddMsgTip(iMsg);
        return iMsg;
    }

    @Override
    public Im1v1MsgInfo sendCareMessage(long uid, String nick, boolean isNew) {

        MLog.info(this, "sendCareMessage peerUid : " + uid + ", " + "userName : " + nick + ", "
                    + "isNew : " + isNew);

        Im1v1MsgInfo iMsg;

        // Both branches build the same payload; isNew only switches the display text, and only the
        // new-user text includes nick.
        if (isNew) {
            iMsg = Im1v1CoreImpl.getInstance().getMessageByKey(uid, "\u6211\u662f\u65b0\u4eba" + nick + "，请多关照~",
                                          String.format(sendIdPattern,
                                                        ImTipsManager.CODE_CARE, AuthCore.getInstance().getUid()));
        }
        else {
            iMsg = Im1v1CoreImpl.getInstance().getMessageByKey(uid, "\u6211\u5173\u6ce8\u4e86\u4f60\u5594\uff0c\u5feb\u6765\u548c\u6211\u804a\u804a\u5427\uff01",
                                          String.format(sendIdPattern,
                                                        ImTipsManager.CODE_CARE, AuthCore.getInstance().getUid()));
        }

        NotificationCenter.INSTANCE.getObserver(ImTipsNotify.class).onAddMsgTip(iMsg);
        return iMsg;
    }

    // 请求服务端接口，只记录响应结果
    @Override
    public void sendLiaoKeMessage(long uid) {

        // No message is built or returned here; the reply is delivered on the main thread and only
        // logged.
        SmartFlyper.getInstance().createProxy(IMCommonApi.class)
                .getBabyEntity(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {

                    @Override
                    public void onNext(@Nullable Object entity) {
                        // The untyped reply is cast to BaseEntity before its result field is
                        // logged.
                        logResponse((BaseEntity) entity);
                    }

                    public void logResponse(@Nullable BaseEntity res) {
                        MLog.debug(TAG, "sendLiaoKeMessage response:" + res.result);
                    }
                });
    }

    // 惰性加载类
    public static class Holder {
        public static IImTipsCore instance = new ImTipsCoreImpl();
    }
}
