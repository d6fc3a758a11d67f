// Stand-in for the mobile framework's file request data: FileReadRequest (com.yy.mobile.file.data), reads a stored file.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the whole stored file; fails when it does not exist. */
public class FileReadRequest extends FileRequest<byte[]> {

    private final FileStore store;

    public FileReadRequest(Context context, FileStore store) throws FileRequestException {
        super(context);
        if (store == null) {
            throw new FileRequestException("no file");
        }
        this.store = store;
    }

    @Override
    protected byte[] perform() throws FileRequestException {
        File file = store.getFile();
        if (!file.exists()) {
            throw new FileRequestException("no such file " + file);
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return FileUtils.readBytes(in);
        } catch (IOException e) {
            throw new FileRequestException("cannot read " + file, e);
        } finally {
            UrlFileRequest.close(in);
        }
    }
}
