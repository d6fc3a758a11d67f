package com.yy.core.logupload;

public class LogUploadCoreImpl {
}
