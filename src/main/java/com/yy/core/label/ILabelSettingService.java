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
    @SmartUri(serviceType = 101, reqUri = 1000, rspUri = 1001)
    Observable<LabelRes> fetchLabels(@SmartParam(name = "categoryId") long categoryId, @SmartParam(name = "filterSex") int filterSex);

    /**
     * 获取我的(需要/擅长)
     */
    @SmartUri(serviceType = 101, reqUri = 1002, rspUri = 1003)
    Observable<LabelRes> fetchLabelsOfCategory(@SmartParam(name = "categoryId") long categoryId);


    /**
     * 保存我的标签
     */
    @SmartUri(serviceType = 101, reqUri = 1004, rspUri = 1005)
    Observable<BaseEntity> saveLabels(@SmartParam(name = "categoryId") long categoryId, @SmartParam(name = "tag") JSONArray labelsArray);


    /**
     * 我的标签页红点
     */
    @SmartUri(serviceType = 101, reqUri = 1011, rspUri = 1012)
    Observable<LabelRedPointBean> fetchLabelRedPoint(@SmartParam(name = "version") String fromTs);

}
