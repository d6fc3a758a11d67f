// Stands in for the sign-in SDK's event that an anonymous login succeeded.
package com.yy.mobile.sdkwrapper.login.event;

public class AnonymousLoginEvent {

    public boolean isAnonymous;
}
