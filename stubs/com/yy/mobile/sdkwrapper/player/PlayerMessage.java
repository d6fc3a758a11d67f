// Stands in for the video player SDK's PlayerMessage: one event of a VideoPlayer (see Player for the types).
package com.yy.mobile.sdkwrapper.player;

/** what, type and state all hold the event type; value and percent hold param1, bufferedPosition param2. */
public class PlayerMessage {

    public int what;
    public int type;
    public int state;
    public long param1;
    public long param2;
    public long value;
    public long percent;
    public long bufferedPosition;
}
