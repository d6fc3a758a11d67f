/*
 * Sends one file as a multipart POST through a Retrofit interface made by HttpApiFactory, with the
 * media kind as a lowercase type query such as "image". The request runs on the io scheduler, and
 * the raw Retrofit response, status and body, reaches the callback on the Android main thread.
 */
package com.yy.core.uploadmedia;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.core.consts.UrlConstants;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Uploads an IM image or voice file to the media server (UrlConstants.MEDIA_UPLOAD_URL); the
 * answer's body is the address of the stored file.
 */
public class UploadMediaUtils {

    interface UploadApi {
        @Multipart
        @POST
        Observable<Response<ResponseBody>> upload(@Url String url, @Query("type") String type,
                                                  @Part MultipartBody.Part file);
    }

    /** Uploads the file; the callback gets the server's answer on the main thread. */
    public static void uploadMedia(String filePath, UrlGenerator.MediaType mediaType,
                                   HttpResponseCallback<Response<ResponseBody>> callback) {
        File file = new File(filePath);
        // The form field is named file and carries the file's own name with a generic binary type;
        // OkHttp reads the content from disk when the request is sent, not here.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        HttpApiFactory.getInstance().create(UploadApi.class)
                .upload(UrlConstants.MEDIA_UPLOAD_URL, mediaType.name().toLowerCase(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
