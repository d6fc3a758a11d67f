package com.garvato.core.playtogether.anchor.timeelapse;

public class TimeElapseViewHolderMapper {
    public static final List<Object> INSTANCE = null;
}
