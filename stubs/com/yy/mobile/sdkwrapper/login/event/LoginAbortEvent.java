// Stands in for the sign-in SDK's event that a login waiting for an upstream SMS was dropped.
package com.yy.mobile.sdkwrapper.login.event;

public class LoginAbortEvent {
}
