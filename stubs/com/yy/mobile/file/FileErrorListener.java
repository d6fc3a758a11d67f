// Stand-in for the mobile framework's file requests: FileErrorListener (com.yy.mobile.file).
package com.yy.mobile.file;

/** Told why a request failed. Called on the main thread. */
public interface FileErrorListener {
    void onErrorResponse(FileRequestException error);
}
