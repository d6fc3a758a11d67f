/*
 * Retrofit GET endpoint whose full address is given by the caller at call time, with one data
 * query parameter, emitting the response as a CommentModel.
 */
package com.yy.peiwan.comment.http;

import com.yy.peiwan.comment.bean.CommentModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommentHttpApi {
    @GET
    Observable<CommentModel> fetchComments(@Url String url,
                                    @Query("data") String data);

}
