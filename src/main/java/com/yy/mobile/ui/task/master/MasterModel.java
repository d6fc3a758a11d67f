/*
 * Thin data layer for the master task. It wraps the shared DataRepository and returns its
 * Observables for master info and invite-code posting without subscribing, leaving threading and
 * subscription to the caller.
 */
package com.yy.mobile.ui.task.master;

import com.garvato.core.bean.FillInvitationCodeResult;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.Observable;

/**
 * 收徒任务数据
 */
public class MasterModel {

    private DataRepository dataRepository;

    public MasterModel() {
        // The repository instance is obtained once, when the model is constructed.
        dataRepository = DataRepository.get();
    }

    public Observable<MasterInfoResult> getMasterInfo() {
        return dataRepository.getMasterInfo("A1");
    }

    public Observable<FillInvitationCodeResult> postInvitationCode(String code) {
        return  dataRepository.postInvitationCode(code);
    }
}
