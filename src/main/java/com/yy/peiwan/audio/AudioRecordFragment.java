/*
 * Runs a full-screen, transparent popup where the user holds a voice button to record a clip, then
 * plays it back, re-records it or saves it. Touches and clicks go to AudioRecordPresenter. The
 * presenter calls back through IAudioRecordFragment to update the elapsed-time text, the
 * play/pause icon, the finished layout and the saving spinner. Arguments are read in onCreate and
 * handed to the presenter in onCreateView, after the views are bound. The presenter is torn down
 * in onDestroyView.
 */
package com.yy.peiwan.audio;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.R;
import com.yy.peiwan.audio.presenter.AudioRecordPresenter;
import com.yy.peiwan.audio.presenter.IAudioRecordFragment;
import com.yy.peiwan.baseui.mvp.BaseMvpPopupFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.im.ImTouchVoiceButton;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.baseui.widget.view.SuccessAndFailToast;
import com.yy.peiwan.util.MobilePhoneAccessUtils;

public class AudioRecordFragment extends BaseMvpPopupFragment
        implements View.OnClickListener, IAudioRecordFragment, ImTouchVoiceButton.TouchVoiceListener {
    public static final String TAG = "AudioRecordFragment";

    private View rootView;
    private ImTouchVoiceButton voiceButton;

    private View recordControlView;
    private ImageView recordControlImage;
    private TextView recordLengthText;

    private View recordFinishLayout;
    private View tipsView;
    /**
     * Limit in seconds, compared by the presenter against whole recorded seconds. It stays 0 when
     * no argument sets it, and then the presenter keeps its own default of 15.
     */
    private long maxLength;
    private boolean isRecording;
    private String audioPath;
    private String audioUrl;
    RotateImageView stateImage;
    TextView stateText;
    private View stateContentView;
    /**
     * When true and a path or URL is supplied, the presenter starts playback as soon as it
     * receives the audio data.
     */
    private boolean autoPlay = false;

    /**
     * Other methods cast the presenter field to AudioRecordPresenter, so the hook below must
     * return that type or a subclass.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createAudioRecordPresenter();
    }

    public static AudioRecordFragment newInstance() {
        return new AudioRecordFragment();
    }

    /**
     * No path or URL is set, so the dialog opens in its empty state, waiting for a recording.
     */
    public static AudioRecordFragment newInstanceWithMaxLength(long maxLength) {
        AudioRecordFragment fragment = new AudioRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("maxLength", maxLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With a path or URL the presenter treats the audio as already recorded and shows the play
     * control at once.
     */
    public static AudioRecordFragment newInstanceWithAllArgs(String pathString, String urlString, boolean autoPlay, long maxLength) {
        AudioRecordFragment fragment = new AudioRecordFragment();
        Bundle args = new Bundle();
        args.putString("path", pathString);
        args.putString("url", urlString);
        args.putBoolean("autoPlay", autoPlay);
        args.putLong("maxLength", maxLength);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No maxLength is stored, so it reads back as 0 and the presenter's 15 second default applies.
     */
    public static AudioRecordFragment newInstanceWithPathAndUrl(String pathString, String urlString, boolean autoPlay) {
        AudioRecordFragment fragment = new AudioRecordFragment();
        Bundle args = new Bundle();
        args.putString("path", pathString);
        args.putString("url", urlString);
        args.putBoolean("autoPlay", autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saved state wins over the original arguments. Missing keys read back as null, false or 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            audioPath = savedInstanceState.getString("path");
            audioUrl = savedInstanceState.getString("url");
            autoPlay = savedInstanceState.getBoolean("autoPlay");
            maxLength = savedInstanceState.getLong("maxLength");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                audioPath = bundle.getString("path");
                audioUrl = bundle.getString("url");
                autoPlay = bundle.getBoolean("autoPlay");
                maxLength = bundle.getLong("maxLength");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog dismisses it, even while recording or uploading.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.fragment_audio_record, container, false);
        // Views must be bound before the presenter calls below. setAudioData can call
        // onRecordComplete and updateRecordControl straight away, and both touch these views.
        bindViews();
        // Only a positive value overrides the presenter default, so 0 from a missing argument
        // leaves 15 seconds in place.
        if (maxLength > 0) {
            ((AudioRecordPresenter) presenter).setMaxLength(maxLength);
        }
        ((AudioRecordPresenter) presenter).setAudioData(audioPath, audioUrl, autoPlay);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", audioPath);
        outState.putString("url", audioUrl);
        outState.putLong("maxLength", maxLength);
    }

    /**
     * Views come from two different R classes. Save, the play control, re-record and close all
     * route to onClick, and the voice button's press and release reach onVoiceStart and
     * onVoiceEnd.
     */
    private void bindViews() {
        voiceButton = (ImTouchVoiceButton) rootView.findViewById(com.yy.mobile.plugin.main.R.id.voice_button);
        recordControlView = rootView.findViewById(com.yy.mobile.plugin.main.R.id.record_control);
        recordControlImage = (ImageView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.record_control_img);
        recordLengthText = (TextView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.record_length);
        recordFinishLayout = rootView.findViewById(com.yy.mobile.plugin.main.R.id.record_finish_layout);
        tipsView = rootView.findViewById(com.yy.mobile.plugin.main.R.id.tips);
        stateImage = (RotateImageView) rootView.findViewById(R.id.state_img);
        stateText = (TextView) rootView.findViewById(R.id.state_text);
        stateContentView = rootView.findViewById(R.id.state_content_rl);
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.save).setOnClickListener(this);
        recordControlView.setOnClickListener(this);
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.re_record).setOnClickListener(this);
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.close).setOnClickListener(this);
        voiceButton.setListener(this);
    }

    /**
     * Overridable factory, so a subclass can supply its own AudioRecordPresenter.
     */
    protected AudioRecordPresenter createAudioRecordPresenter() {
        return new AudioRecordPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.yy.mobile.plugin.main.R.id.close:
                dismissSafely();
                break;
            case com.yy.mobile.plugin.main.R.id.record_control:
                ((AudioRecordPresenter) presenter).togglePlay();
                break;
            case com.yy.mobile.plugin.main.R.id.re_record:
                // A non-empty message means recording access is blocked. The toast is shown and
                // the current recording and layout stay untouched.
                String message = MobilePhoneAccessUtils.getAccessErrorMessage(getContext());
                if (!FP.empty(message)) {
                    CommonToast.showText(message);
                    return;
                }
                ((AudioRecordPresenter) presenter).resetRecording();
                // Returns the UI to its waiting state: the finished layout and play control are
                // hidden, the hint returns and the timer text reads 00:00.
                recordFinishLayout.setVisibility(View.INVISIBLE);
                recordControlView.setVisibility(View.INVISIBLE);
                tipsView.setVisibility(View.VISIBLE);
                recordLengthText.setText("00:00");
                break;
            case com.yy.mobile.plugin.main.R.id.save:
                // The spinner shown here is only hidden by onUploadFinished, whichever way the
                // upload ends.
                showSavingState();
                ((AudioRecordPresenter) presenter).uploadRecording();
                break;
        }
    }

    /**
     * Overlays the rotating saving indicator while an upload is in flight.
     */
    private void showSavingState() {
        stateContentView.setVisibility(View.VISIBLE);
        stateImage.startRotate();
    }

    @Override
    public void showToast(String message) {
        CommonToast.showText(message);
    }

    /**
     * The presenter posts its record timer, progress ticks and fetch timeout on this handler.
     */
    @Override
    public Handler getHandler() {
        return getUiHandler();
    }

    @Override
    public void updateLengthText(String length) {
        // Skips the update when the view has not been inflated yet.
        if (recordLengthText != null) {
            recordLengthText.setText(length);
        }
    }

    @Override
    public void updateRecordControl(boolean isPlaying) {
        recordControlView.setVisibility(View.VISIBLE);
        if (isPlaying) {
            recordControlImage.setImageResource(com.yy.mobile.plugin.main.R.drawable.audio_puse);
        } else {
            recordControlImage.setImageResource(com.yy.mobile.plugin.main.R.drawable.audio_play);
        }
    }

    @Override
    public void onRecordComplete(boolean success) {
        if (success) {
            recordFinishLayout.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.INVISIBLE);
            updateRecordControl(false);
        } else {
            CommonToast.showText("录音过短");
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUploadFinished(boolean success) {
        hideStateContent();
        if (success) {
            dismissSafely();
        }
    }

    private void hideStateContent() {
        stateContentView.setVisibility(View.INVISIBLE);
        stateImage.stopRotate();
    }

    @Override
    public void resetVoiceButton() {
        voiceButton.resetState();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onVoiceStart() {
        MLog.info(TAG, "onPressDown");
        ((AudioRecordPresenter) presenter).startRecording();
        tipsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVoiceEnd(boolean inSpeaking) {
        MLog.info(TAG, "onLossen");
        ((AudioRecordPresenter) presenter).stopRecording();
    }

    @Override
    public void onSlideOut() {
        MLog.info(TAG, "onMoveOut");
    }

    @Override
    public void onSlideIn() {
        MLog.info(TAG, "onMoveIn");
    }

    /**
     * Shows a centred tip toast built from the permission string resource.
     */
    private void showPermissionTip() {
        SuccessAndFailToast.showCenterTipToast(getActivity(),
                getResources().getString(com.yy.mobile.plugin.main.R.string.str_perssion_tip));
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            MLog.info(TAG, "release");
            ((AudioRecordPresenter) presenter).onDestroy();
        }
        super.onDestroyView();
    }

}
