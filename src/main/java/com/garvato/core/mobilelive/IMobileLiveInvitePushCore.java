package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

public interface IMobileLiveInvitePushCore extends IBaseCore {

    void queryPushPopStatus(int arg0);

    void sendInvitePush(String arg0);

    void setInviteCancelled(boolean arg0);
}
