/*
 * Lets the core ask the channel plug-in for the user's noble level and have it show gift texts and
 * gift messages.
 */
package com.garvato.core.ent;

import com.garvato.core.IBaseCore;

/**
 * What the entertainment (channel) plug-in offers the core: the user's noble level and showing
 * gifts in the channel.
 */
public interface IEntProxyCore extends IBaseCore {

    int getNobleLevel();

    void showGiftText(String medalUrl, int type, String fromNick, long uid, String text);

    void sendGiftMessage(String medalUrl, long fromId, String fromName, long toId, String toName, int num, int type,
                         String giftName, String headUrl, boolean isFree, boolean isNoble, boolean isPaid);
}
