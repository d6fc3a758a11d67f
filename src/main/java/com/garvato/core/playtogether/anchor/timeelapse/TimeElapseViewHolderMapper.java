package com.garvato.core.playtogether.anchor.timeelapse;

import java.util.List;

public class TimeElapseViewHolderMapper {
    public static final List<Object> INSTANCE = null;
}
