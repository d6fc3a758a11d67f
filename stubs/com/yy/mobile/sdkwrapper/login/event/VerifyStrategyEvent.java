// Stands in for the sign-in SDK's event that a login needs a verification step.
package com.yy.mobile.sdkwrapper.login.event;

import java.util.List;
import com.yy.mobile.bizmodel.login.VerifyStrategy;

public class VerifyStrategyEvent {

    public List<VerifyStrategy> verifyStrategies;
}
