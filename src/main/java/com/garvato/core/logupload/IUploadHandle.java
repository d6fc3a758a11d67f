package com.garvato.core.logupload;

/**
 * Told how an upload of the log upload flow went (see UploadResultHandle).
 */
public interface IUploadHandle {
}
