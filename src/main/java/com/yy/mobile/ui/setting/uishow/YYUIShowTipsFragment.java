/*
 * A demo screen with six buttons, each of which shows a TipsWindow popup on one side of the tapped
 * button and closes it automatically after a delay. All six show methods share the tipsWindow
 * field and dismissRunnable, and they follow the same steps. Each one closes any popup already
 * showing, cancels the pending dismissal, builds a new popup, positions it and schedules
 * dismissTips after hideDelayMillis. onDestroyView cancels the schedule and closes the popup, so
 * nothing runs against a torn-down view.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.tips.TipsWindow;

public class YYUIShowTipsFragment extends BaseFragment {

    /**
     * The buttons are kept as fields so that each click listener can pass its own button as the
     * popup anchor.
     */
    private Button btnUp, btnDown, btnLeft, btnRight, btnBigLeft, btnBigRight;
    /**
     * Milliseconds a popup stays on screen before dismissRunnable closes it; all six show methods
     * use this value.
     */
    private long hideDelayMillis = 3000;
    /**
     * A single shared instance lets removeCallbacks cancel exactly the pending dismissal, because
     * a fresh Runnable per show could not be matched and removed.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissTips();
        }
    };
    /**
     * At most one popup exists at a time: each show replaces it, and dismissTips sets it back to
     * null.
     */
    private TipsWindow tipsWindow;

    public static YYUIShowTipsFragment newInstance() {
        return new YYUIShowTipsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        View root = inflater.inflate(R.layout.yyuishowtips_fragment, null);
        btnDown = (Button) root.findViewById(R.id.yyui_showtip_down);
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDropDown("你好，我在测试", 2, btnDown);
            }
        });
        btnUp = (Button) root.findViewById(R.id.yyui_showtip_up);
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsAbove("你好，我在测试", 0, btnUp);
            }
        });
        btnLeft = (Button) root.findViewById(R.id.yyui_showtip_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsLeft("你好，我在测试", 1, btnLeft);
            }
        });
        btnRight = (Button) root.findViewById(R.id.yyui_showtip_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsRight("你好，我在测试", 3, btnRight);
            }
        });
        btnBigLeft = (Button) root.findViewById(R.id.yyui_big_showtip_left);
        btnBigLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBigTipsLeft("我在测试", 1, btnBigLeft);
            }
        });
        btnBigRight = (Button) root.findViewById(R.id.yyui_big_showtip_right);
        btnBigRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBigTipsRight("我在测试", 3, btnBigRight);
            }
        });
        return root;
    }

    private void showTipsDropDown(String tips, int textIo, View anchor) {
        if (!checkActivityValid()) {
            return;
        }

        // Closing the previous popup first keeps only one on screen when buttons are tapped
        // quickly one after another.
        if (tipsWindow != null && tipsWindow.isShowing()) {
            tipsWindow.dismiss();
            tipsWindow = null;
        }

        // Cancelling the earlier dismissal stops it from closing the new popup early. For example,
        // with taps at 0 ms and 2000 ms, the second popup would otherwise close at 3000 ms instead
        // of 5000 ms.
        getHandler().removeCallbacks(dismissRunnable);
        tipsWindow = new TipsWindow(getActivity(), false, false, false, textIo);
        tipsWindow.setText(tips);
        // Places the popup under the anchor, shifted 14 px to the left.
        tipsWindow.showAsDropDown(anchor, -14, 0);

        getHandler().postDelayed(dismissRunnable, hideDelayMillis);
    }

    private void showTipsAbove(String tips, int textIo, View anchor) {
        if (!checkActivityValid()) {
            return;
        }

        if (tipsWindow != null && tipsWindow.isShowing()) {
            tipsWindow.dismiss();
            tipsWindow = null;
        }

        getHandler().removeCallbacks(dismissRunnable);
        tipsWindow = new TipsWindow(getActivity(), false, false, false, textIo);
        tipsWindow.setText(tips);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Puts the popup's bottom at the anchor's top and its left edge 14 px left of the anchor.
        // For example, an anchor at (100, 500) with a popup height of 60 gives (86, 440).
        tipsWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - 14, location[1] - tipsWindow.getPopupHeight());

        getHandler().postDelayed(dismissRunnable, hideDelayMillis);
    }

    private void showTipsLeft(String tips, int textIo, View anchor) {
        if (!checkActivityValid()) {
            return;
        }

        if (tipsWindow != null && tipsWindow.isShowing()) {
            tipsWindow.dismiss();
            tipsWindow = null;
        }

        getHandler().removeCallbacks(dismissRunnable);
        tipsWindow = new TipsWindow(getActivity(), false, false, false, textIo);
        tipsWindow.setText(tips);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Puts the popup's right edge against the anchor's left edge and centres it vertically.
        // For example, an anchor top of 500, an anchor height of 40 and a popup height of 60 give
        // y = 500 - (60-40)/2 = 490; an odd difference truncates.
        tipsWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - tipsWindow.getPopupWidth(), location[1] - (tipsWindow.getPopupHeight() - anchor.getMeasuredHeight()) / 2);

        getHandler().postDelayed(dismissRunnable, hideDelayMillis);
    }

    private void showTipsRight(String tips, int textIo, View anchor) {
        if (!checkActivityValid()) {
            return;
        }

        if (tipsWindow != null && tipsWindow.isShowing()) {
            tipsWindow.dismiss();
            tipsWindow = null;
        }

        getHandler().removeCallbacks(dismissRunnable);
        tipsWindow = new TipsWindow(getActivity(), false, false, false, textIo);
        tipsWindow.setText(tips);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Puts the popup's left edge at the anchor's right edge, with the same vertical centring
        // as showTipsLeft.
        tipsWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getMeasuredWidth(), location[1] - (tipsWindow.getPopupHeight() - anchor.getMeasuredHeight()) / 2);

        getHandler().postDelayed(dismissRunnable, hideDelayMillis);
    }

    private void showBigTipsLeft(String tips, int textIo, View anchor) {
        if (!checkActivityValid()) {
            return;
        }

        if (tipsWindow != null && tipsWindow.isShowing()) {
            tipsWindow.dismiss();
            tipsWindow = null;
        }

        getHandler().removeCallbacks(dismissRunnable);
        // Uses the six-argument constructor with true; the positioning matches showTipsLeft.
        tipsWindow = new TipsWindow(getActivity(), false, false, false, textIo, true);
        tipsWindow.setText(tips);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        tipsWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - tipsWindow.getPopupWidth(), location[1] - (tipsWindow.getPopupHeight() - anchor.getMeasuredHeight()) / 2);

        getHandler().postDelayed(dismissRunnable, hideDelayMillis);
    }

    private void showBigTipsRight(String tips, int textIo, View anchor) {
        if (!checkActivityValid()) {
            return;
        }

        if (tipsWindow != null && tipsWindow.isShowing()) {
            tipsWindow.dismiss();
            tipsWindow = null;
        }

        getHandler().removeCallbacks(dismissRunnable);
        // Uses the six-argument constructor with true; the positioning matches showTipsRight.
        tipsWindow = new TipsWindow(getActivity(), false, false, false, textIo, true);
        tipsWindow.setText(tips);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        tipsWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getMeasuredWidth(), location[1] - (tipsWindow.getPopupHeight() - anchor.getMeasuredHeight()) / 2);

        getHandler().postDelayed(dismissRunnable, hideDelayMillis);
    }

    /**
     * Does nothing harmful when no popup exists or it has already closed, and always clears the
     * field so the next show starts fresh.
     */
    private void dismissTips() {
        if (tipsWindow != null) {
            if (tipsWindow.isShowing()) {
                tipsWindow.dismiss();
            }
            tipsWindow = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is removed before the popup is closed, so the runnable cannot fire after
        // the view is gone.
        getHandler().removeCallbacks(dismissRunnable);
        dismissTips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
