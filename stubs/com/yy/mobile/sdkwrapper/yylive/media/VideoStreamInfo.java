// Stands in for the live media SDK's description of a video stream.
package com.yy.mobile.sdkwrapper.yylive.media;

public class VideoStreamInfo {
}
