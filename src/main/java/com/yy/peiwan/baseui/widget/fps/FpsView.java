/*
 * Puts a draggable overlay window above other apps that shows this process's CPU and heap use as
 * text and as two filled line graphs. showAt adds the view through WindowManager and starts a
 * Timer that calls sample() once a second on the timer thread. sample parses one top run for CPU,
 * reads heap figures from Runtime, and pushes both into 30-entry histories. It then sends a
 * message that updates the text on the handler's looper and posts a redraw. onDraw and sample
 * share the history lists under the view's monitor. Detaching from the window stops the timer and
 * drops the handler.
 */
package com.yy.peiwan.baseui.widget.fps;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗，显示当前进程的CPU和内存占用曲线
 */
public class FpsView extends LinearLayout {


    /**
     * Drawing area in pixels, taken by showAt from the window size; onDraw scales both graphs to
     * it.
     */
    private int graphWidth = 0;
    private int graphHeight = 0;

    /**
     * Also sets the horizontal step: with 30 samples, each point sits graphWidth / 29 to the right
     * of the one before it.
     */
    private int historySize = 30;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private float rawX;
    private float rawY;
    private Paint paint;
    private Path fillPath;
    private Path linePath;
    private TextView textView;
    private Timer timer;
    private TimerTask timerTask;

    private ArrayList<Float> cpuHistory;
    private ArrayList<Float> memHistory;
    /**
     * cpuMax is reset to 100 on every sample; memMax only grows, to the largest heap reading seen,
     * so the memory curve is scaled to that peak.
     */
    private float cpuMax;
    private float memMax;

    private float cpuUsage;
    private float memUsed;

    static final byte[] instanceLock = new byte[0];
    /**
     * Held softly, so the garbage collector may clear it under memory pressure, and the next
     * getInstance then builds a new view.
     */
    static SoftReference<FpsView> instance;

    private float downX;
    private float downY;

    private int pid;
    private MyHandler messageHandler;

    private String packageName = "com.duowan.mobile";

    /**
     * While the soft reference still holds a view, that view is returned and packageName is not
     * applied; setPackageName changes it.
     */
    public static FpsView getInstance(Context context, String packageName) {
        FpsView fpsView;
        if (null == instance || null == instance.get()) {
            synchronized (instanceLock) {
                fpsView = new FpsView(context, packageName);
                instance = new SoftReference<FpsView>(fpsView);
            }
        } else {
            fpsView = instance.get();
        }

        return fpsView;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The window size is 200 by 100 pixels until showAt sets it; the pid and package name pick out
     * the line of top output to read.
     */
    private FpsView(Context context, String packageName) {
        super(context);

        this.windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        this.layoutParams.width = 200;
        this.layoutParams.height = 100;

        setBackgroundColor(Color.GRAY);
        getBackground().setAlpha(200);
        this.packageName = packageName;
        this.pid = android.os.Process.myPid();

        this.textView = new TextView(context);
        this.textView.setTextSize(12);
        addView(this.textView);

        this.linePath = new Path();
        this.fillPath = new Path();
        this.paint = new Paint();

        this.cpuHistory = new ArrayList<Float>();
        this.memHistory = new ArrayList<Float>();

        messageHandler = new MyHandler(this);
        setupTouchListener();
    }

    /**
     * Holds the view weakly so queued messages do not keep a removed view alive; once the view is
     * gone, messages are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<FpsView> fpsView;

        public MyHandler(FpsView fpsView) {
            this.fpsView = new WeakReference<FpsView>(fpsView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fpsView != null && fpsView.get() != null && fpsView.get().getContext() != null) {
                super.handleMessage(msg);

                fpsView.get().dispatchMessage(msg);
            }
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                updateText();
                break;
            default:
                break;
        }
    }

    /**
     * removeViewImmediate detaches the view, which runs release(). A failure, such as a view that
     * was never added, is logged instead of thrown, and cancelTimer clears whatever is left.
     */
    public void remove() {
        try {
            windowManager.removeViewImmediate(this);
        } catch (Throwable throwable) {
            MLog.error(FpsView.this, "removeFormStage" +
                    " Throwable error : " + throwable);
        }
        cancelTimer();
    }

    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = null;

        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = null;
    }

    private void startTimer() {
        // release() drops the handler when the view leaves the window; a view shown again needs one.
        if (null == messageHandler) {
            messageHandler = new MyHandler(this);
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sample();
            }
        };

        // The first sample runs at once, then one runs every 1000 ms on the Timer's background
        // thread.
        timer.schedule(timerTask, 0, 1000);
    }


    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                rawY = event.getRawY() - 50;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Offset of the touch inside the view; subtracting it in updatePosition
                        // keeps the grabbed point under the finger.
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        updatePosition();
                        break;
                    }

                }

                // Returning false leaves the event unconsumed for the view's other handlers.
                return false;
            }
        });
    }

    /**
     * TYPE_PHONE places the window above other apps. NOT_FOCUSABLE and NOT_TOUCH_MODAL let key
     * input, and touches outside the view, reach the windows beneath. With LEFT | TOP gravity, x
     * and y are measured from the screen's top-left corner.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void showAt(int x, int y, int width, int height) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = width;
        layoutParams.height = height;

        this.graphWidth = width;
        this.graphHeight = height;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.addView(this, layoutParams);
        startTimer();
    }

    private void updateText() {
        String cpuUsageStr = "cpu:" + String.format("%.1f", this.cpuUsage) + "%";
        // Bytes to megabytes: 52428800 / 1024 / 1024 gives "mem:50.0m".
        String memUsedStr = "mem:" + String.format("%.1f", this.memUsed / 1024 / 1024) + "m";
        this.textView.setText(cpuUsageStr + "\n" + memUsedStr);
    }

    private void updatePosition() {

        // Example: a touch 20 pixels into the view at screen x 300 moves the window's left edge to
        // 280.
        this.layoutParams.x = (int) (rawX - downX);
        this.layoutParams.y = (int) (rawY - downY);

        windowManager.updateViewLayout(this, layoutParams);

    }

    private void sample() {
        cpuUsage = getCpuUsage();
        memUsed = (float) getUsedMemorySize();

        cpuMax = 100;
        memMax = memUsed > memMax ? memUsed : memMax;

        // Newest sample goes to index 0. Once the list passes historySize (30), the oldest entry,
        // at the end, is dropped. onDraw reads the lists on the UI thread under the same lock.
        synchronized (this) {
            cpuHistory.add(0, cpuUsage);
            if (cpuHistory.size() > historySize) {
                cpuHistory.remove(cpuHistory.size() - 1);
            }

            memHistory.add(0, memUsed);
            if (memHistory.size() > historySize) {
                memHistory.remove(memHistory.size() - 1);
            }
        }
        Message msg = new Message();
        msg.what = 1;
        // timer.cancel() lets a running sample finish, after release() may have dropped the handler.
        MyHandler handler = messageHandler;
        if (null != handler) {
            handler.sendMessage(msg);
        }

        postInvalidate();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected synchronized void onDraw(Canvas canvas) {

        this.linePath.reset();
        this.linePath.moveTo(0, graphHeight);
        this.fillPath.reset();
        this.fillPath.moveTo(0, graphHeight);

        paint.reset();

        float x = 0;
        float y = 0;

        for (int point = 0; point < cpuHistory.size(); point++) {

            if (historySize == 0 || cpuMax == 0) {
                x = 0;
                y = 0;
            } else {
                // The newest sample, index 0, is drawn at the left edge. With graphWidth 200,
                // point 29 lands at x = 200 * 29 / 29 = 200. With a height of 100, a CPU value of
                // 25 gives y = 100 - 100 * 25 / 100 = 75.
                x = graphWidth * ((float) point / (historySize - 1));
                y = graphHeight - graphHeight * (cpuHistory.get(point) / cpuMax);
            }

            this.linePath.lineTo(x, y);
            this.fillPath.lineTo(x, y);
        }

        // Drops from the last point to the baseline so the fill encloses the area under the curve;
        // with an empty history, x stays 0 and nothing is enclosed.
        this.linePath.lineTo(x, graphHeight);
        this.fillPath.lineTo(x, graphHeight);

        // The same path is drawn twice, first as a faint red fill and then as a stronger red
        // outline; the memory graph below does the same in blue.
        paint.setARGB(50, 178, 0, 0);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(this.fillPath, paint);

        paint.setARGB(178, 255, 0, 0);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(this.linePath, paint);

        this.linePath.reset();
        this.linePath.moveTo(0, graphHeight);
        this.fillPath.reset();
        this.fillPath.moveTo(0, graphHeight);

        for (int point = 0; point < memHistory.size(); point++) {

            if (historySize == 0 || memMax == 0) {
                x = 0;
                y = 0;
            } else {
                x = graphWidth * ((float) point / (historySize - 1));
                y = graphHeight - graphHeight * (memHistory.get(point) / memMax);
            }
            this.linePath.lineTo(x, y);
            this.fillPath.lineTo(x, y);
        }

        this.linePath.lineTo(x, graphHeight);
        this.fillPath.lineTo(x, graphHeight);

        paint.setARGB(50, 0, 0, 178);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(this.fillPath, paint);

        paint.setARGB(178, 0, 0, 255);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(this.linePath, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Stops sampling and clears queued text updates when the view leaves the window; startTimer
     * creates a new handler if the view is shown again.
     */
    private void release() {
        this.timer.cancel();
        this.timer = null;

        this.timerTask.cancel();
        this.timerTask = null;
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * Heap bytes in use by this runtime, total minus free; returns -1 if the query throws.
     */
    public long getUsedMemorySize() {

        long freeSize = 0L;
        long totalSize = 0L;
        long usedSize = -1L;

        try {
            Runtime info = Runtime.getRuntime();
            freeSize = info.freeMemory();
            totalSize = info.totalMemory();
            usedSize = totalSize - freeSize;

            long maxSize = info.maxMemory();

        } catch (Exception e) {
            MLog.error(this, "getUsedMemorySize Exception error : " + e);
        }

        return usedSize;
    }

    private float getCpuUsage() {
        int[] cpuUsageStatistic;
        cpuUsageStatistic = getCpuUsageStatistic();
        return cpuUsageStatistic[2];
    }

    /**
     * Strips commas, the labels User, System, IOW and IRQ, and percent signs. Ten passes of
     * replacing double spaces shrink runs of spaces, and the text is then split on single spaces.
     * The first three tokens are parsed with StringUtils.safeParseInt; getCpuUsage uses the third.
     */
    private int[] getCpuUsageStatistic() {
        String output = readTopOutput();
        output = output.replaceAll(",", "");
        output = output.replaceAll("User", "");
        output = output.replaceAll("System", "");
        output = output.replaceAll("IOW", "");
        output = output.replaceAll("IRQ", "");
        output = output.replaceAll("%", "");
        for (int i = 0; i < 10; i++) {
            output = output.replaceAll("  ", " ");
        }
        String[] cpuUsageAsText = output.trim().split(" ");

        int[] cpuUsageAsInt = new int[3];
        for (int i = 0; i < 3; i++) {
            cpuUsageAsText[i] = cpuUsageAsText[i].trim();
            cpuUsageAsInt[i] = StringUtils.safeParseInt(cpuUsageAsText[i]);
        }
        return cpuUsageAsInt;
    }

    private String readTopOutput() {
        Process p;
        BufferedReader reader = null;
        String line = null;
        try {
            // Runs top for a single iteration with a 0.5 s delay, then reads lines until one
            // contains both the package name and the pid.
            p = Runtime.getRuntime().exec("top -d 0.5 -n 1");
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // parse top output

            while (true) {
                line = reader.readLine();
                if (line != null) {
                    if (line.contains(packageName) && line.contains(String.valueOf(pid))) {
                        break;
                    }
                } else {
                    break;
                }
            }

            // When no line matched, a line of ten zeros is used so the parser reads 0 for every
            // field.
            line = line == null ? "0 0 0 0 0 0 0 0 0 0" : line;
        } catch (IOException e) {
            MLog.error(this, "executeTop IOException error : " + e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                MLog.error(this, "executeTop IOException error : " + e);
            }

        }
        return line;
    }
}
