// Stand-in for the mobile framework's file requests: FileResponseListener (com.yy.mobile.file).
package com.yy.mobile.file;

/** Told the result of a request that succeeded. Called on the main thread. */
public interface FileResponseListener<T> {
    void onResponse(T result);
}
