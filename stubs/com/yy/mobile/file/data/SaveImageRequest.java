// Stand-in for the mobile framework's file request data: SaveImageRequest (com.yy.mobile.file.data), saves an image from its URL.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequestException;

/** Saves what the URL points at into the destination file. */
public class SaveImageRequest extends UrlFileRequest {

    public SaveImageRequest(Context context, TargetFile destination, String url) throws FileRequestException {
        super(context, destination, url);
    }
}
