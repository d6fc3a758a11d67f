/*
 * The message store's contract. All calls return void, so every query's result has to come back
 * through IMessageNotifyCenterDbClient. MessageNotifyCenterCoreImpl forwards its own calls here
 * and listens on that client.
 */
package com.garvato.core.messagenotifycenter;

import com.garvato.core.IBaseCore;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;
import java.util.List;

public interface IMessageNotifyCenterDbCore extends IBaseCore {

    void queryMessageNotifyCenterByClassifyId(int classifyId, int offset, int limit,String requestTag);

    void createOrUpdateMessageNotifyCenter(List<MessageNotifyCenterInfo> messageInfoList);

    void querySingleMessageNotifyCenterStatusNum(int classifyId);

    void queryMessageNotifyCenterStatus();

    void updateMessageNotifyCenterAllStatus();

    void updateMessageNotifyCenterStatusByMessageId(long messageId);

    void updateMessageNotifyCenterStatusByClassifyId(int classifyId);

    /**
     * Its answer arrives as onQueryMessageNotifyCenterClassifyAndThreeMessage, which
     * MessageNotifyCenterCoreImpl uses to fill its classify map.
     */
    void queryMessageNotifyCenterClassifyAndThreeMessage(List<ClassifyTemplateMessage> classifyTemplateMessages, int limit);

    void updateMessageNotifyCenterNativeDeleteByClassifyId( int classifyId);

    void updateMessageNotifyCenterNativeDeleteByMessageId( long messageId);

    /**
     * Takes ids as Uint64, unlike the long ids of the other calls.
     */
    void updateMessageNotifyCenterSeverDeleteStatus(List<Uint64> messageIdList);

    void updateMessageNotifyCenterNativeDeleteStatusByMessageId(long messageId);

    /**
     * classifyId is a long here, while the other classify calls take an int.
     */
    void updateMessageNotifyCenterNativeDeleteStatusByClassifyId(long classifyId);

    void queryMessageNotifyCenterSeverNotDeleteStatus();

    void deleteMessageNotifyCenterByNativeDeleteMessage();

    void queryNewestMessage();
}
