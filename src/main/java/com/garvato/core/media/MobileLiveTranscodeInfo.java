package com.garvato.core.media;

public class MobileLiveTranscodeInfo {
    public String index;
}
