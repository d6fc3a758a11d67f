// Stands in for the sign-in SDK's answer to an SMS code request.
package com.yy.mobile.sdkwrapper.login.event;

import java.util.List;
import com.yy.mobile.bizmodel.login.VerifyStrategy;

public class SmsCodeDownEvent {

    public String errorDesc;
    public boolean finished;
    public int errorCode;
    public List<VerifyStrategy> verifyStrategies;
}
