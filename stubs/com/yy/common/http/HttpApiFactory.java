// Stand-in for the common HTTP layer's com.yy.common.http.HttpApiFactory: makes the retrofit services of the API interfaces, against the server that UrlConstants.SERVER names, and runs uploads and downloads.
package com.yy.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.yy.common.http.base.ProgressListener;
import com.yy.core.consts.UrlConstants;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class HttpApiFactory {
    private static final HttpApiFactory INSTANCE = new HttpApiFactory();
    private static final GsonBuilder GSON_BUILDER = new GsonBuilder();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Retrofit retrofit;

    /** The multipart upload that postMultipart sends. */
    interface MultipartApi {
        @POST
        @Multipart
        Observable<Response<ResponseBody>> post(@Url String url, @PartMap Map<String, RequestBody> parts,
                @Part MultipartBody.Part file);
    }

    public static HttpApiFactory getInstance() {
        return INSTANCE;
    }

    /** Adds a gson deserializer for answers of the given type, to services made from now on. */
    public static void registerDeserializer(Type type, Object deserializer) {
        synchronized (INSTANCE) {
            GSON_BUILDER.registerTypeAdapter(type, deserializer);
            INSTANCE.retrofit = null;
        }
    }

    OkHttpClient getClient() {
        return client;
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            Gson gson = GSON_BUILDER.create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlConstants.SERVER + "/")
                    .client(client)
                    .addConverterFactory(new TextConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public <T> T createApi(Class<T> service) {
        return create(service);
    }

    /** Posts the parts and the file as one multipart body; the callback runs on the main thread while the transformer's lifecycle lasts. */
    public void postMultipart(String url, Map<String, RequestBody> parts, MultipartBody.Part file,
            LifecycleTransformer<Response<ResponseBody>> lifecycle, HttpResponseCallback<Response<ResponseBody>> callback) {
        create(MultipartApi.class).post(url, parts, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle)
                .subscribe(callback);
    }

    /** Downloads the URL to path; the callback gets the path, then onComplete, on the main thread. */
    public void download(final String url, final String path, final ProgressListener progressListener,
            HttpResponseCallback<String> callback) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                HttpFileDownloader.fetch(url, path, progressListener, mainHandler);
                return path;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /** Reads String answers as plain text, so that they need not be JSON. */
    private static final class TextConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
