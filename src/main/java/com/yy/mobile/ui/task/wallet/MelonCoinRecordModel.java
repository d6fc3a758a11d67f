/*
 * Wraps the shared DataRepository with two coin record queries. One takes a time range, turning
 * millisecond bounds into seconds by truncating division (1999 becomes 1). The other takes a page
 * size and a page index.
 */
package com.yy.mobile.ui.task.wallet;

import com.garvato.core.bean.MelonCoinRecordResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.Observable;

public class MelonCoinRecordModel {
    private DataRepository repository;

    public MelonCoinRecordModel() {
        this.repository = DataRepository.get();
    }

    public Observable<MelonCoinRecordResult> getRecordsByTime(long from, long to) {
        from = from / 1000;
        to = to / 1000;
        return repository.getMelonCoinRecord(from, to);
    }

    public Observable<MelonCoinRecordResult> getRecordsByPage(int pageSize, int page) {
        return repository.getMelonCoinRecord(pageSize, page);
    }
}
