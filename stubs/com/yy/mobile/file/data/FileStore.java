// Stand-in for the mobile framework's file request data: FileStore (com.yy.mobile.file.data), a file read and written whole.
package com.yy.mobile.file.data;

import com.yy.mobile.file.FileRequestException;

import java.io.File;

/** A file that requests read or write as a whole. */
public interface FileStore {
    File getFile() throws FileRequestException;
}
