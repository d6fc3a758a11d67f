package com.yy.core.msgcenter;

import com.yy.core.care.bean.CareListEntity;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * Each method maps to a max/min type pair. The response min type is the request min type plus one:
 * 550/551 and 20/21.
 */
public interface IMessageService {

    //关心列表
    @SmartUri(max = 101, reqMin = 550, rspMin = 551)
    Observable<CareListEntity> queryCareList(
            @SmartParam(name = "uid") long uid,
            @SmartParam(name = "version") String version,
            @SmartParam(name = "pf") int pf
    );

    //消息已读上报
    @SmartUri(max = 102, reqMin = 20, rspMin = 21)
    Observable<BaseEntity> markRead(
            @SmartParam(name = "module") int module,
            @SmartParam(name = "pushId") long pushId,
            @SmartParam(name = "pf") int pf,
            @SmartParam(name = "version") String version
    );
}
