/*
 * Thin wrapper over the shared DataRepository that requests withdrawal records either by a start
 * and end time or by page.
 */
package com.yy.mobile.ui.task.wallet;

import com.garvato.core.bean.WithdrawRecordResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.Observable;

public class WithdrawRecordModel {
    private DataRepository repository;

    public WithdrawRecordModel() {
        repository = DataRepository.get();
    }

    public Observable<WithdrawRecordResult> getRecordsByTime(long st, long et) {
        // Times arrive in milliseconds and go on in seconds; e.g. 1700000000000 becomes
        // 1700000000.
        return repository.getWithdrawRecord(st / 1000, et / 1000);
    }

    public Observable<WithdrawRecordResult> getRecords(int pageSize, int pageIndex) {
        return repository.getWithdrawRecord(pageSize, pageIndex);
    }

}
