/*
 * Declares HTTP endpoints as a Retrofit interface; Retrofit builds the implementation, and each
 * method returns an RxJava Observable for the call. Screenshot endpoints send uid and cookie
 * alongside the image, either as multipart parts or as form fields. The remaining methods fetch a
 * path as text.
 */
package com.yy.core.user.bean;

import com.yy.common.http.HttpParam;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface UserHttpApi {
    /**
     * The full target comes from the url argument and overrides the base URL. The raw Response is
     * returned, so callers see the HTTP status and must read and close the body themselves.
     */
    @POST
    @Multipart
    Observable<Response<ResponseBody>> uploadScreenshot(@Url String url,
                                                  @Part("uid") RequestBody uid,
                                                  @Part("cookie") RequestBody cookie,
                                                  @Part MultipartBody.Part screenshot);
    /**
     * Form-encoded variant against a full URL; the screenshot field value is produced from the
     * HttpParam.UrlScreenshot object by Retrofit's string conversion.
     */
    @POST
    @FormUrlEncoded
    Observable<String> postScreenshotToUrl(@Url String url,
                                              @Field("uid") String uid,
                                              @Field("cookie") String cookie,
                                              @Field("screenshot") HttpParam.UrlScreenshot screenshot);
    @GET("{url}")
    Observable<String> getUrl(@Path("url") String url);

    /**
     * Same form fields as postScreenshotToUrl, but the target is a path relative to the base URL.
     */
    @POST("{url}")
    @FormUrlEncoded
    Observable<String> postScreenshot(@Path("url") String url,
                                          @Field("uid") String uid,
                                          @Field("cookie") String cookie,
                                          @Field("screenshot") HttpParam.PathScreenshot screenshot);

    @GET("{url}")
    Observable<String> getUrlContent(@Path("url") String url);
}
