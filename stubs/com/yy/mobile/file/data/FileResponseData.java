// Stand-in for the mobile framework's file request data: FileResponseData (com.yy.mobile.file.data), the file a request wrote.
package com.yy.mobile.file.data;

import java.io.File;

/** The file a request wrote, as the callers that name it FileResponseData read it. */
public class FileResponseData extends SavedFile {

    public FileResponseData(File file) {
        super(file);
    }
}
