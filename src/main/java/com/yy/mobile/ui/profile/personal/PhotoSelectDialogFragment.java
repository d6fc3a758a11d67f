/*
 * Bottom-anchored dialog that offers taking a photo or picking from the album. ButterKnife binds
 * the views and click handler. The choice is posted on EventBus as a
 * PhotoSelectDialogFragmentEvent for some subscriber to act on, and the dialog then dismisses
 * itself.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.EventBus;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;

/**
 * 照片选择Fragment
 */

public class PhotoSelectDialogFragment extends DialogFragment {
    public static final String TAG = PhotoSelectDialogFragment.class.getSimpleName();

    @BindView(R.id.tv_take_photo)
    YYTextView tv_take_photo;

    @BindView(R.id.tv_album_select)
    YYTextView tv_album_select;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden, anchors the window to the bottom edge and lets a tap
        // outside cancel the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_fragment_photo_select, container, false);
        // Binds the annotated fields and the onClick handler to the inflated view; it must run
        // before either is used.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        double screenHeight = dm.heightPixels;
        // Sets the dialog height to a quarter of the screen height, for example 1920 pixels gives
        // 480, and the full screen width on every resume.
        int height = (int) (screenHeight * 0.25);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.tv_cancel, R.id.tv_take_photo, R.id.tv_album_select})
    public void onClick(View view) {
        // The take-photo and album options post their event before dismissing; cancel only
        // dismisses.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_take_photo:
                EventBus.getDefault().post(new PhotoSelectDialogFragmentEvent(0));
                dismiss();
                break;
            case R.id.tv_album_select:
                EventBus.getDefault().post(new PhotoSelectDialogFragmentEvent(1));
                dismiss();
                break;
            default:
                break;

        }
    }


    /**
     * Carries the chosen option: 0 for take photo and 1 for album selection, as posted by onClick.
     */
    public static class PhotoSelectDialogFragmentEvent {
        public PhotoSelectDialogFragmentEvent(int type) {
            this.type = type;
        }

        public int type = 0;
    }

}
