/*
 * Callbacks that AudioRecordPresenter uses to update the recording dialog's views, and to get the
 * UI handler on which its timers run.
 */
package com.yy.peiwan.audio.presenter;

import android.os.Handler;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IAudioRecordFragment extends PresenterView {
    void showToast(String msg);

    Handler getHandler();

    void updateLengthText(String text);

    void updateRecordControl(boolean playing);

    void onRecordComplete(boolean success);

    void onUploadFinished(boolean success);

    void resetVoiceButton();
}
