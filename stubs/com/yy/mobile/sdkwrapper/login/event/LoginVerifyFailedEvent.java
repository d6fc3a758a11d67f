// Stands in for the sign-in SDK's event that a login's verification failed.
package com.yy.mobile.sdkwrapper.login.event;

import java.util.List;
import com.yy.mobile.bizmodel.login.NextVerifyItem;

public class LoginVerifyFailedEvent {

    public List<NextVerifyItem> verifyItems;
    public int code;
    public String message;
}
