package com.yy.core.label;

import com.yy.core.label.bean.LabelRedPointBean;
import com.yy.core.label.bean.LabelRes;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import org.json.JSONArray;

/**
 *  description : 服务端数据更新
 */
public interface ILabelSettingService {

    /**
     * 获取标签列表
     */
    @SmartUri(max = 101, minReq = 1000, minRsp = 1001)
    Observable<LabelRes> fetchLabels(@SmartParam("categoryId") long categoryId, @SmartParam("filterSex") int filterSex);

    /**
     * 获取我的(需要/擅长)
     */
    @SmartUri(max = 101, minReq = 1002, minRsp = 1003)
    Observable<LabelRes> fetchLabelsOfCategory(@SmartParam("categoryId") long categoryId);


    /**
     * 保存我的标签
     */
    @SmartUri(max = 101, minReq = 1004, minRsp = 1005)
    Observable<BaseEntity> saveLabels(@SmartParam("categoryId") long categoryId, @SmartParam("tag") JSONArray labelsArray);


    /**
     * 我的标签页红点
     */
    @SmartUri(max = 101, minReq = 1011, minRsp = 1012)
    Observable<LabelRedPointBean> fetchLabelRedPoint(@SmartParam("version") String fromTs);

}
