// Stands in for the sign-in SDK's AuthSDK: no sign-in server is reached, so it holds no token for any service.
package com.yy.udbauth;

public final class AuthSDK {
    private AuthSDK() {
    }

    /** The sign-in token for the named service; null, as no sign-in has been made. */
    public static String getToken(String service) {
        return null;
    }
}
