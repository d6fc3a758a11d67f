// Stands in for the signalling SDK's event with data from a service.
package com.yy.mobile.sdkwrapper.svc.event;

public class SvcDataEvent {

    public int svcType;
    public byte[] data;
}
