// Stands in for the live media SDK's camera preview.
package com.yy.mobile.sdkwrapper.yylive.media;

public class VideoPreview {
}
