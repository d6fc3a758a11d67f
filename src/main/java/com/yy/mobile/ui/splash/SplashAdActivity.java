/*
 * Shows a splash advertisement, either a still image or a video clip whose path comes in the
 * launching intent, then hands off to the main screen. onCreate reads the extras and starts a
 * one-second countdown on the activity handler. For a video, surfaceCreated starts playback and
 * resets the countdown to the clip length. The page ends when the countdown reaches zero, when the
 * ad or the skip area is tapped, when playback fails, or when it is resumed a second time. Each of
 * these exits ends in finish, which releases the player and cancels the countdown.
 */
package com.yy.mobile.ui.splash;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.AppLaunchLoadCostSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class SplashAdActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "SplashAdActivity";

    /**
     * EXTRA_IMG_PATH holds the image path, or the video source when EXTRA_IS_VIDEO is true; an
     * empty value skips the ad entirely.
     */
    public static final String EXTRA_IMG_PATH = "EXTRA_IMG_PATH";
    public static final String EXTRA_LINK_URL = "EXTRA_LINK_URL";
    public static final String EXTRA_AD_LABEL = "EXTRA_AD_LABEL";
    public static final String EXTRA_IS_VIDEO = "EXTRA_IS_VIDEO";

    public static final int COUNT_DOWN_SECONDS = 5;
    private TextView countDownText;
    private View countLayout;
    private RecycleImageView bgImage;
    private SurfaceView videoSurface;
    private RelativeLayout whiteBg;
    //倒计时
    private int countDown = COUNT_DOWN_SECONDS;
    //跳转连接
    private String linkUrl;
    //ad label, for hido
    private String adLabel;
    //图片链接
    private String imgPath;
    /**
     * Decrements first and then shows the value, so starting from 5 the text reads 4, 3, 2, 1, 0,
     * and the hand-off happens on the fifth tick, about five seconds in. It reposts itself while
     * the value is above zero, so removing it from the handler is the only way to stop it.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDown--;
            countDownText.setText(String.valueOf(countDown));
            if (countDown > 0) {
                getHandler().postDelayed(countDownRunnable, 1000);
            } else {
                navigateToMain();
            }
        }
    };
    /**
     * Created only in playVideo for a video ad; it stays null for image ads and is set back to
     * null when finish releases it.
     */
    private MediaPlayer mediaPlayer;

    private boolean isVideo = false;

    /**
     * The first onResume is the normal launch. A later one means onPause has already cancelled the
     * countdown and stopped the video, so onResume leaves for the main screen instead of resuming.
     */
    private boolean isFirstResume = true;//是否第一次resume

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);

        initViews();
        initData();

        // This runs after initData, so it resets countDown to 5. For a video, playVideo later
        // replaces the value with the clip length once the surface exists. With no ad, initData
        // has already left for the main screen, so no countdown starts.
        if (!isFinishing()) {
            startCountDown();
        }
    }

    private void initViews() {
        countDownText = (TextView) findViewById(R.id.tv_splash_ad_count_down);
        countLayout = findViewById(R.id.layout_splash_ad_count);
        bgImage = (RecycleImageView) findViewById(R.id.iv_splash_ad_bg);
        videoSurface = (SurfaceView) findViewById(R.id.fl_splash_video);
        whiteBg = (RelativeLayout) findViewById(R.id.bg_white);
    }

    private void initData() {
        imgPath = getIntent().getStringExtra(EXTRA_IMG_PATH);
        adLabel = getIntent().getStringExtra(EXTRA_AD_LABEL);
        linkUrl = getIntent().getStringExtra(EXTRA_LINK_URL);
        isVideo = getIntent().getBooleanExtra(EXTRA_IS_VIDEO, false);
        Logger2.info(TAG, "[splashAd] videoType: %s", isVideo);
        // navigateToMain finishes the activity but does not return from here, so the rest of
        // initData still runs.
        if (StringUtils.isEmpty(imgPath)) {
            //如果没有广告，则直接跳过
            navigateToMain();
        }

        if (countLayout != null) {//跳过
            countLayout.setOnClickListener(this);
        }
        // The ad itself only gets tap listeners when there is a link to open; the skip area is
        // always clickable.
        if (!StringUtils.isEmpty(linkUrl)) {//广告，如果有点击，则需要监听
            if (bgImage != null) {
                bgImage.setOnClickListener(this);
            }
            if (videoSurface != null) {
                videoSurface.setOnClickListener(this);
            }
        }

        if (!isVideo) {
            ImageLoader.loadImage(bgImage, imgPath, com.ixnofen.R.drawable.transparent);
            videoSurface.setVisibility(View.GONE);
        } else {
            bgImage.setVisibility(View.GONE);
            whiteBg.setVisibility(View.VISIBLE);
            // Playback has to wait for the surface, so it is deferred to surfaceCreated; the white
            // background covers the empty surface until playVideo starts.
            videoSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            videoSurface.getHolder().setKeepScreenOn(true);
            videoSurface.getHolder().addCallback(this);
        }

    }

    private void playVideo() {

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Logger2.info(TAG, "[splashAd]play video end");
            }
        });
        try {
            mediaPlayer.setDataSource(imgPath);
            // prepare is synchronous and throws on a bad source, and the display must be attached
            // before start for frames to show.
            mediaPlayer.prepare();
            mediaPlayer.setDisplay(videoSurface.getHolder());
            mediaPlayer.start();

            whiteBg.setVisibility(View.GONE);
            //获取时长
            countDown = mediaPlayer.getDuration() / 1000 + 1;
            countDownText.setText(String.valueOf(countDown));
            Logger2.info(TAG, "[splashAd]play success, setText count:%s", countDown);
        } catch (Throwable e) {//只要有异常，就走主界面
            Logger2.logThrowable(TAG, e);
            navigateToMain();
        }

    }

    private void startCountDown() {
        countDown = COUNT_DOWN_SECONDS;//强制改成5秒
        getHandler().postDelayed(countDownRunnable, 1000);
    }

    private void navigateToMain() {
        try {
            Logger2.info(TAG, "[splashAd]navigation to mainActivity");
            // When getNotSplash returns non-null, the hand-off goes through the login-and-main
            // route with that value; otherwise it goes straight to main.
            if (getNotSplash() != null) {
                NavigationUtils.toLoginAndMain2(this, getNotSplash(), false);
            } else {
                NavigationUtils.toMain2(this);
            }
        } catch (Exception e) {
            Logger2.error(this, "startMainTask error:" + e);
        } finally {
            // finish runs even if navigation throws, so the splash does not stay on screen after
            // this call.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            navigateToMain();
            StatisticManager.getInstance().getSampling(AppLaunchLoadCostSampling.class).cancelSampling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        getHandler().removeCallbacks(countDownRunnable);
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing here covers every exit path, since all of them end in finish. Only a playing
        // player is stopped: one whose source failed to prepare may not be.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        getHandler().removeCallbacks(countDownRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_splash_ad_bg:
            case R.id.fl_splash_video:
                // The countdown is cancelled first so it cannot navigate a second time after the
                // tap's own navigation.
                getHandler().removeCallbacks(countDownRunnable);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1302", adLabel);
                if (StringUtils.isEmpty(linkUrl)) {
                    //空链接时，直接跳
                    navigateToMain();
                } else {//带有linkUrl时，跳转链接并马上finish
                    Logger2.info(TAG, "[splashAd]click bg linkUrl=" + linkUrl);
                    // The link is passed on and this activity finishes directly, without going
                    // through navigateToMain.
                    NavigationUtils.toMainFromSplashAd(this, linkUrl);
                    finish();
                }
                break;
            case R.id.layout_splash_ad_count://跳过
                Logger2.info(TAG, "[splashAd]click skip count:%s", countDown);
                getHandler().removeCallbacks(countDownRunnable);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1303", adLabel);
                navigateToMain();
                break;

            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger2.info(TAG, "[splashAd]surfaceCreated");
        // The null check stops a recreated surface from starting a second player.
        if (mediaPlayer == null) {
            playVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Logger2.info(TAG, "[splashAd]surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger2.info(TAG, "[splashAd]surfaceDestroyed");
    }
}
