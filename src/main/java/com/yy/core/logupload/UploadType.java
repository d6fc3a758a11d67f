package com.yy.core.logupload;

/**
 * The kind of file an upload carries.
 */
public enum UploadType {
    LOG
}
