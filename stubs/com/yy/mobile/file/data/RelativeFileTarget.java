// Stand-in for the mobile framework's file request data: RelativeFileTarget (com.yy.mobile.file.data), where a file goes.
package com.yy.mobile.file.data;

/** A file destination: directory (relative to storage unless absolute) and file name. */
public class RelativeFileTarget extends FileRequestParams {

    public RelativeFileTarget(String dir, String fileName) {
        super(dir, fileName);
    }
}
