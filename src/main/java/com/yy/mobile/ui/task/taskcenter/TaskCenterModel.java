/*
 * Wraps the shared DataRepository, fetched once in the constructor, and returns its wallet-balance
 * Observable unchanged for callers to subscribe to.
 */
package com.yy.mobile.ui.task.taskcenter;

import com.garvato.core.bean.WalletRemainResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.Observable;

public class TaskCenterModel {
    private DataRepository dataRepository;

    public TaskCenterModel() {
        dataRepository = DataRepository.get();
    }

    public Observable<WalletRemainResult> getWalletRemain() {
        return dataRepository.getWalletRemain();
    }
}
