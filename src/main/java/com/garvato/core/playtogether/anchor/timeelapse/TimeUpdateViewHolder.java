package com.garvato.core.playtogether.anchor.timeelapse;

public class TimeUpdateViewHolder {

    public void bind(ITimeElapse arg0) {
    }
}
