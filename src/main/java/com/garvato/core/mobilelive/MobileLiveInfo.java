package com.garvato.core.mobilelive;

public class MobileLiveInfo {
    public long anchorUid;
}
