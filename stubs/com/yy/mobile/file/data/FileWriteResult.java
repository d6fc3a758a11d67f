// Stand-in for the mobile framework's file request data: FileWriteResult (com.yy.mobile.file.data), the file a request wrote.
package com.yy.mobile.file.data;

import java.io.File;

/** The file a request wrote, as the callers that name it FileWriteResult read it. */
public class FileWriteResult extends FileResponseData {

    public FileWriteResult(File file) {
        super(file);
    }
}
