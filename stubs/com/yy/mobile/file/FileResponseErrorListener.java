// Stand-in for the mobile framework's file requests: FileResponseErrorListener (com.yy.mobile.file).
package com.yy.mobile.file;

/** Told why a request failed. Called on the main thread. */
public interface FileResponseErrorListener {
    void onErrorResponse(FileRequestException error);
}
