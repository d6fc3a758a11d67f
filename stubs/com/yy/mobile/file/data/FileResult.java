// Stand-in for the mobile framework's file request data: FileResult (com.yy.mobile.file.data), the file a request wrote.
package com.yy.mobile.file.data;

import java.io.File;

/**
 * The file a request wrote. The result classes extend one another, so that one result object
 * is every kind its listeners ask for.
 */
public class FileResult {

    private final File file;

    public FileResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return file.getAbsolutePath();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    /** The directory the file was saved in. */
    public String getSavedPath() {
        return file.getParent();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + file + "}";
    }
}
