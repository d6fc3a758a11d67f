/*
 * Shows a full-width popup with one wheel of whole numbers starting at 1 and reports the chosen
 * number to a listener on submit. The constructor builds the whole view and selects the starting
 * number. Both buttons share one click handler, which tells them apart by the string tag set on
 * each. Cancel only closes the popup. Submit reads the wheel's current index, adds one, calls the
 * listener if one is set, then closes.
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
import com.yy.peiwan.widget.timepickview.lib.NumericWheelAdapter;
import com.yy.peiwan.widget.timepickview.lib.OnWheelChangedListener;
import com.yy.peiwan.widget.timepickview.lib.ScreenInfo;
import com.yy.peiwan.widget.timepickview.lib.WheelView;

public class NumChoosePopupWindow extends PopupWindow implements View.OnClickListener{


    private static final String TAG = "NumChoosePopupWindow";




    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";


    private View rootView;




    private WheelView numWheel;
    private View submitButton;
    private View cancelButton;
    private int selectedNum;
    private OnNumSelectListener listener;

    public NumChoosePopupWindow(Context context,int default_num) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touchable popup can be dismissed by
        // tapping outside it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.num_choose_pw_layout,null);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        // The tags are how onClick tells the buttons apart, so each registered button must carry a
        // String tag or the cast there fails.
        submitButton.setTag(SUBMIT_TAG);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        cancelButton.setTag(CANCEL_TAG);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The context must be an Activity here, or this cast throws ClassCastException.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        numWheel = (WheelView) rootView.findViewById(R.id.num);
        numWheel.setAdapter(new NumericWheelAdapter(1,200));
        // Integer division runs first, so a 1920-pixel-high screen gives 1920/150 = 12, and 12 * 4
        // = 48.
        numWheel.textSize = screenInfo.getScreenHeight()/150*4;
        // Wheel indices are one below the shown number, so default_num 5 selects index 4 and
        // default_num 1 selects index 0.
        numWheel.setCurrentItem(default_num-1);
        numWheel.addChangingListener(wheelListener);
        this.setContentView(rootView);

    }

    OnWheelChangedListener wheelListener=new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // wheel index 0 shows the number 1
            selectedNum = newValue+1;
        }
    };


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View view) {
        if(((String)view.getTag()).equals(CANCEL_TAG)) {
            dismiss();
        } else{
            if(listener != null) {
                // The same index-plus-one mapping turns the wheel position back into the shown
                // number, so index 4 reports 5.
                listener.onNumSelected(numWheel.getCurrentItem()+1);
            }
            dismiss();
        }
    }
    public void setListener(OnNumSelectListener listener) {
        this.listener = listener;
    }

    public interface OnNumSelectListener {
        public void onNumSelected(int selectedNum);
    }




}
