/*
 * Plays a single video URL passed in the intent, with a seek bar, time labels, a play/pause button
 * and a leave button, and reports how long the screen was open. onCreate binds a player to the
 * SurfaceView and starts a loading animation. onResume starts the player, onPause pauses it,
 * onStop sends the report, and onDestroy stops and releases it. playStatus is the activity's own
 * record of the player state: both the UI handlers and onPlayerEvent update it, and togglePlay and
 * onStopTrackingTouch branch on it. With an empty URL, onCreate finishes before any player is
 * created.
 */
package com.yy.mobile.ui.moment.momentList;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.player.Player;
import com.yy.mobile.sdkwrapper.player.PlayerEvent;
import com.yy.mobile.sdkwrapper.player.PlayerEventListener;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.DurationUtils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.File;

public class MomentVideoPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlayerEventListener {

    public static final String TAG = "MomentVideoPlayActivity";
    private SurfaceView surfaceView;
    private View loadLayout;
    private ImageView loadImage;
    private View leaveButton;
    private View loadingProgress;
    private TextView restTimeView;
    private TextView playTimeView;
    private ImageView playButton;
    private SeekBar progressBar;
    private Player player;
    private String playUrl;
    /**
     * Set from player.getDuration() on the playing event and divided by 1000 before formatting, so
     * it is handled as milliseconds.
     */
    private int duration;
    private int currentPosition;
    /**
     * 0 means no buffering spell is being timed; otherwise it holds the wall-clock time when the
     * spell began.
     */
    private long bufferingStartTime;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_BUFFERING = 4;
    /**
     * Starts as stopped, so the first tap on the play button while the player is not playing goes
     * through the stopped branch of togglePlay.
     */
    private int playStatus = STATE_STOPPED;
    /**
     * True while the user drags the seek bar; position events then leave the thumb and labels
     * alone.
     */
    private boolean seeking = false;
    /**
     * Seconds since the epoch, set in each onStart and sent as the start of the span in
     * statisticsPlayLength.
     */
    private int startTime;
    private long residId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_video_play);
        final Intent intent = getIntent();
        playUrl = intent.getStringExtra("moment_video_url");
        // Defaults to 0 when the extra is absent.
        residId = intent.getLongExtra("moment_video_resid", 0);

        Logger2.debug(this, TAG + " onCreate() called " + ",the playUrl is : " + playUrl);
        // An empty URL finishes the activity, and no views or player are set up.
        if (!ValidUtils.isEmpty(playUrl)) {
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0010");
            surfaceView = (SurfaceView) findViewById(R.id.moment_video_play_view);
            loadLayout = findViewById(R.id.moment_video_play_load_layout);
            loadImage = (ImageView) findViewById(R.id.moment_video_play_load_img);

            loadImage.setImageResource(com.ixnofen.R.drawable.mediavideobase_progress_drawable_new);
            // The animation is started only when the drawable is an AnimationDrawable that is not
            // already running; setVisible(true, true) restarts it from its first frame.
            if (loadImage != null && loadImage.getDrawable() != null &&
                    loadImage.getDrawable() instanceof AnimationDrawable) {
                if (!((AnimationDrawable) loadImage.getDrawable()).isRunning()) {
                    loadImage.getDrawable().setVisible(true, true);
                    ((AnimationDrawable) loadImage.getDrawable()).start();
                }
            }
            player = Player.PlayerFactory.create(this, null, surfaceView);
            player.init(1, LoginUtil.getCurrentUserId(), "10001", 0, DeviceUtils.getDeviceId(this));
            player.setEventListener(this);
            player.setDataSource(playUrl);
            player.setLogFile(AppConfig.getInstance().getStorageDir().getAbsolutePath() + File.separator + "/sdklog", "playercore.txt");
            leaveButton = findViewById(R.id.btn_leave);
            restTimeView = (TextView) findViewById(R.id.rest_time);
            playTimeView = (TextView) findViewById(R.id.play_time);
            playButton = (ImageView) findViewById(R.id.iv_play);
            progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
            loadingProgress = findViewById(com.ixnofen.R.id.loading_progress);
            progressBar.setOnSeekBarChangeListener(this);
            leaveButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            try {
                // Screen keep-on is turned off here and turned back on in onDestroy; a failure in
                // either call is only logged.
                CoreManager.getCore(IMediaCore.class).setKeepScreenOn(false);
            } catch (Exception e) {
                Logger2.error(this, e);
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The player is null when onCreate finished on an empty URL.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();

        try {
            CoreManager.getCore(IMediaCore.class).setKeepScreenOn(true);
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Milliseconds are divided down to whole seconds before the int cast.
        startTime = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.start();
        playStatus = STATE_PLAYING;

    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
        playStatus = STATE_PAUSED;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the report on each stop, covering the span from the latest onStart to now.
        statisticsPlayLength();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_leave:
                finish();
                break;

            case R.id.iv_play:
                // A player that reports playing is paused directly. Otherwise togglePlay decides
                // from playStatus, so a stored STATE_PLAYING there leads to a pause, not a start.
                if (player.isPlaying()) {
                    player.pause();
                    playStatus = STATE_PAUSED;
                } else {
                    togglePlay();
                }
                break;
        }
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        if (event != null) {
            switch (event.type) {
                case 1: // playing
                    Logger2.debug(this, "onPlayerEvent MSG_PLAYING ");
                    duration = (int) player.getDuration();
                    // The bar's max uses the same units as getCurrentPosition(), so progress and
                    // max can be compared directly.
                    progressBar.setMax(duration);
                    playButton.setImageResource(com.ixnofen.R.drawable.btn_replay_pause_selector);
                    break;
                case 2: // stopped
                    Logger2.debug(TAG, "play stopped" + event.param1 + " param2=" + event.param2);
                    playButton.setImageResource(com.ixnofen.R.drawable.btn_replay_play_selector);
                    playStatus = STATE_STOPPED;
                    break;
                case 3: // position update
                    currentPosition = (int) player.getCurrentPosition();
                    // The secondary bar takes the event's second parameter, not the player
                    // position.
                    progressBar.setSecondaryProgress((int) event.param2);
                    // While the user drags, the thumb is not pulled back under the finger;
                    // onProgressChanged keeps the labels following the drag instead.
                    if (!seeking) {
                        progressBar.setProgress(currentPosition);
                        // With duration 90000 and position 30000, the rest label shows "-" plus
                        // formatDuration(60) and the play label shows formatDuration(30).
                        restTimeView.setText("-" + DurationUtils.formatDuration((duration - currentPosition) / 1000));
                        playTimeView.setText(DurationUtils.formatDuration(currentPosition / 1000));
                    }
                    break;
                case 4: // paused
                    Logger2.debug(this, "onPlayerEvent MSG_PLAY_PAUSED ");
                    playStatus = STATE_PAUSED;
                    playButton.setImageResource(com.ixnofen.R.drawable.btn_replay_play_selector);

                    loadingProgress.setVisibility(View.GONE);

                    break;
                case 5: // buffering
                    Logger2.debug(this, "onPlayerEvent MSG_PLAY_BUFFERING ");
                    // param1 of 0 with no timer running starts timing. Values up to 99 show the
                    // spinner once 2000 ms have passed, and higher values end the spell. For
                    // example, a spell started at t with param1 40 arriving at t+2500 shows the
                    // spinner.
                    if (event.param1 == 0 && bufferingStartTime == 0) {
                        bufferingStartTime = System.currentTimeMillis();
                    } else if (event.param1 <= 99) {
                        if (bufferingStartTime != 0 && System.currentTimeMillis() - bufferingStartTime >= 2000) {
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Resetting the timer lets the next spell be timed from its own start; the
                        // load layout and its animation are dismissed for good.
                        bufferingStartTime = 0;
                        loadingProgress.setVisibility(View.GONE);
                        loadLayout.setVisibility(View.GONE);
                        if (loadImage != null && loadImage.getDrawable() != null &&
                                loadImage.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) loadImage.getDrawable()).stop();
                        }
                    }
                    break;
                case 6: // end
                    Logger2.debug(this, "onPlayerEvent MSG_PLAY_END ");
                    // The threshold comes from param2 through getNetworkTimeout. With param2 30000
                    // the threshold is 5000, so param1 24000 gives a gap of 6000 and shows the
                    // toast, while param1 26000 does not.
                    if (player != null && event.param2 - event.param1 >= getNetworkTimeout(event.param2)) {
                        Toast.makeText(this, "网络不给力，请重试", Toast.LENGTH_SHORT).show();

                    }
                    playStatus = STATE_STOPPED;

                    playButton.setImageResource(com.ixnofen.R.drawable.btn_replay_play_selector);
                    break;
                case 7: // error
                    Logger2.debug(TAG, "play error:" + "param1=" + event.param1 + " param2=" + event.param2);
                    playButton.setImageResource(com.ixnofen.R.drawable.btn_replay_play_selector);
                    playStatus = STATE_STOPPED;

                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic updates alike, so the labels always match the
        // thumb.
        restTimeView.setText("-" + DurationUtils.formatDuration((duration - progress) / 1000));
        playTimeView.setText(DurationUtils.formatDuration(progress / 1000));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Read before the network check; when offline, the player is left untouched and only the
        // seeking flag is cleared below.
        int time = seekBar.getProgress();
        if (checkNetToast()) {
            if (playStatus == STATE_STOPPED) {

                Logger2.debug(this, "demouser setTime time=%d ", time);
                // A stopped player is reset to the URL, seeked and started, and the state is set to
                // playing.
                player.stop();
                player.release();
                playStatus = STATE_PLAYING;
                player.setDataSource(playUrl);
                player.seekTo(time);
                player.start();
            } else {
                // When not stopped, a target within 1000 of the end is moved back by 1000, for
                // example max 60000 and time 59500 become 58500; targets of 1000 or less are never
                // moved.
                if (time > 1000 && time >= seekBar.getMax() - 1000) {
                    time -= 1000;

                }
                player.seekTo(time);
                player.start();
                Logger2.debug(this, "YYPlayer setTime  time=%d ", time);
            }

        }
        // Cleared on every path, including offline, so position events resume updating the bar.
        seeking = false;

    }

    /**
     * Over 60000 gives 10000, over 10000 gives 5000, and anything else gives 500; the bounds are
     * strict, so exactly 60000 gives 5000.
     */
    public int getNetworkTimeout(long bufferTime) {
        if (bufferTime > 1000 * 60) {
            return 10000;
        } else if (bufferTime > 1000 * 10) {
            return 5000;
        } else {
            return 500;
        }
    }

    @Override
    public boolean checkNetToast() {
        final boolean networkAvailable = isNetworkAvailable();
        // The toast appears only when offline with a valid activity and a context; the result is
        // the network state whether or not a toast was shown.
        if (checkActivityValid() && !networkAvailable && getContext() != null) {
            Toast.makeText(getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        }
        return networkAvailable;
    }

    /**
     * Playing pauses, paused starts, and stopped resets the data source, starts and is marked
     * playing. Any Throwable is only logged, and when a call throws, the state is left unchanged.
     */
    public void togglePlay() {
        Logger2.debug(TAG, "play mPlayStatus=" + playStatus);
        if (player != null) {
            try {
                if (STATE_PLAYING == playStatus) {
                    player.pause();
                    playStatus = STATE_PAUSED;
                } else if (STATE_STOPPED == playStatus) {
                    player.stop();
                    player.release();
                    player.setDataSource(playUrl);
                    player.start();
                    playStatus = STATE_PLAYING;
                } else if (STATE_PAUSED == playStatus && player != null) {
                    player.start();
                    playStatus = STATE_PLAYING;
                }
            } catch (Throwable t) {
                Logger2.error(TAG, t);
            }
        }
    }

    private void statisticsPlayLength() {
        int stopTime = (int) (System.currentTimeMillis() / 1000);
        String type = "";
        // type is "01" when ShenquUtils.getResType(residId) returns 1, and "02" for any other
        // result.
        if (ShenquUtils.getResType(residId) == 1) {
            type = "01";
        } else {
            type = "02";
        }
        Logger2.debug(this, "statisticsPlayLength resid=" + residId + "starttime=" + startTime + "stopTime=" + stopTime + "type=" + type);
        Property property = new Property();
        // All four values are sent as strings; key2 and key3 are the start and stop times in epoch
        // seconds.
        property.putString("key1", residId + "");
        property.putString("key2", startTime + "");
        property.putString("key3", stopTime + "");
        property.putString("key4", type);
        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50404", "0001", property);
    }
}
