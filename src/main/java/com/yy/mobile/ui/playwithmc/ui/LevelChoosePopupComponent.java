/*
 * Shows a dimmed dialog, pinned to the bottom of the screen, that holds a WheelPicker of level
 * names. Picker callbacks keep selectedPosition up to date, and the OK button reports the item at
 * that index to an OnLevelChooseListener before dismissing. Items and the starting position come
 * either from fragment arguments (newInstance) or later through setItemList and setPosition. Those
 * setters push to the picker only once onCreateView has created it, and otherwise just store the
 * values for onCreateView to apply.
 */
package com.yy.mobile.ui.playwithmc.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.common.template.component.PopupComponent;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LevelChoosePopupComponent extends PopupComponent
        implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    private static final String TAG = "LevelChoosePopupComponent";
    private TextView okButton;
    private TextView cancelButton;
    private WheelPicker wheelPicker;
    private List<String> itemList;

    /**
     * -1 means nothing selected yet; onCreateView replaces it with the middle item, and onClick
     * ignores any value outside the list.
     */
    private int selectedPosition = -1;

    private OnLevelChooseListener listener = null;

    public LevelChoosePopupComponent() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The full-screen no-title theme is then narrowed to full width and wrapped height,
        // anchored at the bottom with the content behind dimmed to 50%.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //背景变暗
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setAttributes(lp);

        win.setDimAmount(0.5f);
        win.setGravity(Gravity.BOTTOM);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets arguments, so an instance from newEmptyInstance keeps an empty
        // list until setItemList is called.
        if (getArguments() != null) {
            String[] stringArr = getArguments().getStringArray("itemList");
            if (stringArr != null) {
                itemList = Arrays.asList(stringArr);
            }
            selectedPosition = getArguments().getInt("position", -1);
        }

        // Keeps itemList non-null so the size() calls in onCreateView and onClick cannot throw.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "onCreateView position " + selectedPosition);
        }
        View view = inflater.inflate(R.layout.fragment_play_with_mc_choose_level, container);
        okButton = (TextView) view.findViewById(R.id.tv_play_with_mc_choose_level_ok);
        cancelButton = (TextView) view.findViewById(R.id.tv_play_with_mc_choose_level_cancel);

        wheelPicker = (WheelPicker) view.findViewById(R.id.wp_play_with_mc_level_picker);
        // The picker gets data only when there are at least two items; with fewer its data is left
        // unset here. Example: 5 items and no position given gives selectedPosition 5 / 2 = 2, the
        // middle entry.
        if (itemList.size() >= 2) {
            wheelPicker.setData(itemList);
            wheelPicker.setVisibleItemCount(itemList.size());
            if (selectedPosition == -1) {
                selectedPosition = itemList.size() / 2;
            }
            wheelPicker.setSelectedItemPosition(selectedPosition);
        }

        // Indicator, spacing and listener are applied whether or not data was set above.
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(0xffededed);
        wheelPicker.setIndicatorSize(2);
        wheelPicker.setItemSpace(64);
        wheelPicker.setOnItemSelectedListener(this);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    /**
     * Passes the items and starting index through the argument bundle, which onCreate reads back
     * under the same keys.
     */
    public static LevelChoosePopupComponent newInstance(String[] list, int position) {
        Bundle args = new Bundle();
        args.putStringArray("itemList", list);
        args.putInt("position", position);
        LevelChoosePopupComponent fragment = new LevelChoosePopupComponent();
        fragment.setArguments(args);
        return fragment;
    }

    public static LevelChoosePopupComponent newEmptyInstance() {
        return new LevelChoosePopupComponent();
    }

    public void showPopup(FragmentManager fragmentManager) {
        show(fragmentManager, "playWithMC");
    }
    
    public int showInTransaction(FragmentTransaction fragmentTransaction) {
        return show(fragmentTransaction, "playWithMC");
    }

    public void setOnLevelChooseListener(OnLevelChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list so later changes to the caller's list do not reach the picker, and reapplies
     * the current selectedPosition when the view already exists.
     */
    public void setItemList(List<String> list) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "setItemList " + list + " position:" + selectedPosition);
        }
        itemList = new ArrayList<>(list);
        if (wheelPicker != null) {
            wheelPicker.setData(itemList);
            wheelPicker.setVisibleItemCount(itemList.size());
            wheelPicker.setSelectedItemPosition(selectedPosition);
        }
    }

    /**
     * Stored even before the view exists; onCreateView applies it once the list has at least two
     * items.
     */
    public void setPosition(int position) {
        MLog.info(TAG, "old position: %d  new position: %d", selectedPosition, position);
        selectedPosition = position;
        if (wheelPicker != null) {
            wheelPicker.setSelectedItemPosition(selectedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_play_with_mc_choose_level_ok) {
            // The listener is called only for an in-range index, but the dialog is dismissed
            // either way.
            if (listener != null && selectedPosition >= 0 && selectedPosition < itemList.size()) {
                listener.onLevelChoose(itemList.get(selectedPosition), selectedPosition);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_play_with_mc_choose_level_cancel) {
            dismiss();
        }
    }

    /**
     * Receives the chosen item's text and its zero-based index in the list.
     */
    public interface OnLevelChooseListener {
        void onLevelChoose(String level, int position);
    }

    /**
     * Each selection overwrites selectedPosition, so OK reports whichever item was selected last.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "onItemSelected: " + position);
        }

        selectedPosition = position;
    }
}
