/*
 * Only the upload kind is declared here; LOG and FIFE tell log packs apart from other files.
 */
package com.yy.core.logupload;

/**
 * What an upload request carries: the file, its kind and where it goes.
 */
public interface IUploadInfo {

    /** The kind of file an upload carries: a log pack or another file. */
    enum UploadType {
        LOG,
        FIFE
    }
}
