/*
 * Builds one Retrofit client per instance, aimed at UriProvider.melonApiBaseUrl with Gson decoding
 * and RxJava 2 call adapters, and hands the generated MelonApi proxy to subclasses. Subclasses
 * pass each API Observable through wrapResultCheck, which maps every emitted HttpResult through
 * ResultFunction so that a nonzero ret reaches subscribers as a ServerException error instead of a
 * normal item. The check runs inside map, so it runs on whatever scheduler the caller subscribes
 * with, and a reply with ret 0 is passed on as the same object.
 */
package com.garvato.core.server;

import android.util.Log;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.common.util.DontProguardClass;
import com.garvato.core.UriProvider;
import com.garvato.core.bean.HttpResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@DontProguardClass
public class BaseDataRepository {
    /**
     * Built once in the constructor; every request method in the subclasses calls through this
     * proxy.
     */
    protected final MelonApi mMelonApi;

    protected BaseDataRepository() {
        Log.i("ss", "" + LoginUtil.getCurrentUserId());
        // CommonParamsInterceptor is added first, so it sees each request before the second
        // interceptor does.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request request = original.newBuilder().build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UriProvider.melonApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        mMelonApi = retrofit.create(MelonApi.class);
    }

    /**
     * Sends nothing itself: it only appends a map step, so no request is made until the returned
     * Observable is subscribed.
     */
    protected <T extends HttpResult> Observable<T> wrapResultCheck(Observable<T> observable) {
        return observable.map(new ResultFunction<T>());
    }

    /**
     * ret 0 is the only success value; for example, ret 5 throws ServerException with the message
     * "ret:5".
     */
    private void checkResult(HttpResult result) throws ServerException {
        if (result.ret != 0) {
            throw new ServerException(result.ret);
        }
    }

    /**
     * Inner rather than static so that apply can reach the enclosing repository's checkResult.
     */
    public class ResultFunction<T extends HttpResult> implements Function<T, T> {
        @Override
        public T apply(T t) throws Exception {
            return verifyResult(t);
        }

        /**
         * 校验返回结果
         *
         * @throws Exception 校验失败后抛出ServerException
         */
        public T verifyResult(T result) throws Exception {
            checkResult(result);
            return result;
        }
    }
}
