/*
 * Wraps a WheelOptions picker of one, two or three string wheels in a full-width popup with submit
 * and cancel buttons. Callers first give the item lists through one of the setPickerOptions
 * methods, then may set selected positions, labels and cyclic scrolling. Every setter hands its
 * values straight to the same WheelOptions object. A shared click handler tells the buttons apart
 * by tag. Cancel only closes, while submit reads the current positions, gives them to the listener
 * if one is set, and closes.
 */
package com.yy.peiwan.widget.timepickview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.widget.timepickview.lib.ScreenInfo;
import com.yy.peiwan.widget.timepickview.lib.WheelOptions;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener{

    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";

    private View rootView;

    private View submitButton;
    private View cancelButton;

    private OnOptionsSelectListener listener;
    /**
     * Created once in the constructor and used by every setter and by the click handler, so it
     * holds all picker state for the popup's lifetime.
     */
    WheelOptions wheelOptions;

    public OptionsPopupWindow(Context context) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_options,null);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        submitButton.setTag(SUBMIT_TAG);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        cancelButton.setTag(CANCEL_TAG);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        final View optionspicker = rootView.findViewById(R.id.optionspicker);
        // The context must be an Activity here, or this cast throws ClassCastException.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelOptions = new WheelOptions(optionspicker);
        // The screen height is stored on the picker before any item lists are given, since the
        // setters can only be called after construction.
        wheelOptions.screenHeight = screenInfo.getScreenHeight();
        this.setContentView(rootView);

    }

    public void setPickerOptions(ArrayList<String> options1Items) {
        // Levels the caller does not use are passed as null with linkage off.
        wheelOptions.setPicker(options1Items, null, null, false);
    }

    public void setPickerOptionsLinked(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        // The third level stays null, so this form sets up at most two levels of items.
        wheelOptions.setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPickerOptionsTriple(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setSelectedOption(int option1) {
        // Wheels the caller does not set are put at position 0.
        wheelOptions.setCurrentItems(option1, 0, 0);
    }
    public void setSelectedOptionsPair(int option1,int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectedOptionsTriple(int option1,int option2,int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }
    public void setSelectedLabel(String label1) {
        // Null is passed for the labels of the levels the caller leaves out.
        wheelOptions.setLabels(label1, null, null);
    }

    public void setSelectedLabelPair(String label1,String label2) {
        wheelOptions.setLabels(label1, label2, null);
    }

    public void setSelectedLabelTriple(String label1,String label2,String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View view) {
        if(((String)view.getTag()).equals(CANCEL_TAG)) {
            dismiss();
        } else{
            if(listener != null) {
                // All three entries of the returned array are passed on regardless of how many
                // lists were given, so a caller using fewer levels gets values for the unused ones
                // too.
                int[] options = wheelOptions.getCurrentItems();
                listener.onOptionsSelected(options[0], options[1], options[2]);
            }
            dismiss();
        }
    }
    public void setListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public interface OnOptionsSelectListener {
        public void onOptionsSelected(int option1,int option2,int option3);
    }
}
