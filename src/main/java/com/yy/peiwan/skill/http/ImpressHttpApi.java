/*
 * Declares Retrofit GET calls that return RxJava Observables; each takes its full address at run
 * time through @Url, and the first two also append a "data" query parameter.
 */
package com.yy.peiwan.skill.http;

import com.yy.core.profile.bean.CoupRsp;
import com.yy.peiwan.skill.bean.BabyAverageStarModel;
import com.yy.peiwan.skill.bean.ImpressModel;
import com.yy.peiwan.skill.bean.InstrucationRsp;
import com.yy.peiwan.skill.bean.RecommendSkillRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ImpressHttpApi {
    /**
     * The caller builds the URL; the data string is sent as ?data=… on it.
     */
    @GET
    Observable<ImpressModel> getImpressModel(@Url  String url,@Query("data") String data);


    @GET
    Observable<BabyAverageStarModel> getBabyAverageStar(@Url  String url,@Query("data") String data);

    @GET
    Observable<InstrucationRsp> getInstruction(@Url  String url);

    @GET
    Observable<RecommendSkillRsp> getRecommendSkill(@Url  String url);

    @GET
    Observable<CoupRsp> getCoup(@Url  String url);

}
