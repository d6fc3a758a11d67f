// Stand-in for the mobile framework's file request data: SavedFile (com.yy.mobile.file.data), the file a request wrote.
package com.yy.mobile.file.data;

import java.io.File;

/** The file a request wrote, as the callers that name it SavedFile read it. */
public class SavedFile extends DownloadResult {

    public SavedFile(File file) {
        super(file);
    }
}
