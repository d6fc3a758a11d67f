// Stands in for the signalling SDK's answer to a service subscription.
package com.yy.mobile.sdkwrapper.svc.event;

import java.util.List;

public class SvcSubscribeResEvent {

    public List<Integer> successTypes;
    public List<Integer> failTypes;
}
