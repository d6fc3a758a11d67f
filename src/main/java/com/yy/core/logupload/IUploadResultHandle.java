package com.yy.core.logupload;

public interface IUploadResultHandle {
}
