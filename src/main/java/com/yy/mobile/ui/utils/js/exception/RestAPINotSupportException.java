package com.yy.mobile.ui.utils.js.exception;

import android.net.Uri;

/**
 * Thrown when no registered rest api serves a uri or path.
 */
public class RestAPINotSupportException extends Exception {

    public RestAPINotSupportException(String message) {
        super("rest api not supported: " + message);
    }

    public RestAPINotSupportException(Uri uri) {
        this(String.valueOf(uri));
    }
}
