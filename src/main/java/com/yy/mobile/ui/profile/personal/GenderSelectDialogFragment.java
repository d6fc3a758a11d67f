/*
 * Bottom-anchored dialog for picking a gender. Tapping male or female posts a
 * GenderSelectDialogFragmentEvent carrying that Gender on the default EventBus, then closes the
 * dialog; cancel closes it without posting. ButterKnife.bind in onCreateView wires both the view
 * fields and the click handler.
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
import com.garvato.core.user.Gender;

public class GenderSelectDialogFragment extends DialogFragment {

    public static final String TAG = GenderSelectDialogFragment.class.getSimpleName();

    @BindView(R.id.tv_male)
    YYTextView tv_male;

    @BindView(R.id.tv_female)
    YYTextView tv_female;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is pinned to the bottom, closes on an outside tap and keeps the soft keyboard
        // hidden.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_fragment_gender_select, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set in onResume, once the dialog window is laid out: full width and 30% of
        // screen height. For example, a 1920-pixel-high screen gives (int) 576.0 = 576.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dialogHeight = (int) (dm.heightPixels * 0.3);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * All three ids share one handler, and subscribers hear only of a choice, never of a cancel.
     */
    @OnClick({R.id.tv_male, R.id.tv_female, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_male:
                EventBus.getDefault().post(new GenderSelectDialogFragmentEvent(Gender.Male));
                dismiss();
                break;
            case R.id.tv_female:
                EventBus.getDefault().post(new GenderSelectDialogFragmentEvent(Gender.Female));
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Posted when a gender is chosen; gender holds the selected value.
     */
    public static class GenderSelectDialogFragmentEvent {
        public Gender gender;

        public GenderSelectDialogFragmentEvent(Gender gender) {
            this.gender = gender;
        }
    }
}
