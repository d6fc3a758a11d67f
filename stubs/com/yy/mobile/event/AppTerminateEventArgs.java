// Stand-in for the mobile framework's AppTerminateEventArgs event (com.yy.mobile.event).
package com.yy.mobile.event;

/** Posted on the event bus when the application is terminating. */
public class AppTerminateEventArgs {
}
