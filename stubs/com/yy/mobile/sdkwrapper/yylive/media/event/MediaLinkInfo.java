// Stands in for the live media SDK's event with the media link state.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class MediaLinkInfo {

    public int state;
}
