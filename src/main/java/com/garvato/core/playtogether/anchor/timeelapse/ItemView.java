package com.garvato.core.playtogether.anchor.timeelapse;

import android.view.ViewGroup;

public class ItemView {

    public void bindViewHolder(TimeUpdateViewHolder arg0, ITimeElapse arg1, int arg2) {
    }

    public void createViewHolder(ViewGroup arg0, int arg1) {
    }
}
