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
    @SmartUri(max = 101, req = 409, rsp = 410)
    Observable<ImpressBean> getImpressions(@SmartParam(name = "babyUid") long babyUid
            , @SmartParam(name = "categoryId") long categoryId
            , @SmartParam(name = "version") String version);


    /**
     * Comments for one impression, paged by page and pagesize. The SmartParam names label the
     * values. They are snake_case here (peipei_uid, category_id) but camelCase in getImpressions
     * and getBabyComments, so copy each name exactly. impressId is a String here while
     * ImpressBean.Impress holds it as a long.
     */
    @SmartUri(max = 101, req = 411, rsp = 412)
    Observable<CommentBean> getCommentsByImpress(@SmartParam(name = "peipei_uid") long peipei_uid
            , @SmartParam(name = "category_id") long categoryId
            , @SmartParam(name = "impressId") String impressId
            , @SmartParam(name = "page") int page
            , @SmartParam(name = "pagesize") int pagesize
            , @SmartParam(name = "version") String version);

    /**
     * 小孩评价列表
     *
     * @param categoryId 类型ID
     * @param babyUid    小孩UID
     * @return CommentBean
     */
    @SmartUri(max = 101, req = 413, rsp = 414)
    Observable<CommentBean> getBabyComments(@SmartParam(name = "babyUid") long babyUid
            , @SmartParam(name = "categoryId") long categoryId
            , @SmartParam(name = "version") String version);


    /**
     * 投诉评论内容
     *
     * @param transactionId 流水号
     * @param pp_uid        孩子YY
     * @param reportReason  投诉原因
     * @param extMap        其他参数
     * @return BaseEntity
     */
    @SmartUri(max = 101, req = 1013, rsp = 1014)
    Observable<BaseEntity> reportComment(@SmartParam(name = "transactionId") long transactionId
            , @SmartParam(name = "ppuid") long pp_uid
            , @SmartParam(name = "reportReason") String reportReason
            , @SmartParam(name = "ext") Map<String, Object> extMap);
}
