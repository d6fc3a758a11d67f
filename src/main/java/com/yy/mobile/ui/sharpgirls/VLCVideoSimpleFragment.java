/*
 * Plays one video URL, taken from the fragment arguments, on a SurfaceView, with a play/pause
 * button, a seek bar, time text, a fullscreen toggle and a vertical-swipe volume gesture. Player
 * callbacks in handlePlayerEvent and user clicks set bits in stateFlag. refreshUi then reads those
 * bits in a fixed order to sync orientation, load duration info, swap the play icon, toggle the
 * controls and start or stop the progress ticker. onCreateView does not start playback: onResume
 * posts a network-check message to MyHandler, which calls startPlay either directly or after a
 * non-Wi-Fi confirmation dialog. The player is released on pause or stop, and its last position is
 * kept in time so startPlay can seek back to it after recreating the player.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.player.PlayerEvent;
import com.yy.mobile.sdkwrapper.player.PlayerEventListener;
import com.yy.mobile.sdkwrapper.player.Player;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.DurationUtils;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.io.File;
import java.lang.ref.WeakReference;

public class VLCVideoSimpleFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerEventListener {

    public static final String FRAGMENT_TAG = "com.yy.yyent.tag.yyplayVideoFragment";
    /**
     * Optional callback, may be null. It is notified when fullscreen is toggled by the fullscreen
     * button, the back button or handleBackPressed.
     */
    private FullScrennClickListener fullScreenListener;
    //Bundle数据TAG
    public static final String ARG_ANCHOR_NAME = "param_anchor_name";
    public static final String ARG_VIDEO_ID = "param_videoid";
    public static final String ARG_UID = "param_uid";
    public static final String ARG_COMMENT_QUANTITY = "param_comment_quantity";
    public static final String ARG_COMFROM = "param_comfrom";
    public static final String ARG_VIDEO_URL = "param_video_url";
    public static final String ARG_VIDEO_FULL = "param_video_full";
    public static final String ARG_VISIT_COUNT = "param_visitCount";
    public static final String ARG_CREATE_TIME = "param_create_time";

    public static final String ARG_PIC_URL = "param_pic_url";

    /**
     * Bits OR-ed into stateFlag. UPDATE_INFO asks applyPendingInfoUpdate to reload the duration
     * once. PAUSED picks the play or pause icon. LANDSCAPE picks the orientation that
     * syncOrientation requests on every refresh.
     */
    private static final int STATE_UPDATE_INFO = 1<<0;
    private static final int STATE_PAUSED = 1<<1;
    private static final int STATE_LANDSCAPE = 1<<2;

    /**
     * PROGRESS_TICKING keeps progressRunnable rescheduling itself. PLAY_ENDED makes
     * updatePlaybackProgressUi reset the bar to zero. SURFACE_TAPPED is a one-shot request to
     * toggle the controls. VLC_NOTSTART tells startPlay to set the data source again instead of
     * resuming.
     */
    private static final int STATE_PROGRESS_TICKING = 1<<3;
    private static final int STATE_PLAY_ENDED = 1<<4;
    private static final int STATE_SURFACE_TAPPED = 1<<5;
    private static final int STATE_VLC_NOTSTART = 1<<6;


    /**
     * Milliseconds the control bar stays visible before hideControlsRunnable hides it.
     */
    private static final int HIDE_INTERVAL = 5 * 1000;

    /**
     * Handled by MyHandler: runs the network check that leads to startPlay.
     */
    private static final int MSG_CHECK_NET = 100;
    private static final int MSG_PLAY_TICK = 102;


    /**
     * Read from ARG_VIDEO_FULL. When false, onCreate starts in landscape and the back button
     * always finishes the activity.
     */
    private boolean fullScreenVideo=false;


    private ImageView playPauseButton;
    private ImageView fullscreenButton;
    private ImageView coverImage;
    private SeekBar seekBar;
    private TextView timeText;

    private View controlView;
    private View controlsLayout;
	private View backButton;

    /**
     * Static, so it is shared by every instance. progressRunnable compares the current whole
     * second with it so that at most one tick message is sent per second. onCreate resets it to -1
     * and releasePlayer sets it to 0.
     */
    private static int lastReportedSecond = -1;

    private RelativeLayout videoContainer;

    private String videoUrl;
    /**
     * Starts with only VLC_NOTSTART set, so the first startPlay call sets the data source rather
     * than calling play.
     */
    private int stateFlag = STATE_VLC_NOTSTART;
    private boolean mainActTouched;
    /**
     * Tracks which layout was last applied, not the device configuration. Only applyPortraitLayout
     * and applyLandscapeLayout change it, and only once their layout change has been made.
     */
    private boolean isPortrait = true;

    /**
     * Playback position in milliseconds, saved by releasePlayer. startPlay seeks to it after
     * setting the data source and then resets it to zero.
     */
    private long time;
    /**
     * When true, onPause keeps the player and onStop releases it instead. onResume clears it
     * again.
     */
    public boolean keepAliveOnPause = false;

	private Player player;

	private AudioManager audioManager;

    private ProgressBar bufferingBar;

    /**
     * Holds the fragment weakly through MyHandler. It carries the network check, the progress
     * ticks, the control hiding and the delayed fullscreen switch.
     */
    private Handler handler = new MyHandler(this);

    private static final String PREF_SHOW_RELOAD_MSG = "pref_monthly_traffic_shenqu_show_reload_msg";
    private static final String PREF_SHOW_FREE_TEXT_DAY = "pref_monthly_traffic_shenqu_show_free_text_day";

	/**
	 * Set by a genuine end of playback so that a later releasePlayer saves position 0 instead of
	 * the end position.
	 */
	public boolean playbackCompleted = false;

    /**
     * Packs the URL and the fullscreen flag into the arguments that onCreate reads. setArguments
     * keeps them when the fragment is recreated.
     */
    public static VLCVideoSimpleFragment newInstance(String videoUrl, boolean fullScreen) {
        VLCVideoSimpleFragment fragment = new VLCVideoSimpleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_URL, videoUrl);
        args.putBoolean(ARG_VIDEO_FULL, fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, as set by newInstance; getArguments would otherwise return null
        // here.
        String url = getArguments().getString(ARG_VIDEO_URL);
        fullScreenVideo = getArguments().getBoolean(ARG_VIDEO_FULL);
        videoUrl = url;
        // Non-fullscreen videos start with STATE_LANDSCAPE set, so the first refreshUi requests
        // landscape.
        if (!fullScreenVideo) {
            stateFlag |= STATE_LANDSCAPE;
        }
        Logger2.info(this, "onCreate video url mFilePath=" + videoUrl);
        // Resetting to -1 means the first tick is sent even at second 0, because 0 differs from
        // -1.
        lastReportedSecond = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        controlView = inflater.inflate(R.layout.view_comm_video_control, container, false);
        // bindViews must run before the player is created, and surfaceView must be found before
        // initPlayer and initVolumeAndGestures, both of which use it.
        bindViews(controlView);
        surfaceView = (SurfaceView) controlView.findViewById(R.id.surface);
        initPlayer(savedInstanceState);
        initVolumeAndGestures();
        return controlView;
    }

    /**
     * Creates the player bound to surfaceView and registers this fragment, so player events arrive
     * in onPlayerEvent. It is called here and again by startPlay after releasePlayer has cleared
     * the player.
     */
    private void initPlayer(Bundle savedInstanceState) {
        player = Player.PlayerFactory.createPlayer(getActivity(), savedInstanceState, surfaceView);
        player.setListener(this);
        player.setLogFile(AppConfig.getInstance().getCacheDir().getAbsolutePath() + File.separator + "/sdklog", "playercore.txt");
        player.init(1, LoginUtil.getCurrentUserId(), "YOUR_APP_ID", 0, DeviceUtils.getDeviceId(getActivity()));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same bundle is handed back to createPlayer through onCreateView when the fragment is
        // recreated.
        outState.putString(ARG_VIDEO_URL, videoUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(this, "onResume");
		// Click and seek listeners are attached only while the fragment is resumed; onPause
		// detaches them.
		bindListeners();
        // Clearing the flag means a later pause releases the player again unless
        // setKeepAliveOnPause is called anew.
        if (keepAliveOnPause) {
            keepAliveOnPause = false;
        }
        // Playback is started only through this delayed network check, not directly on resume.
        scheduleNetworkCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(this, "onPause");
		unbindListeners();
        // The default path: releasing here saves the position into time, for the next startPlay.
        if (!keepAliveOnPause) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.info(this, "onStop");
        // In the keep-alive case onPause skipped the release, so the player is released here at
        // stop.
        if (keepAliveOnPause) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(this, "onDestroy");
		// Drops pending ticks, network checks and hide or fullscreen runnables so none of them
		// runs after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		// player is already null if onPause or onStop released it.
		if (player != null) {
			player.release();

		}
    }

    @Override
    public void onDestroyView() {
        Logger2.info(this, "onDestroyView");
        // Forces portrait before the view goes away, so the host activity does not stay in
        // landscape.
        lockPortraitOnDestroy();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes coming from the system are fed back into stateFlag, so the next
        // refreshUi matches the device.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            enterLandscapeMode();
        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            exitLandscapeMode();
        }
    }

    /**
     * Called by the host on back. In landscape it returns to portrait and notifies the listener;
     * in portrait it finishes the host activity.
     */
    public void handleBackPressed() {
        Logger2.info(this, "VLCVideoFragment onBackPressed");
        if (!isPortrait) {
            exitLandscapeMode();
            fullscreenButton.setImageResource(R.drawable.button_fangda);
            if (fullScreenListener != null) {
                fullScreenListener.onExitFullScreen();
            }
        } else {
            getHostActivity(SharpGirlDisplayActivity.class).finish();
        }
    }

    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState state, IConnectivityCore.ConnectivityState state1) {
        // Only the second state is checked. In portrait it calls checkNetToast; in landscape it
        // only requests portrait orientation.
        if (state1 == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                checkNetToast();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Gesture thresholds in pixels, converted from the dp constants below. savedVolume is the
     * stream volume a volume drag starts from.
     */
    private float minSwipeDistancePx;
    private float seekSwipeThresholdPx;
    private int maxVolume, savedVolume;
    private int screenWidth;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private static final float SWIPE_MIN_DISTANCE_DP = 10;
    private static final float SEEK_SWIPE_THRESHOLD_DP = 50;
    private final String VOLUME_PREF_KEY = "channel_video_current_volume";

    /**
     * Caches audio limits, touch thresholds and screen width, then installs the swipe handler on
     * the surface.
     */
    private void initVolumeAndGestures() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        /**获取最大音量*/
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        /**获取当前音量的音量*/
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Stores the volume found at start-up under VOLUME_PREF_KEY.
        PreferenceManager2.getInstance().putInt(VOLUME_PREF_KEY, savedVolume);
        minSwipeDistancePx = ScreenUtil.dp2px(SWIPE_MIN_DISTANCE_DP, getActivity());
        seekSwipeThresholdPx = ScreenUtil.dp2px(SEEK_SWIPE_THRESHOLD_DP, getActivity());
        // A vertical drag the length of this width changes the volume by the full maxVolume.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // The buffering bar stays hidden until a buffering event shows it.
        bufferingBar = (ProgressBar) controlView.findViewById(R.id.buffering_bar);
        if (bufferingBar != null) {
            bufferingBar.setVisibility(View.GONE);
        }
        // The listener returns false, so the surface still gets its own touch handling and the tap
        // reaches onClick.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float deltaX;
            float deltaY;
            int pointerId;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // The first pointer's id is kept for the velocity lookups during the move.
                    pointerId = event.getPointerId(0);
                    gestureMode = GESTURE_MODE_NONE;
                    trackVelocity(event);
                    break;
                case MotionEvent.ACTION_UP:
                    downX = 0;
                    downY = 0;
                    gestureMode = GESTURE_MODE_NONE;
                    // The volume is re-read at the end of a gesture so the next drag starts from
                    // the level just set.
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    surfaceView.setFocusable(true);
                    surfaceView.setFocusableInTouchMode(true);
                    surfaceView.requestFocus();
                    // The tracker is released after every gesture and obtained again on the next
                    // down event.
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = event.getX() - downX;
                    deltaY = event.getY() - downY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    trackVelocity(event);
                    // Velocities are in pixels per second with no cap here. They are compared
                    // against the system fling range below.
                    velocityTracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
                    float absDeltaVeloX = Math.abs(velocityTracker.getXVelocity(pointerId));
                    float absDeltaVeloY = Math.abs(velocityTracker.getYVelocity(pointerId));
                    // Volume mode needs a mostly vertical move that is not already in seek mode,
                    // at least 10 dp and beyond the touch slop, with a speed inside the system
                    // fling range. Once set, it blocks the seek branch for the rest of the
                    // gesture.
                    if ((absDeltaY > absDeltaX) && (gestureMode != GESTURE_MODE_SEEKING) && (absDeltaY >= minSwipeDistancePx) && (absDeltaY > touchSlop)
                        && (absDeltaVeloY <= maxFlingVelocity) && (absDeltaVeloY >= minFlingVelocity)) {
                        // 音量控制
                        gestureMode = GESTURE_MODE_ADJUST_VOLUME;
                        // Upward drags are negative deltaY and raise the volume. For example, with
                        // maxVolume 15, screenWidth 1080 and a 216 px upward drag, volume = 216 /
                        // 1080 * 15 = 3, so a savedVolume of 5 becomes 8.
                        float volume = -(deltaY / screenWidth * maxVolume);
                        /**当前音量总值上加上滑动改变的值，不能为负值*/
                        if (((savedVolume + volume) <= 0)) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        } else {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (savedVolume + volume), 0);
                        }
                        // adjustStreamVolume then moves the volume one further step in the drag
                        // direction and shows the system volume panel.
                        if (volume < 0) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        } else {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        } 
                    } else if ((absDeltaY < absDeltaX / 2) && (gestureMode != GESTURE_MODE_ADJUST_VOLUME) && (deltaX > seekSwipeThresholdPx)
                               && (absDeltaX > touchSlop) && (absDeltaVeloX <= maxFlingVelocity) && (absDeltaVeloX >= minFlingVelocity)) {
                        // 进度控制
                        gestureMode = GESTURE_MODE_SEEKING;
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    private View secondaryControls;

    private static final int GESTURE_MODE_NONE = 0;
    private static final int GESTURE_MODE_SEEKING = 1;
    private static final int GESTURE_MODE_ADJUST_VOLUME = 2;

    /**
     * Reset on down and up events, so volume and seek modes exclude each other within one gesture.
     */
    private int gestureMode = GESTURE_MODE_NONE;
    private SurfaceView surfaceView;


    /**
     * Posted by toggleControlsVisibility. It hides the control bar, and the secondary controls
     * when they exist.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsLayout.setVisibility(View.GONE);
            if (secondaryControls != null) {
                secondaryControls.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Copies the player position in milliseconds into the seek bar, whose max
     * applyPendingInfoUpdate sets to the duration in milliseconds. It shows current and total time
     * in seconds and reschedules itself every 850 ms while ticking.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (player != null) {
                seekBar.setProgress((int) player.getCurrentPosition());
                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "progressUpdateRunnable total=%d,current=%d", player.getDuration(),
                            player.getCurrentPosition());
                }
                // Formatting runs inside try so that a failure is only logged and does not stop
                // the rescheduling below.
                try {
                    timeText.setText(DurationUtils.formatDuration((int) player.getCurrentPosition() / 1000)
                                     + "/" + DurationUtils.formatDuration((int) player.getDuration() / 1000));
                    colorTimeText();
                } catch (Exception ex) {
                    Logger2.error(this, ex.toString());
                }
                if (handler != null) {
                    // For example, a position of 12345 ms gives second 12. A message goes out only
                    // when the second changes, so with the 850 ms period most seconds produce a
                    // single message.
                    int seconds = (int) (player.getCurrentPosition() / 1000);
                    if (seconds != lastReportedSecond) {
                        lastReportedSecond = seconds;
                        Message msg = handler.obtainMessage();
                        msg.arg1 = seconds;
                        msg.what = MSG_PLAY_TICK;
                        handler.sendMessage(msg);

                    }
                }
            }
            // The chain stops once a pause, stop or end event clears the flag.
            // updateProgressTicker also removes any pending post.
            if ((stateFlag & STATE_PROGRESS_TICKING) == STATE_PROGRESS_TICKING) {
                if (null != handler) {
                    handler.postDelayed(this, 850);
                }
            }
        }
    };

    /**
     * The container is looked up in the activity, not in the inflated view, so the host layout
     * must contain video_view_container. It starts in the 4:3 portrait size.
     */
    private void bindViews(View view) {
        playPauseButton = (ImageView) view.findViewById(R.id.btn_play_pause);
        timeText = (TextView) view.findViewById(com.opensource.svgaplayer.R.id.time);
        seekBar = (SeekBar) view.findViewById(R.id.mediacontroller_progress);
        fullscreenButton = (ImageView) view.findViewById(R.id.fullscreen);
        controlsLayout = view.findViewById(R.id.video_ctrl);
        videoContainer = (RelativeLayout) getActivity().findViewById(R.id.video_view_container);
        videoContainer.setLayoutParams(createPortraitLayoutParams());
        backButton = view.findViewById(R.id.btn_back_channel);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In fullscreen mode, the back button in landscape restores portrait and notifies
                // the listener, and in portrait it finishes the activity.
                if (fullScreenVideo) {
                    if (!isPortrait){
                        fullscreenButton.setImageResource(R.drawable.button_fangda);
                        exitLandscapeMode();
                        if (fullScreenListener != null) {
                            fullScreenListener.onExitFullScreen();
                        }
                    }else {
                        // 竖屏
                        getActivity().finish();
                    }
                }else {
                    getActivity().finish();
                }

            }
        });

    }

    private static final int MSG_CHECK_NET_DELAY = 10;

    /**
     * Posts the network check 10 ms later. Each onResume schedules one.
     */
    public void scheduleNetworkCheck() {
        if (null != handler) {
			handler.sendEmptyMessageDelayed(MSG_CHECK_NET, MSG_CHECK_NET_DELAY);
        }
    }


    /**
     * Starts or resumes playback only when checkNetToast reports a network and a URL is set.
     */
    private void startPlay() {
        if (!Logger2.isDisabled()) {
            Logger2.debug(this, "startPlay  mFilePath=%s, NetworkType=%d,(1:wifi 2:net_2G 3:net_3G 4:net_legacy 5:unknow)", videoUrl,
                NetworkUtils.getNetworkType(getContext()));
        }
        boolean hasNet = checkNetToast();
        // Recreates the player that releasePlayer cleared, provided the surface still exists.
        if (hasNet && player == null && surfaceView != null) {
            initPlayer(null);
        }
        if (hasNet && !StringUtils2.isEmpty(videoUrl) && player != null) {
            // After a release, stop or end, VLC_NOTSTART is set, so the URL is loaded again;
            // otherwise the paused player is resumed and PAUSED cleared.
            if ((stateFlag & STATE_VLC_NOTSTART) == STATE_VLC_NOTSTART) {
                player.setDataSource(videoUrl.trim());
                // For example, a release at 42000 ms leads to seekTo(42000), and time is then
                // zeroed so that later starts do not seek again.
                if (time > 0) {
                    player.seekTo(time);
                    if (!Logger2.isDisabled()) {
                        Logger2.debug(this, "YYPlayer setTime  time=%d ", time);
                    }
                    time = 0l;
                }
            } else {
                player.play();
                stateFlag &= ~STATE_PAUSED;
                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "play  pause");
                }
            }
        }
    }

    /**
     * Returns whole seconds, truncated, or -1 when there is no player.
     */
    public int getCurrentPositionSeconds() {
        int position = -1;
        if (player != null){
            position = (int)(player.getCurrentPosition()/1000);
        }
        return position;
    }


    /**
     * Saves the position, or 0 after a genuine end, destroys the player and sets VLC_NOTSTART so
     * startPlay reloads the URL. Calling it with no player only resets lastReportedSecond.
     */
    private void releasePlayer() {
        if (player != null) {
            time = player.getCurrentPosition();
            if (playbackCompleted) {
                time = 0;
            }
            player.stop();
            player.release();
            player = null;
            stateFlag |= STATE_VLC_NOTSTART;
        }
        // Set to 0 here rather than -1, so after a restart the first tick message goes out once
        // the position reaches second 1.
        lastReportedSecond = 0;
    }


    /**
     * Obtains the tracker lazily on the first event of a gesture.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * A recycled tracker must not be reused, so the field is cleared for trackVelocity to obtain a
     * new one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Modifies the container's existing params to a 4:3 box the width of the screen; for example,
     * a width of 1080 gives a height of 810.
     */
    private ViewGroup.LayoutParams createPortraitLayoutParams() {
        ViewGroup.LayoutParams containerParams = videoContainer.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        containerParams.height = (int) (screenWidth / 4f * 3f);
        containerParams.width = screenWidth;
        return containerParams;
    }

    /**
     * Modifies the same params object so the container fills its parent.
     */
    private ViewGroup.LayoutParams createFullScreenLayoutParams() {
        ViewGroup.LayoutParams containerParams = videoContainer.getLayoutParams();
        containerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        containerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        return containerParams;
    }

    /**
     * Marks the fragment so that the next onPause keeps the player and onStop releases it.
     */
    public void setKeepAliveOnPause(boolean set) {
        keepAliveOnPause = true;
    }

    /**
     * Only user drags seek, because the setProgress calls from the ticker arrive with fromUser
     * false. Progress is in milliseconds.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player != null) {
            if (fromUser && checkNetToast()) {
                int time = progress;
                // A drag to the very end seeks 2 ms short of it; for example, with a max of 60000
                // the seek goes to 59998.
                if (progress == seekBar.getMax()) {
                    time += -2;
                }
                player.seekTo(time);
                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "YYPlayer setTime  time=%d ", time);
                }
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The fullscreen button swaps the icon and notifies the listener before changing mode. The
     * play button pauses or starts playback. A surface tap sets a one-shot flag that refreshUi
     * turns into a controls toggle.
     */
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(getActivity());
        if (v == fullscreenButton) {
			if(isPortrait) {
                fullscreenButton.setImageResource(R.drawable.button_suoxiao);
                if (fullScreenListener != null) {
                    fullScreenListener.onEnterFullScreen();
                }
                enterLandscapeMode();
			}else{
           		fullscreenButton.setImageResource(R.drawable.button_fangda);
                if (fullScreenListener != null) {
                    fullScreenListener.onExitFullScreen();
                }
				exitLandscapeMode();
			}
        } else if (v == playPauseButton) {
            // PAUSED is set at once so that refreshUi shows the play icon without waiting for the
            // player's pause event.
            if (player != null && player.isPlaying()) {
                player.pause();
                stateFlag |= STATE_PAUSED;
            } else {
                startPlay();
            }
            refreshUi();
        } else if (v == surfaceView) {
            stateFlag |= STATE_SURFACE_TAPPED;
            refreshUi();
        }
    }

    /**
     * 控制tap后显示控制条
     */
    private void toggleControlsVisibility() {
        // When the bar is visible, any pending hide is cancelled and the bar hidden now; otherwise
        // the bar is shown and the hide rescheduled for 5 seconds later.
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideControlsRunnable);
            controlsLayout.setVisibility(View.GONE);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            // 前置的handler消息需要移除，因为上个消息还没有执行
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, HIDE_INTERVAL);
        }
    }

    /**
     * Removing before posting keeps a single chain of progressRunnable running, even when
     * refreshUi is called repeatedly.
     */
    private void updateProgressTicker() {
        if (handler != null) {
            if ((stateFlag & STATE_PROGRESS_TICKING) == STATE_PROGRESS_TICKING) {
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
            } else {
                handler.removeCallbacks(progressRunnable);
            }
        }
    }

    /**
     * Applies every pending state bit in order: orientation first, then info (which also toggles
     * the controls), icon, tap and progress. Every player event and click ends here.
     */
    private synchronized void refreshUi() {
        if (surfaceView != null) {
            // 1 用户触发手机横竖屏变化
            // 2 系统触发手机横竖屏变化

            syncOrientation();
			applyPendingInfoUpdate();
            updatePlayPauseIcon();
			handleControlsTap();
            updatePlaybackProgressUi();

        }
    }

    private void syncOrientation() {
        if ((stateFlag & STATE_LANDSCAPE) == STATE_LANDSCAPE) {
            requestLandscape();
        } else {
            requestPortrait();
        }
    }

	/**
	 * Used by configuration changes, the fullscreen button and the back handling.
	 */
	public void enterLandscapeMode() {
		stateFlag |= STATE_LANDSCAPE;
		refreshUi();
	}

	public void exitLandscapeMode() {
		clearStateFlag(STATE_LANDSCAPE);
		refreshUi();
	}

    /**
     * After a genuine end the bar is reset to 0 and the time reads zero over the total. The ticker
     * state is then applied in every case.
     */
    private void updatePlaybackProgressUi() {
        if ((stateFlag & STATE_PLAY_ENDED) == STATE_PLAY_ENDED) {
            if (player != null) {
                seekBar.setProgress(0);
                timeText.setText(DurationUtils.formatDuration(0)
                                 + "/" + DurationUtils.formatDuration((int) player.getDuration() / 1000));
                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "updateProgressState time=%s", timeText.getText());
                }
                colorTimeText();
            }
        }
		updateProgressTicker();
    }

    private void handleControlsTap() {
        // The flag is cleared before toggling so that later refreshUi calls do not toggle the
        // controls again.
        if ((stateFlag & STATE_SURFACE_TAPPED) == STATE_SURFACE_TAPPED) {
            clearStateFlag(STATE_SURFACE_TAPPED);
            toggleControlsVisibility();
        }
    }


    private void updatePlayPauseIcon() {
        if ((stateFlag & STATE_PAUSED) == STATE_PAUSED) {
            playPauseButton.setImageResource(R.drawable.video_btn_play);
        } else {
            playPauseButton.setImageResource(R.drawable.video_btn_pause);
        }
    }

    /**
     * Runs once per playing event. It sets the seek bar max to the duration in milliseconds, so
     * both progress and seekTo use milliseconds. For example, a duration of 185000 is shown
     * through formatDuration(185).
     */
    private void applyPendingInfoUpdate() {
        if ((stateFlag & STATE_UPDATE_INFO) == STATE_UPDATE_INFO) {
            stateFlag &= ~STATE_UPDATE_INFO;
            if (player != null) {
                int total = (int) player.getDuration();
                int current = (int) player.getCurrentPosition();
                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "updateInfo total=%d,current=%d", total, current);
				}
                seekBar.setMax(total);
                seekBar.setProgress(current);
                timeText.setText(DurationUtils.formatDuration(current / 1000)
                                 + "/" + DurationUtils.formatDuration(total / 1000));
                colorTimeText();
                // This toggles the controls, so it shows them when they were hidden and hides them
                // when they were visible.
                toggleControlsVisibility();
            }
        }
    }

    private void clearStateFlag(int flag) {
        if ((stateFlag & flag) == flag) {
            stateFlag &= ~flag;
        }
    }

    /**
     * Draws the placeholder drawable scaled to the whole surface. Errors are logged or ignored; if
     * lockCanvas returns null, the draw throws, that exception is logged and the unlock is
     * skipped.
     */
    private void drawLoadingFrame() {
        Rect rect = new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        try {
            Canvas canvas = surfaceView.getHolder().lockCanvas(rect);
            try {
                Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.zhibojian_shipinjiazai);
                canvas.drawBitmap(bm, null, rect, null);
            } catch (Exception e) {
                Logger2.error(this, e.toString());
            } finally {
                if (canvas != null) {
                    surfaceView.getHolder().unlockCanvasAndPost(canvas);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Player callback; it is handled in handlePlayerEvent.
     */
    public void onPlayerEvent(PlayerEvent playerEvent) {
        handlePlayerEvent(playerEvent);
    }

    /**
     * Maps each event type, numbered as in the case comments, to state bits, then always calls
     * refreshUi, including for unknown types.
     */
    public void handlePlayerEvent(PlayerEvent playerEvent) {
        switch (playerEvent.type) {
            case 1: // playing
                // A playing event requests an info reload, starts the ticker and clears the
                // paused, ended and not-started bits.
                stateFlag |= STATE_UPDATE_INFO;
                stateFlag |= STATE_PROGRESS_TICKING;
                clearStateFlag(STATE_PAUSED);
                clearStateFlag(STATE_PLAY_ENDED);
                clearStateFlag(STATE_VLC_NOTSTART);
                Logger2.info(this, "onPlayerEvent MSG_PLAYING");
                break;
            case 2: // stopped
                // After a stop, the next startPlay loads the URL again.
                stateFlag |= STATE_PAUSED;
                stateFlag |= STATE_VLC_NOTSTART;
                clearStateFlag(STATE_PROGRESS_TICKING);
                Logger2.info(this, "onPlayerEvent MSG_PLAY_STOPPED");
                break;
            case 3: // time changed
                Logger2.info(this, "onPlayerEvent MSG_PLAY_TIME_CHANGED");
                break;
            case 4: // paused
                stateFlag |= STATE_PAUSED;
                clearStateFlag(STATE_PROGRESS_TICKING);
                if (!Logger2.isDisabled())
                    Logger2.debug(this, "onPlayerEvent  MSG_PLAY_PAUSED");
                break;
            case 5: // buffering
                long buffering = playerEvent.value;
                if (!Logger2.isDisabled()) {
                    Logger2.debug(this, "onPlayerEvent  MSG_PLAY_BUFFERING=%d", buffering);
				}
                // Buffering values below 99 show the bar; 99 and above hide it.
                if (buffering < 99) {
					bufferingBar.setVisibility(View.VISIBLE);
                } else {
                    bufferingBar.setVisibility(View.GONE);
                }
                break;
            case 6: // end
                if (bufferingBar != null) {
                    bufferingBar.setVisibility(View.GONE);
				}
                Logger2.info(this, "onPlayerEvent MSG_PLAY_END");
				boolean drawFrame = false;
                // An end event with 10 seconds or more left is treated as an interruption. For
                // example, with a duration of 120000 and a position of 100000, 20000 remains, so
                // the player is released with its position saved. At 115000 only 5000 remains, so
                // the event counts as completion.
                if (player != null && player.getDuration() - player.getCurrentPosition() >= 10 * 1000) {
                    boolean hasNet = checkNetToast();
                    drawFrame = true;
                }
                if (drawFrame) {
                    releasePlayer();
                    drawLoadingFrame();
				} else {
					// On completion the UI is reset to the start, time is zeroed and a later
					// release saves 0. Landscape is left.
					stateFlag |= STATE_PAUSED;
                    stateFlag |= STATE_VLC_NOTSTART;
					stateFlag |= STATE_PLAY_ENDED;
                    clearStateFlag(STATE_PROGRESS_TICKING);
					time = 0l;
					playbackCompleted = true;
                    if (!isPortrait) {
                        exitLandscapeMode();
                    }
				}
                break;
            case 7: // error
                // The release saves the current position, so the next startPlay resumes from
                // there.
                releasePlayer();
                drawLoadingFrame();
                Logger2.info(this, "onPlayerEvent MSG_PLAY_ERROR");
                break;
            case 8: // hardware decoder error
                releasePlayer();
                drawLoadingFrame();
                Logger2.info(this, "onPlayerEvent MSG_PLAY_HARDDECODERERROR");
                break;
        }
        refreshUi();
    }

	/**
	 * Attached in onResume and removed in onPause, so clicks and seeks are ignored while the
	 * fragment is paused.
	 */
	private void bindListeners() {
		seekBar.setOnSeekBarChangeListener(this);
		playPauseButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
	}

	private void unbindListeners() {
		seekBar.setOnSeekBarChangeListener(null);
		playPauseButton.setOnClickListener(null);
		fullscreenButton.setOnClickListener(null);
        surfaceView.setOnClickListener(null);
	}

    /**
     * Asks the activity to rotate only when the device is currently landscape, then applies the
     * portrait layout if it is not already in place.
     */
    public void requestPortrait(){
        if (getActivity() != null) {
		    Resources res = getResources();
			// 切换到竖屏
			int orientation = res.getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
			applyPortraitLayout();
        }
    }


    /**
     * Does nothing when the layout is already portrait. On an exception isPortrait stays false, so
     * the next refresh tries again.
     */
    private void applyPortraitLayout() {
        if (!isPortrait) {
		    clearFullScreenWindowFlags();
            try {
                videoContainer.setLayoutParams(createPortraitLayoutParams());
                if (player != null){
                    player.setFullScreen(false);
                }
                isPortrait = true;

            } catch (Exception e) {
                Logger2.error(this, e);
            }
        }
    }

    /**
     * Clears the landscape request, restores the portrait layout and locks the activity to
     * portrait. It returns early when the fragment is detached.
     */
    public void lockPortraitOnDestroy() {
        if (getActivity() == null) {
            Logger2.error(this, "Video force lock protrait fail.");
            return;
        }
        if ((stateFlag & STATE_LANDSCAPE) == STATE_LANDSCAPE) {
            clearStateFlag(STATE_LANDSCAPE);
        }


        if (!isPortrait) {
            applyPortraitLayout();
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Asks the activity to rotate only when the device is currently portrait, then applies the
     * fullscreen layout.
     */
    public void requestLandscape(){
        if (getActivity() != null) {
			Resources res = getResources();
			int orientation = res.getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			applyLandscapeLayout();
        }
    }

    /**
     * Does nothing when the layout is already landscape. The player's fullscreen switch is delayed
     * 100 ms after the container resize and skipped if portrait was restored meanwhile.
     */
    private void applyLandscapeLayout() {
        if (isPortrait) {
			setFullScreenWindowFlags();
            try {
                videoContainer.setLayoutParams(createFullScreenLayoutParams());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && !isPortrait) {
                            player.setFullScreen(true);
                            if (!Logger2.isDisabled()) {
								Logger2.debug(this, "applyLandscape  setFullScreenSize");
                            }
                        }
                    }
                }, 100);
                isPortrait = false;
            } catch (Exception e) {
                Logger2.error(this, e);
            }
        }

    }

	/**
	 * Sets FLAG_FULLSCREEN on the window while in landscape; clearFullScreenWindowFlags removes it
	 * again.
	 */
	private void setFullScreenWindowFlags() {
		Window window = getActivity().getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Clears FLAG_FULLSCREEN through the window attributes and also clears FLAG_LAYOUT_NO_LIMITS.
	 */
	private void clearFullScreenWindowFlags() {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getActivity().getWindow().setAttributes(params);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

    /**
     * Colours the text before the slash and the text from the slash on. For example, in
     * "00:12/03:05" the slash is at index 5, so the spans are [0,5) and [5,11). Without a slash
     * setSpan throws, the exception is logged and the text is set without the later span.
     */
    private void colorTimeText() {
        if (timeText != null) {

            String total=timeText.getText().toString();
            SpannableString timeString = new SpannableString(total);
            int index = total.indexOf("/");
            try {
                if (index != 0) {
                    timeString.setSpan(new ForegroundColorSpan(getResources().getColor(com.ixnofen.R.color.common_color_11)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                timeString.setSpan(new ForegroundColorSpan(getResources().getColor(com.ixnofen.R.color.common_color_10)), index, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ex) {
                Logger2.error(this, ex.toString());
            }
            timeText.setText(timeString);

        }
    }

    /**
     * Replaces any earlier listener; null turns the notifications off.
     */
    public void setFullScreenClickListener(FullScrennClickListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Implemented by the host to react when the video enters or leaves fullscreen.
     */
    public interface FullScrennClickListener {
        public void onExitFullScreen();
        public void onEnterFullScreen();
    }

    /**
     * 1 means the non-Wi-Fi prompt may still appear; the dialog's OK sets it to 2 so later checks
     * start playback directly.
     */
    private int networkPromptState = 1;

    /**
     * 处理post来的消息
     */
    private static class MyHandler extends MainThreadHandler {

        /**
         * The weak reference keeps queued messages from holding a destroyed fragment; a cleared
         * reference makes the message a no-op.
         */
        WeakReference<VLCVideoSimpleFragment> fragmentWeakReference;

        public MyHandler(VLCVideoSimpleFragment weakReference) {
            fragmentWeakReference = new WeakReference<>(weakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            VLCVideoSimpleFragment videoFragment = fragmentWeakReference.get();
            if (videoFragment != null) {
                switch (msg.what) {
                    case MSG_CHECK_NET: {
                        // Nothing happens when checkNetToast reports no network.
                        boolean hasNet = videoFragment.checkNetToast();
                        if (hasNet) {
                            // Off Wi-Fi and not yet confirmed, playback starts directly if the
                            // IShenquCore reports playing, or if that core is missing, since
                            // playing defaults to true; otherwise the user is asked.
                            if (videoFragment.networkPromptState == 1 && !NetworkUtils.isWifi(videoFragment.getContext())) {
                                IShenquCore cor = CoreManager.getCore(IShenquCore.class);
                                boolean playing = true;
                                if (cor != null) {
                                    playing = cor.isPlaying();
								}
								if (playing) {
									videoFragment.startPlay();
                                } else {
                                    videoFragment.getLinkDialogManager().showCustomDialog(new OkCancelDialog(videoFragment.getString(R.string.no_wifi_play_video), videoFragment.getString(R.string.str_button_ok), videoFragment.getString(R.string.str_button_cancel), false, new OkCancelDialogListener() {
                                        @Override
                                        public void onCancel() {
                                            // Cancel unmutes the core and does not start playback.
                                            IShenquCore cor = CoreManager.getCore(IShenquCore.class);
                                            if (cor != null) {
                                                cor.setMuted(false);
                                            }
                                        }

                                        @Override
                                        public void onOk() {
                                            if (!Logger2.isDisabled()) {
                                                Logger2.debug("VLCVideoFragment", "==onOk==");
                                            }
                                            // OK mutes the core, starts playback and records the
                                            // confirmation, but only when the core exists.
                                            IShenquCore cor = CoreManager.getCore(IShenquCore.class);
                                            if (cor != null) {
                                                cor.setMuted(true);
                                                videoFragment.startPlay();
                                                videoFragment.networkPromptState = 2;

                                            }
                                        }
                                    }));
                                }
                            } else {
                                // On Wi-Fi, or after an earlier confirmation, playback starts
                                // without asking.
                                videoFragment.startPlay();
                            }

                        }
                        break;
                    }
                }
            }
        }
    }

    private boolean autoPlayEnabled = true;


}
