package com.yy.core.logupload;

/**
 * The receiver of an upload's progress messages.
 */
public interface IUploadHandle {
}
