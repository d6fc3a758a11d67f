/*
 * A checked exception for a uri or path that no registered rest api matches; it keeps that string
 * for the caller.
 */
package com.yy.mobile.ui.utils.js.exception;

import android.net.Uri;

/**
 * Thrown when no registered rest api serves a uri or path.
 */
public class RestAPINotSupportException extends Exception {

    private final String uriString;

    public RestAPINotSupportException(String uriString) {
        super("rest api not supported: " + uriString);
        this.uriString = uriString;
    }

    public RestAPINotSupportException(Uri uri) {
        // String.valueOf turns a null uri into "null", both in the message and in getUriString.
        this(String.valueOf(uri));
    }

    /** The uri or path that no api serves. */
    public String getUriString() {
        return uriString;
    }
}
