// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** One way the login server asks a login to be verified (sms, token ...) and how to show it. */
public class VerifyStrategy {
    /** The verification mode, one of the DynamicAuth MODE_ values. */
    public int type;
    public String gateway = "";
    public int retryCount;
    public String tipText = "";
    public String extraText = "";
    public String hintText = "";
}
