/*
 * Loads one page of coin records and hands it to the attached MelonCoinRecordView. The request
 * runs on the io scheduler. Each result's data list is expanded into single records, which get a
 * Date and Calendar built from their seconds timestamp. The records are gathered back into one
 * list and delivered on the main thread. Any failure along the chain reaches the error consumer,
 * which shows a fixed message instead.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.garvato.core.bean.MelonCoinRecordResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MelonCoinRecordPresenter extends MvpPresenter<MelonCoinRecordView> {

    /**
     * Sent as the requested page size. Views also compare a page's length against it to detect the
     * last page.
     */
    private static final int PAGE_SIZE = 10;
    private MelonCoinRecordModel model;

    public MelonCoinRecordPresenter() {
        this.model = new MelonCoinRecordModel();
    }

    public void loadRecords(int page) {
        // The page index is passed through unchanged, so the caller decides whether it starts at
        // zero.
        model.getRecordsByPage(PAGE_SIZE, page)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<MelonCoinRecordResult, ObservableSource<MelonCoinRecordResult.Record>>() {
                    @Override
                    public ObservableSource<MelonCoinRecordResult.Record> apply(MelonCoinRecordResult result) throws Exception {
                        // fromIterable rejects a null data list with an error, which ends in the
                        // showError branch below.
                        return Observable
                                .fromIterable(result.data)
                                .filter(new Predicate<MelonCoinRecordResult.Record>() {
                                    // fills in date and calendar from the timestamp; every record is kept
                                    @Override
                                    public boolean test(MelonCoinRecordResult.Record item) throws Exception {
                                        item.date = new Date(item.time * 1000L);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(item.date);
                                        item.calendar = calendar;
                                        return true;
                                    }
                                });

                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread()) // UI线程
                .subscribe(new Consumer<List<MelonCoinRecordResult.Record>>() {
                    @Override
                    public void accept(final List<MelonCoinRecordResult.Record> records) throws Exception {
                        // The view is reached through getOptionalView at delivery time rather than
                        // captured when loading starts.
                        getOptionalView().map(new CompatOptional.Function() {
                            @Override
                            public void accept(Object view) {
                                ((MelonCoinRecordView) view).showRecords(records);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getOptionalView().map(new CompatOptional.Function() {
                            @Override
                            public void accept(Object view) {
                                ((MelonCoinRecordView) view).showError("获取数据失败");
                            }
                        });
                    }
                });
    }

    /**
     * Callers treat a page shorter than this as the last one.
     */
    public  int getPageSize() {
        return PAGE_SIZE;
    }
}
