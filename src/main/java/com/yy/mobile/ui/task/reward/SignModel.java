/*
 * Wraps the shared DataRepository and exposes its sign-in calls as Observables. Callers choose the
 * schedulers and subscribe.
 */
package com.yy.mobile.ui.task.reward;

import com.garvato.core.bean.HttpResult;
import com.garvato.core.bean.SignRecordResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.Observable;

public class SignModel {

    private DataRepository repository = DataRepository.get();

    public Observable<SignRecordResult> getSignRecord() {
        // Passes a fixed key to the repository's sign-record query.
        return repository.getSignRecord("A1");
    }

    public Observable<HttpResult> sign() {
        return repository.sign();
    }
}
