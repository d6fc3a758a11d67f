// Stand-in for the mobile framework's file request data: DownloadResult (com.yy.mobile.file.data), the file a request wrote.
package com.yy.mobile.file.data;

import java.io.File;

/** The file a request wrote, as the callers that name it DownloadResult read it. */
public class DownloadResult extends FileResult {

    public DownloadResult(File file) {
        super(file);
    }
}
