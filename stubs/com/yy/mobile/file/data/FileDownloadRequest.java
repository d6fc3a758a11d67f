// Stand-in for the mobile framework's file request data: FileDownloadRequest (com.yy.mobile.file.data), downloads a file.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequestException;

/** Saves what the URL points at into the destination file. */
public class FileDownloadRequest extends UrlFileRequest {

    public FileDownloadRequest(Context context, FileDestination destination, String url) throws FileRequestException {
        super(context, destination, url);
    }
}
