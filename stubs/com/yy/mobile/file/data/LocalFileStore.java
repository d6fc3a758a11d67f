// Stand-in for the mobile framework's file request data: LocalFileStore (com.yy.mobile.file.data), a file in a storage directory.
package com.yy.mobile.file.data;

import com.yy.mobile.file.FileRequestException;

import java.io.File;

/** A file of the given name in a directory relative to storage. */
public class LocalFileStore extends FileRequestParams implements FileStore {

    public LocalFileStore(String dir, String fileName) {
        super(dir, fileName);
    }

    @Override
    public File getFile() throws FileRequestException {
        return resolveFile();
    }
}
