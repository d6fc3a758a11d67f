// Stand-in for the common HTTP layer's com.yy.common.http.HttpBodies: makes the okhttp bodies and parts of multipart requests.
package com.yy.common.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpBodies {

    public static RequestBody textBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text != null ? text : "");
    }

    public static MultipartBody.Part filePart(String name, String path, String contentType) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse(contentType), file));
    }
}
