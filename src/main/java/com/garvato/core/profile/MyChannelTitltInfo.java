package com.garvato.core.profile;

public class MyChannelTitltInfo {
    public isMyself ?[...]ator showTitle;

    public void setShowTitle(isMyself ?[...]ator arg0) {
        this.showTitle = arg0;
    }

    public void setShowTitle(isMyself ?[...]dmin arg0) {
        this.showTitle = arg0;
    }
}
