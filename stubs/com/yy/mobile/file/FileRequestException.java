// Stand-in for the mobile framework's file requests: FileRequestException (com.yy.mobile.file).
package com.yy.mobile.file;

/** Why a file request could not be made or did not succeed. */
public class FileRequestException extends Exception {

    public FileRequestException(String message) {
        super(message);
    }

    public FileRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileRequestException(Throwable cause) {
        super(cause);
    }
}
