/*
 * Builds and caches the MelonApi client that TaskDataSourceImpl's requests go through. getApi
 * creates it on first call via createApi and createRetrofit, which combine the OkHttpClient from
 * createOkHttpClient with Gson conversion and RxJava 2 call adapters. The api field is static, so
 * the one built client is shared by all callers of the singleton.
 */
package com.garvato.core.server.base;

import com.garvato.core.UriProvider;
import com.garvato.core.server.CommonParamsInterceptor;
import com.garvato.core.server.MelonApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit实例创建类
 */

public class HttpUtils {

    /**
     * Null until the first getApi call; after that it is never replaced.
     */
    private static MelonApi api;

    private static class SingletonHolder {
        private static final HttpUtils INSTANCE = new HttpUtils();
    }

    //获取单例
    public static final HttpUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HttpUtils() {

    }

    /**
     * 获取自定义的Api对象
     *
     * @return Api
     */
    public MelonApi getApi() {
        if (api == null) {
            // The base URL is read only here, so later changes to UriProvider.melonApiBaseUrl
            // don't reach the cached api.
            api = createApi(UriProvider.melonApiBaseUrl);
        }

        return api;
    }

    /**
     * 创建api对象
     *
     * @param baseUrl 域名
     * @return api
     */
    private MelonApi createApi(String baseUrl) {
        return createRetrofit(baseUrl).create(MelonApi.class);
    }

    /**
     * 创建Retrofit对象
     *
     * @param baseUrl 域名
     * @return retrofit
     */
    private Retrofit createRetrofit(String baseUrl) {
        //OKHTTPClient
        OkHttpClient client = createOkHttpClient();

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                //添加 json 转换器
                .addConverterFactory(GsonConverterFactory.create())
                //添加 rxjava 支持，返回rxjava 支持的对象
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * OKHTTPClient
     *
     * @return OkHttpClient
     */
    public OkHttpClient createOkHttpClient() {
        //创建OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        // Every request sent by this client passes through CommonParamsInterceptor.
        builder.addInterceptor(new CommonParamsInterceptor());
        return builder.build();
    }

    /**
     * 获取基础地址
     *
     * @return baseurl
     */
    public String getBaseUrl() {
        // Reads the field live, so it can differ from the URL the cached api was built with.
        return UriProvider.melonApiBaseUrl;
    }
}
