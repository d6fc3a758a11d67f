package com.yy.core.logupload;

public class AbstractUploadBS2Request {
}
