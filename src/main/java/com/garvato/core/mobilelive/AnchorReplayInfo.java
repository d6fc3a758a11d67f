package com.garvato.core.mobilelive;

public class AnchorReplayInfo {
    public boolean lastPage;
    public String replayList;

    public boolean isLastPage() {
        return lastPage;
    }
}
