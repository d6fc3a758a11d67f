package com.yy.mobile.ui.task.reward;

import com.garvato.core.bean.HttpResult;
import com.garvato.core.bean.SignRecordResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.dlf;

/**
 * Thin wrapper over DataRepository. Each method returns the repository's stream unchanged.
 */
public class SignModel {

    private DataRepository repository = DataRepository.get();

    public dlf<SignRecordResult> getSignRecord() {
        return repository.getSignRecord("A1");
    }

    public dlf<HttpResult> sign() {
        return repository.sign();
    }
}
