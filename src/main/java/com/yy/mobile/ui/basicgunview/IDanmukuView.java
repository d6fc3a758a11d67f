/*
 * Contract for a bullet-comment view that a host attaches to a parent layout, starts and stops,
 * and tunes by screen width, speed, draw time, line count and line spacing. Items are fed one at a
 * time onto a chosen line, and listeners learn which lines are in use and which item was tapped.
 */
package com.yy.mobile.ui.basicgunview;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;

import java.util.HashMap;

/**
 * A view that shows bullet comments (danmu) on a number of lines.
 */
public interface IDanmukuView {

    void addView(ViewGroup parent, RelativeLayout.LayoutParams params);

    void removeView(ViewGroup parent);

    void setScreenWidth(float width);

    boolean isRunning();

    void start();

    void stop();

    void stopCallbacks();

    void setSpeed(float speed);

    void setDrawTime(int drawTime);

    void setLines(int lines);

    int getLines();

    void setLineSpace(int space);

    void addDanmu(GunNewPower item, int line);

    void setOpenStatusListener(IDanmuOpenStatus statusListener);

    void setOnClickListener(IDanmuClickListener clickListener);

    HashMap<Integer, Integer> getLevelMap();

    void setLevel(int line, int level);
}
