// Stands in for the signalling SDK's event with the service channel's state.
package com.yy.mobile.sdkwrapper.svc.event;

public class ChannelStateEvent {

    public int state;
}
