/*
 * Shows a simulated loading bar for the initialisation phase and tells a listener when the bar
 * reaches 100. After the first resume, a main-thread runnable raises the value by one every 50 ms
 * up to 99. It holds there until the listener reports it is ready to end, while finishLoading can
 * jump to 100 whenever the fragment is shown. Reaching 100 by either path calls onLoadingComplete.
 */
package com.yy.mobile.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

/**
 * 初始化阶段启动页进度条Fragment
 */
public class SplashInitFragment extends Fragment {
    private static final String TAG = "SplashInitFragment";

    private static final int MAX_PROGRESS = 100;

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ProgressBar progressBar;
    protected TextView loadingText;
    protected int progress = 0;
    protected Runnable progressRunnable;
    protected LoadingListener loadingListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_app_loading, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_app_loading);
        loadingText = (TextView) view.findViewById(R.id.tv_app_loading);
        progressBar.setMax(MAX_PROGRESS);//设置最大100
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fresh fragment starts the loop; resuming after progress has moved keeps the
        // current run instead of restarting from 0.
        if (progress == 0) {
            startLoading();
        }
    }

    /**
     * 开始加载
     */
    private void startLoading() {
        Logger2.info(TAG, "start loading");
        updateProgress(0);

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                advanceProgress(this);
            }
        };

        // The first step comes after 300 ms and each later one after 50 ms, so 99 shows at about
        // 300 + 99 × 50 = 5250 ms.
        handler.postDelayed(progressRunnable, 300);
    }

    /**
     * 结束加载
     */
    public boolean finishLoading() {
        // Returns true when the fragment is detached or hidden; in that case the bar is left alone
        // and no completion callback fires from here.
        boolean isFrgDismiss = !isAdded() || isHidden();
        Logger2.info(TAG, "end loading, is hidden: %b", isFrgDismiss);
        if (!isFrgDismiss) {
            //内部将进度直接提升到100%
            handler.removeCallbacks(progressRunnable);
            updateProgress(MAX_PROGRESS);
        }
        return isFrgDismiss;
    }

    /**
     * update progress
     */
    private void updateProgress(int newProgress) {
        progress = newProgress;
        // The value is stored and the listener is called even when detached; only the view updates
        // need the fragment attached, since getString needs a context.
        if (isAdded()) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
            if (loadingText != null) {
                loadingText.setText(getString(R.string.splash_init_loading_format, newProgress));
            }
        }

        if (newProgress == MAX_PROGRESS) {
            //每次达到最大值的时候都回调一次
            Logger2.info(TAG, "end loading with max process");
            if (loadingListener != null) {
                loadingListener.onLoadingComplete();
            }
        }
    }

    /**
     * Shows the current value and then increments it. The run that moves 99 to 100 therefore
     * schedules one more run, which shows 100 and stops. At 99 with no ready listener nothing is
     * reposted, so the bar stays at 99 until finishLoading is called.
     */
    private void advanceProgress(Runnable runnable) {
        updateProgress(progress);
        switch (progress) {
            case MAX_PROGRESS:

                break;
            case 99://初始化未完成，一直等待
                if (loadingListener != null && loadingListener.isReadyToEnd()) {
                    Logger2.info(TAG, "can to end");
                    progress++;
                    handler.postDelayed(runnable, 50);
                } else {
                    Logger2.info(TAG, "waiting");
                }
                break;
            default:
                progress++;
                handler.postDelayed(runnable, 50);
                break;
        }
    }


    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(progressRunnable);
    }

    /**
     * 初始化加载进度接口
     */
    public interface LoadingListener {
        /**
         * 初始化是否结束，结束的进度条可以提前结束
         */
        boolean isReadyToEnd();

        void onLoadingComplete();
    }

    public static SplashInitFragment newInstance() {
        return new SplashInitFragment();
    }

}
