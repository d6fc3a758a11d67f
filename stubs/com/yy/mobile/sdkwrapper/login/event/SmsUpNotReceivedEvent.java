// Stands in for the sign-in SDK's event that an upstream SMS did not arrive.
package com.yy.mobile.sdkwrapper.login.event;

public class SmsUpNotReceivedEvent {
}
