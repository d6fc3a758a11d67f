// Stands in for the live media SDK's event that the microphone could not be captured.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioCaptureErrorInfo {
}
