// Stands in for the live media SDK's handle of a stream to watch.
package com.yy.mobile.sdkwrapper.yylive.media;

public class LiveStream {
}
