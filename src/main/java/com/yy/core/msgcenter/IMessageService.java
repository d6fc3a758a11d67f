/*
 * Declares two remote calls that SmartFlyper turns into a proxy through createProxy. Each method's
 * SmartUri gives the max type plus the request and response min types, and each SmartParam names
 * one request field. MsgCenterCore calls queryCareList with pf 2 and markRead with pf 1.
 */
package com.yy.core.msgcenter;

import com.yy.core.care.bean.CareListEntity;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface IMessageService {

    //关心列表
    @SmartUri(max = 101, minReq = 550, minRsp = 551)
    Observable<CareListEntity> queryCareList(
            @SmartParam("uid") long uid,
            @SmartParam("version") String version,
            @SmartParam("pf") int pf
    );

    //消息已读上报
    @SmartUri(max = 102, minReq = 20, minRsp = 21)
    Observable<BaseEntity> markRead(
            @SmartParam("module") int module,
            @SmartParam("pushId") long pushId,
            @SmartParam("pf") int pf,
            @SmartParam("version") String version
    );
}
