// Stands in for the live media SDK's audio engine event.
package com.yy.mobile.sdkwrapper.yylive.media.event;

public class AudioEngineEvent {
}
