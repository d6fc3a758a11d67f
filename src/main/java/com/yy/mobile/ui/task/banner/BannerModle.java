/*
 * Fetches the activity banner list by delegating to the DataRepository instance taken in the
 * constructor and returns that Observable without changing it.
 */
package com.yy.mobile.ui.task.banner;

import com.garvato.core.bean.ActyBannerResult;
import com.garvato.core.server.DataRepository;

import io.reactivex.Observable;

public class BannerModle {
    DataRepository repository;

    public BannerModle() {
        this.repository = DataRepository.get();
    }

    public Observable<ActyBannerResult> getBannerList() {
        return repository.getBannerList();
    }
}
