// Stand-in for the mobile framework's cache CacheException (com.yy.mobile.cache): a failed cache read.
package com.yy.mobile.cache;

/** Why a cache read failed. */
public class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
