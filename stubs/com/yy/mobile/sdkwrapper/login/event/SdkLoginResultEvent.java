// Stands in for the sign-in SDK's event with a login's verification result.
package com.yy.mobile.sdkwrapper.login.event;

import java.util.List;
import com.yy.mobile.bizmodel.login.VerifyStrategy;

public class SdkLoginResultEvent {

    public List<VerifyStrategy> verifyStrategies;
    public int errorCode;
    public String errorDesc;
}
