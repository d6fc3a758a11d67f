// Stand-in for the mobile framework's file request data: FileDataParam (com.yy.mobile.file.data), where a file goes.
package com.yy.mobile.file.data;

/** A directory (relative to storage, or absolute) and a file name. */
public interface FileDataParam {
    String getDir();

    String getFileName();
}
