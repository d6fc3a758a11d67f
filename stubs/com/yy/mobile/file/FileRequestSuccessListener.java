// Stand-in for the mobile framework's file requests: FileRequestSuccessListener (com.yy.mobile.file).
package com.yy.mobile.file;

/** Told the saved file of a request that succeeded. Called on the main thread. */
public interface FileRequestSuccessListener<T> {
    void onSaved(T result);
}
