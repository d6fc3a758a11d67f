// Stand-in for the ShareSDK share and sign-in service's cn.sharesdk.framework.PlatformDb: the account a platform signed in; empty, since no sign-in happens here.
package cn.sharesdk.framework;

/**
 * Always empty here, where ShareSDK returns the stored account values.
 */
public class PlatformDb {

    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getUserName() {
        return "";
    }
}
