// Stands in for the video player SDK's PlayerEvent: one event of a Player (see Player for the types).
package com.yy.mobile.sdkwrapper.player;

public class PlayerEvent {

    public int type;
    public long param1;
    public long param2;
    public long value;
}
