// Stand-in for the HTTP library's com.yy.mobile.http.RequestParam: the fields, files and byte parts a request sends.
package com.yy.mobile.http;

import java.io.File;
import java.util.Map;

public interface RequestParam {

    void put(String key, String value);

    void put(String key, FileWrapper file);

    void putFileParam(String key, FileParam file);

    void putByteParam(String key, ByteParam bytes);

    Map<String, String> getParams();

    Map<String, FileWrapper> getFileParams();

    Map<String, ByteParam> getByteParams();

    /** A file sent as one part of a multipart body. */
    class FileWrapper {
        public final File file;
        public final String fileName;
        public final String contentType;
        public final String charset;

        public FileWrapper(File file, String fileName) {
            this(file, fileName, null, null);
        }

        public FileWrapper(File file, String fileName, String contentType) {
            this(file, fileName, contentType, null);
        }

        public FileWrapper(File file, String fileName, String contentType, String charset) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }
    }

    class FileParam extends FileWrapper {
        public FileParam(File file, String fileName) {
            super(file, fileName);
        }

        public FileParam(File file, String fileName, String contentType, String charset) {
            super(file, fileName, contentType, charset);
        }
    }

    /** Bytes sent as one part of a multipart body, under a file name. */
    class ByteParam {
        public final byte[] bytes;
        public final String fileName;
        public final String contentType;
        public final String charset;

        public ByteParam(byte[] bytes, String fileName, String contentType, String charset) {
            this.bytes = bytes;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }
    }
}
