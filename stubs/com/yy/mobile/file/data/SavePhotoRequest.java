// Stand-in for the mobile framework's file request data: SavePhotoRequest (com.yy.mobile.file.data), saves a photo from its URL.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequestException;

/** Saves what the URL points at into the destination file. */
public class SavePhotoRequest extends UrlFileRequest {

    public SavePhotoRequest(Context context, FileRequestParams destination, String url) throws FileRequestException {
        super(context, destination, url);
    }
}
