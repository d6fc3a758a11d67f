package com.yy.core.logupload;

/**
 * What an upload request carries: the file, its kind and where it goes.
 */
public interface IUploadInfo {
}
