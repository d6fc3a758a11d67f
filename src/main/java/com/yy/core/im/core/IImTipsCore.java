/*
 * Contract for putting app-made tip messages into a 1v1 chat with the given uid. Each method
 * returns the Im1v1MsgInfo it created, except sendLiaoKeMessage, which returns nothing.
 */
package com.yy.core.im.core;

import com.yy.core.beardb.bean.Im1v1MsgInfo;

/**
 * Tips put into a 1v1 chat by the app: payment, gift, channel, care and plain tips.
 */
public interface IImTipsCore {

    Im1v1MsgInfo sendPaySuccessTip(long uid, int timeOut);

    Im1v1MsgInfo sendGiftTip(long uid, String giftUrl, String text, String spend, String catg);

    Im1v1MsgInfo sendPlainTip(long uid, String text);

    Im1v1MsgInfo sendCodeTip(long uid, String text, int code);

    Im1v1MsgInfo sendChannelTip(long uid, long channelId, int channelType);

    Im1v1MsgInfo sendCareMessage(long uid, String nick, boolean isNew);

    void sendLiaoKeMessage(long uid);
}
