// Stand-in for the mobile framework's EntEvent event (com.yy.mobile.event).
package com.yy.mobile.event;

/** Posted on the event bus when the entertainment core is ready. */
public class EntEvent {
}
