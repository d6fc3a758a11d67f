/*
 * Callbacks the record presenter uses to hand the screen a loaded page or an error message.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.MvpView;
import com.garvato.core.bean.MelonCoinRecordResult;

import java.util.List;

public interface MelonCoinRecordView extends MvpView {

    void showRecords(List<MelonCoinRecordResult.Record> record);

    void showError(String message);

}
