package com.garvato.core.playtogether.anchor.timeelapse;

public interface ITimeElapse {

    String getMessageId();

    int getRemainTime();

    int getViewType();

    void setRemainTime(int arg0);
}
