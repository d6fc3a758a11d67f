// Stand-in for the mobile framework's file request data: FileWriteRequest (com.yy.mobile.file.data), writes bytes to a stored file.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Replaces the stored file's content with the given bytes. */
public class FileWriteRequest extends FileRequest<FileWriteResult> {

    private final FileStore store;
    private final byte[] data;

    public FileWriteRequest(Context context, FileStore store, byte[] data) throws FileRequestException {
        super(context);
        if (store == null || data == null) {
            throw new FileRequestException("no file or no data");
        }
        this.store = store;
        this.data = data;
    }

    @Override
    protected FileWriteResult perform() throws FileRequestException {
        File file = store.getFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            throw new FileRequestException("cannot write " + file, e);
        } finally {
            UrlFileRequest.close(out);
        }
        return new FileWriteResult(file);
    }
}
