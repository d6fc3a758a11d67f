// Stand-in for the mobile framework's file request data: FileSaveRequest (com.yy.mobile.file.data), writes data the subclass makes to a file.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the bytes of {@link #getCustomData()} to the destination file. */
public abstract class FileSaveRequest extends FileRequest<FileResult> {

    private final FileDataParam destination;

    public FileSaveRequest(Context context, FileDataParam destination) throws FileRequestException {
        super(context);
        if (destination == null) {
            throw new FileRequestException("no destination");
        }
        this.destination = destination;
    }

    /** The bytes to write; runs on the worker thread. Null fails the request. */
    public abstract byte[] getCustomData();

    @Override
    protected FileResult perform() throws FileRequestException {
        byte[] data = getCustomData();
        if (data == null) {
            throw new FileRequestException("nothing to save");
        }
        File dest = new FileRequestParams(destination.getDir(), destination.getFileName()).resolveFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            out.write(data);
        } catch (IOException e) {
            throw new FileRequestException("cannot write " + dest, e);
        } finally {
            UrlFileRequest.close(out);
        }
        return new FileWriteResult(dest);
    }
}
