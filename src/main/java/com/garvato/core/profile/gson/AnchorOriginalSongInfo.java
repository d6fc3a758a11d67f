package com.garvato.core.profile.gson;

public class AnchorOriginalSongInfo {
    public AnchorOriginalSongInfo.DataEntity data;

    public AnchorOriginalSongInfo.DataEntity getData() {
        return data;
    }
}
