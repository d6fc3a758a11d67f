// Stands in for the live media SDK's media state event.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class MediaStateInfo {
}
