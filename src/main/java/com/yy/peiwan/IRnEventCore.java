/*
 * Event dispatch contract: each method forwards an event name in its category, and pair events add
 * a sub-name.
 */
package com.yy.peiwan;

import com.garvato.core.IBaseCore;

public interface IRnEventCore  extends IBaseCore {

    void dispatchRnEvent(String eventName);

    void dispatchPageEvent(String eventName);

    void dispatchTabEvent(String eventName);

    void dispatchLogEvent(String eventName);

    void dispatchErrorEvent(String eventName);

    void dispatchPairEvent(String eventName, String eventSubName);

}
