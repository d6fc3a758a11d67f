package com.yy.common.richtext.media;

public class MediaInfo {
}
