/*
 * Callbacks the presenter uses to pass a list of withdrawal records, or an error message, to the
 * screen.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.MvpView;
import com.garvato.core.bean.WithdrawRecordResult;

import java.util.List;

public interface WithdrawRecordView extends MvpView {
    void showRecords(List<WithdrawRecordResult.Record> records);

    void showError(String error);
}
