// Stands in for the sign-in SDK's event that the login link is up.
package com.yy.mobile.sdkwrapper.login.event;

public class LoginSuccessEvent {
}
