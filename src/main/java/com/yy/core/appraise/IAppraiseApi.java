/*
 * Declares appraisal calls as annotated methods that each return an RxJava Observable of the
 * result bean. In each @SmartUri, max is the major type and minReq/minRsp are the request and
 * response minor types. Impression, comment-list and baby-comment calls use pairs in the 409–414
 * range, while reportComment uses 1013/1014. Each @SmartParam string, not the Java parameter name,
 * is the name an argument goes under.
 */
package com.yy.core.appraise;

import com.yy.core.appraise.bean.CommentBean;
import com.yy.core.appraise.bean.ImpressBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Appraise api.
 */
public interface IAppraiseApi {

    /**
     * 小孩评价标签
     *
     * @param categoryId 类型ID
     * @param babyUid    小孩UID
     * @return ImpressBean
     */
    @SmartUri(max = 101, minReq = 409, minRsp = 410)
    Observable<ImpressBean> getImpressions(@SmartParam("babyUid") long babyUid
            , @SmartParam("categoryId") long categoryId
            , @SmartParam("version") String version);


    /**
     * Unlike getImpressions, this call names its parameters peipei_uid and category_id in snake
     * case, so the SmartParam strings must be kept as they are. impressId is a String here while
     * ImpressBean.Impress holds it as a long, so callers convert it. page and pagesize are passed
     * through with no checks.
     */
    @SmartUri(max = 101, minReq = 411, minRsp = 412)
    Observable<CommentBean> getCommentsByImpress(@SmartParam("peipei_uid") long peipei_uid
            , @SmartParam("category_id") long categoryId
            , @SmartParam("impressId") String impressId
            , @SmartParam("page") int page
            , @SmartParam("pagesize") int pagesize
            , @SmartParam("version") String version);

    /**
     * 小孩评价列表
     *
     * @param categoryId 类型ID
     * @param babyUid    小孩UID
     * @return CommentBean
     */
    @SmartUri(max = 101, minReq = 413, minRsp = 414)
    Observable<CommentBean> getBabyComments(@SmartParam("babyUid") long babyUid
            , @SmartParam("categoryId") long categoryId
            , @SmartParam("version") String version);


    /**
     * 投诉评论内容
     *
     * @param transactionId 流水号
     * @param pp_uid        孩子YY
     * @param reportReason  投诉原因
     * @param extMap        其他参数
     * @return BaseEntity
     */
    @SmartUri(max = 101, minReq = 1013, minRsp = 1014)
    Observable<BaseEntity> reportComment(@SmartParam("transactionId") long transactionId
            , @SmartParam("ppuid") long pp_uid
            , @SmartParam("reportReason") String reportReason
            , @SmartParam("ext") Map<String, Object> extMap);
}
