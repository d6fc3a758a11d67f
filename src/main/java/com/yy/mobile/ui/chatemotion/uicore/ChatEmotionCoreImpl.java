/*
 * A core whose only request, queryUserMoral, just logs that it did nothing; no client callback
 * fires.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.util.log.Logger2;

/**
 * The user's standing score. The tree holds no request for it (neither a service message nor an
 * address; UriProvider.renpingzhiUrl is the web page the safe centre opens), so nothing is sent
 * and no score is known: IChatEmotionClient.onQueryUserMoralRsp is not told, and the screen keeps
 * the score it shows.
 */
public class ChatEmotionCoreImpl extends AbstractBaseCore implements IBaseChatEmotionCore {

    @Override
    public void queryUserMoral() {
        // Logging is the whole effect, so callers waiting for onQueryUserMoralRsp get no answer
        // from this core.
        Logger2.info("ChatEmotionCoreImpl", "standing score not queried: no request for it");
    }
}
