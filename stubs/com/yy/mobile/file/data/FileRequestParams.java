// Stand-in for the mobile framework's file request data: FileRequestParams (com.yy.mobile.file.data), where a file goes.
package com.yy.mobile.file.data;

import com.yy.mobile.file.FileManager;
import com.yy.mobile.file.FileRequestException;

import java.io.File;

/**
 * The destination of a file request: a directory, relative to storage unless absolute, and a
 * file name. The other destination classes are this under the names their callers use.
 */
public class FileRequestParams implements FileDataParam {

    private final String dir;
    private final String fileName;

    public FileRequestParams(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public String getDir() {
        return dir;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /** The directory, created when missing. */
    public File resolveDir() throws FileRequestException {
        File d = FileManager.getInstance().resolveDir(dir);
        if (!d.exists() && !d.mkdirs()) {
            throw new FileRequestException("cannot create " + d);
        }
        return d;
    }

    public File resolveFile() throws FileRequestException {
        return new File(resolveDir(), fileName);
    }

    @Override
    public String toString() {
        return dir + File.separator + fileName;
    }
}
