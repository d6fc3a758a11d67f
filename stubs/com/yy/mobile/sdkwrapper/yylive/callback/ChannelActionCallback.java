// Stands in for the live SDK's ChannelActionCallback: hears the result of a channel action.
package com.yy.mobile.sdkwrapper.yylive.callback;

public interface ChannelActionCallback {
}
