/*
 * Loads one page of withdrawal records on an io thread, stamps each record with a Date and
 * Calendar built from its seconds timestamp, gathers them into one list and hands it to the view
 * on the main thread. Failures reach the view as a fixed error message. The adapter's month
 * grouping reads record.calendar, so it depends on this step having run.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.garvato.core.bean.WithdrawRecordResult;
import com.garvato.core.bean.WithdrawRecordResult.Record;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WithdrawRecordPresenter extends MvpPresenter<WithdrawRecordView> {
    /**
     * Records requested per page; getPageSize returns the same value to callers.
     */
    private static final int PAGE_SIZE = 15;
    private WithdrawRecordModel model;

    public WithdrawRecordPresenter() {
        model = new WithdrawRecordModel();
    }

    public void loadRecords(int pageIndex) {
        model.getRecords(PAGE_SIZE, pageIndex)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<WithdrawRecordResult, ObservableSource<Record>>() {
                    @Override
                    public ObservableSource<Record> apply(WithdrawRecordResult result) throws Exception {
                        // The filter keeps every record and only fills in date and calendar; time
                        // is in seconds, so it is multiplied by 1000, e.g. 1700000000 becomes
                        // 1700000000000 ms.
                        return Observable.fromIterable(result.data).filter(new Predicate<Record>() {
                            @Override
                            public boolean test(Record record) throws Exception {
                                //build date, calendar
                                record.date = new Date(record.time * 1000L);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(record.date);
                                record.calendar = calendar;
                                return true;
                            }
                        });
                    }
                }).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Record>>() {
                          @Override
                          public void accept(final List<Record> records) throws Exception {
                              // A null or empty page calls neither showRecords nor showError, so
                              // the view gets no callback.
                              if (records != null && !records.isEmpty()) {
                                  getOptionalView().map(new CompatOptional.Function<WithdrawRecordView>() {
                                      @Override
                                      public void accept(WithdrawRecordView view) {
                                          view.showRecords(records);
                                      }
                                  });
                              }
                          }
                      },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any error from the request or the mapping arrives here and shows
                                // the failure message.
                                getOptionalView().map(new CompatOptional.Function<WithdrawRecordView>() {
                                    @Override
                                    public void accept(WithdrawRecordView v) {
                                        v.showError("获取数据失败");
                                    }
                                });
                            }
                        });
    }


    public int getPageSize() {
        return PAGE_SIZE;
    }
}
