package com.garvato.core.mobilelive;

public class MobileLiveMusicInfo {
    public boolean musicFilePath;
}
