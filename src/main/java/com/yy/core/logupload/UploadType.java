package com.yy.core.logupload;

public class UploadType {
}
