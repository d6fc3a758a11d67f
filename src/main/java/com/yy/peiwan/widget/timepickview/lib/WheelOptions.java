/*
 * Creates three WheelViews and, when the given view is a ViewGroup, adds them to it at equal
 * widths. setPicker then feeds them the lists. With linkage on, a change on the first wheel
 * refills the second and third and puts both at index 0, and a change on the second wheel refills
 * the third. Without linkage, each wheel keeps the first sub-list it was given. screenHeight must
 * be set before setPicker for it to change the text size.
 */
package com.yy.peiwan.widget.timepickview.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three option wheels side by side in the given view. With linkage the second wheel shows
 * the options of the first wheel's choice, and the third those of the first two.
 */
public class WheelOptions {

    /** Screen height in pixels; the wheels' text is sized from it. */
    public int screenHeight;

    private final View view;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private ArrayList<String> items1;
    private ArrayList<ArrayList<String>> items2;
    private ArrayList<ArrayList<ArrayList<String>>> items3;
    private boolean linkage;

    public WheelOptions(View view) {
        this.view = view;
        wheel1 = new WheelView(view.getContext());
        wheel2 = new WheelView(view.getContext());
        wheel3 = new WheelView(view.getContext());
        // For any other kind of view the wheels are still created but never shown.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
            }
            for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
                group.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage && items2 != null) {
                    wheel2.setAdapter(new ArrayWheelAdapter(listAt(items2, newValue)));
                    // setCurrentItem notifies only on a real change, so the second wheel's own
                    // listener does not run when that wheel is already at 0. The third wheel is
                    // therefore refilled here directly.
                    wheel2.setCurrentItem(0);
                    if (items3 != null) {
                        wheel3.setAdapter(new ArrayWheelAdapter(listAt(listAt(items3, newValue), 0)));
                        wheel3.setCurrentItem(0);
                    }
                }
            }
        });
        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage && items3 != null) {
                    // The third wheel's list is chosen by both selections: with the first wheel at
                    // 2 and the second moving to 1, it shows items3[2][1].
                    wheel3.setAdapter(new ArrayWheelAdapter(listAt(listAt(items3, wheel1.getCurrentItem()), newValue)));
                    wheel3.setCurrentItem(0);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    private static <T> ArrayList<T> listAt(List<ArrayList<T>> lists, int index) {
        // A null list or an out-of-range index gives an empty list, so a missing level shows an
        // empty wheel instead of throwing.
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : new ArrayList<T>();
    }

    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
        this.items1 = options1;
        this.items2 = options2;
        this.items3 = options3;
        this.linkage = linkage;
        // Uses integer steps, so 1920 px gives 1920/100 = 19, times 3 = 57 px. A screenHeight
        // under 100, including 0, leaves each wheel's own textSize.
        int size = screenHeight > 0 ? screenHeight / 100 * 3 : 0;
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            if (size > 0) {
                wheel.textSize = size;
            }
        }
        wheel1.setAdapter(new ArrayWheelAdapter(options1));
        // If the first wheel was elsewhere, this fires its linkage listener. The second and third
        // lists are still set explicitly below for the case where it was already at 0.
        wheel1.setCurrentItem(0);
        if (options2 != null) {
            wheel2.setAdapter(new ArrayWheelAdapter(listAt(options2, 0)));
        }
        wheel2.setVisibility(options2 != null ? View.VISIBLE : View.GONE);
        if (options3 != null) {
            wheel3.setAdapter(new ArrayWheelAdapter(listAt(listAt(options3, 0), 0)));
        }
        wheel3.setVisibility(options3 != null ? View.VISIBLE : View.GONE);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheel1.setLabel(label1);
        wheel2.setLabel(label2);
        wheel3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setCyclic(cyclic);
        wheel2.setCyclic(cyclic);
        wheel3.setCyclic(cyclic);
    }

    /** The selected index of each wheel; 0 for a wheel that is not shown. */
    public int[] getCurrentItems() {
        return new int[]{wheel1.getCurrentItem(),
                items2 != null ? wheel2.getCurrentItem() : 0,
                items3 != null ? wheel3.getCurrentItem() : 0};
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // The first wheel must be set first, because with linkage its listener reloads the other
        // wheels and puts them at 0. option2 and option3 are applied only after that.
        wheel1.setCurrentItem(option1);
        if (items2 != null) {
            wheel2.setCurrentItem(option2);
        }
        if (items3 != null) {
            wheel3.setCurrentItem(option3);
        }
    }
}
