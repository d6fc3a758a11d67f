// Stands in for the sign-in SDK's answer to an SMS request.
package com.yy.mobile.sdkwrapper.login.event;

import java.util.List;
import com.yy.mobile.bizmodel.login.NextVerifyItem;

public class SendSmsResultEvent {

    public boolean skipSmsUp;
    public String message;
    public List<NextVerifyItem> verifyItems;
    public int code;
}
