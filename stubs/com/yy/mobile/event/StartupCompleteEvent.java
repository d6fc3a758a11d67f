// Stand-in for the mobile framework's StartupCompleteEvent event (com.yy.mobile.event).
package com.yy.mobile.event;

/** Posted on the event bus when the second app's start-up has completed. */
public class StartupCompleteEvent {
}
