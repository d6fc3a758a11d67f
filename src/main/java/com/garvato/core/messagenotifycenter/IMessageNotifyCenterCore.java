package com.garvato.core.messagenotifycenter;

import com.garvato.core.IBaseCore;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

public interface IMessageNotifyCenterCore extends IBaseCore {

    ClassifyTemplateMessage getClassifyTemplateMessage(int arg0);

    void loadMessages(long arg0);

    void queryMessageNotifyCenterByClassifyId(int arg0, int arg1, int arg2, String arg3);

    void querySingleMessageNotifyCenterStatus(int arg0);

    void queryStatusNum(int arg0);

    void refreshUnread();

    void requestNotifyMessage(long arg0);

    void setMessageRead(long arg0);
}
