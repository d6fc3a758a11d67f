// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** One verification the login server asks for, with what to show the user. */
public class NextVerifyItem {
    /** One of the DynamicAuth STRATEGY_ values. */
    public int strategy;
    public String description = "";
    public String token = "";
    /** The picture code, when the strategy is a picture code. */
    public String image = "";
    public String hint = "";
    public String extra = "";
}
