package com.yy.core.uploadmedia;

public class UploadMediaUtils {
}
