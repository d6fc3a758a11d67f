// Stands in for the sign-in SDK's account event that an anonymous login succeeded.
package com.yy.mobile.sdkwrapper.login.event.account;

public class AnonymousLoginEvent {

    public boolean anonymous;
}
