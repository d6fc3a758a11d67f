/*
 * Plays one video, local or remote, in a SurfaceView through the SDK VideoPlayer. It drives a seek
 * bar, elapsed and remaining time labels, a play/pause control and a loading spinner from the
 * player's messages. Path, URL and origin come from the newInstance arguments, or from saved state
 * after recreation, and onCreateView builds the views before creating and starting the player. The
 * lifecycle hooks pause and resume the player in onPause/onResume and release it in onDestroyView,
 * while onPlayerMessage handles every state change and sets the seek bar range and the time
 * labels.
 */
package com.yy.peiwan.widget.choosevideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.common.util.AppContextHolder;
import com.yy.common.util.FP;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.player.PlayerListener;
import com.yy.mobile.sdkwrapper.player.PlayerMessage;
import com.yy.mobile.sdkwrapper.player.VideoPlayer;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.widget.choosevideo.presenter.VideoPlayPresenter;

import java.io.File;

public class VideoPlayFragment extends BaseMvpFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerListener, IVideoPlayFragment {

    public static final int SECONDS_PER_HOUR = 60 * 60;
    public static final int SECONDS_PER_MINUTE = 60;
    private String url;
    private String path;
    private String playUrl;
    private SurfaceView surfaceView;
    private View rootView;

    RotateImageView stateImage;
    TextView stateText;
    private View stateContent;
    /**
     * Wall-clock time in milliseconds at which the latest buffering began, that is, the message
     * with percent 0.
     */
    private long bufferStartTime;

    private SeekBar progressBar;
    private TextView restTimeText;
    private TextView playTimeText;
    private View controlRoot;
    private ImageView playControl;
    private View playButton;
    private int isFrom;

    /**
     * Set only when onPause actually paused a playing video, so onResume restarts only what was
     * playing.
     */
    private boolean wasPlayingBeforePause;

    private VideoPlayer player;
    /**
     * Length reported by the player once prepared; used as the seek bar maximum and to compute the
     * remaining time.
     */
    int duration;

    @Override
    protected BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    public static VideoPlayFragment newInstance(String path, String url, int isFrom) {
        VideoPlayFragment f = new VideoPlayFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("url", url);
        bundle.putInt("isFrom", isFrom);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, saved state wins over the arguments; both use the same three keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            url = savedInstanceState.getString("url");
            isFrom = savedInstanceState.getInt("isFrom");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                path = bundle.getString("path");
                url = bundle.getString("url");
                isFrom = bundle.getInt("isFrom");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        initViews();
        // initViews must run first, because it finds the views that the player listener writes to
        // when messages arrive.
        initPlayer();
        return rootView;
    }

    private void initPlayer() {
        surfaceView = rootView.findViewById(R.id.moment_video_play_view);
        player = VideoPlayer.PlayerFactory.create(getContext(), null, surfaceView);
        player.setListener(this);
        // A local path is preferred and the URL is used only when the path is empty. With neither,
        // the host activity is finished and nothing is played, even though the player has already
        // been created.
        if (!FP.empty(path)) {
            playUrl = path;
        } else {
            if (FP.empty(url)) {
                getActivity().finish();
                return;
            }
            playUrl = url;
        }
        // 3: network source, 0: local file
        if (playUrl != null && (playUrl.startsWith("http") || playUrl.startsWith("https"))) {
            player.setSourceType(3);
        } else {
            player.setSourceType(0);
        }
        // The SDK log is written to a sdklog folder under the app's root directory.
        player.setLogPath(AppContextHolder.getInstance().getRootDir().getAbsolutePath() + File.separator + "/sdklog", "playercore.txt");
        player.startPlay(this.playUrl);
        surfaceView.setOnClickListener(this);
    }

    private void initViews() {
        stateImage = rootView.findViewById(com.yy.core.R.id.state_img);
        stateText = rootView.findViewById(com.yy.core.R.id.state_text);
        stateContent = rootView.findViewById(com.yy.core.R.id.state_content_rl);
        // The spinner shows from the start until the player reports that it is prepared or that
        // buffering is complete.
        showStateView();
        restTimeText = rootView.findViewById(R.id.rest_time);
        playTimeText = rootView.findViewById(R.id.play_time);
        progressBar = rootView.findViewById(R.id.mediacontroller_progress);
        progressBar.setOnSeekBarChangeListener(this);
        controlRoot = rootView.findViewById(R.id.control_root);
        playControl = rootView.findViewById(R.id.play_control);
        playControl.setOnClickListener(this);
        playButton = rootView.findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        // The seek bar and play controls are made visible only for the preview origin; other
        // origins keep the layout's default visibility.
        if(isFrom == VideoPlayActivity.FROM_PREVIEW){
            controlRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player.isPlaying()){
            player.pause();
            wasPlayingBeforePause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlayingBeforePause){
            player.resume();
            wasPlayingBeforePause = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("path", path);
        outState.putInt("isFrom", isFrom);
    }

    protected VideoPlayPresenter createVideoPresenter() {
        return new VideoPlayPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the player only if it is playing, then always releases it, pairing with the player
        // created in each onCreateView.
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int process = seekBar.getProgress();
        // Releasing the thumb at the very end seeks two units short of the maximum, e.g. a max of
        // 30000 seeks to 29998. Playback then resumes whether or not it was paused.
        if (process == seekBar.getMax()) {
            process = process - 2;
        }
        player.seekTo(process);
        player.resume();
    }

    @Override
    public void onClick(View v) {
        // Tapping the small control or the video itself toggles pause and resume; the large play
        // button only resumes.
        if (v == playControl || v == surfaceView) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.resume();
            }
        } else if (v == playButton) {
            player.resume();
        }
    }

    public String formatTime(int time) {

        // Splits the seconds into hours, minutes and seconds, pads each to two digits and drops
        // the hours when zero: 3725 gives "01:02:05" and 65 gives "01:05".
        if (time == 0) {
            return "00:00";
        }
        int hours = time / SECONDS_PER_HOUR;
        int remainder = time - hours * SECONDS_PER_HOUR;
        int minutes = remainder / SECONDS_PER_MINUTE;
        int seconds = remainder - minutes * SECONDS_PER_MINUTE;
        StringBuilder timeText = new StringBuilder();
        if (hours > 0) {
            timeText.append(formatTwoDigits(hours)).append(":");
        }
        timeText.append(formatTwoDigits(minutes)).append(":").append(formatTwoDigits(seconds));
        return timeText.toString();
    }

    public String formatTwoDigits(int time) {
        // Pads only single-digit values: 7 becomes "07" and 12 stays "12".
        return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
    }

    public void onPlayerMessage(PlayerMessage playerMessage) {
        switch (playerMessage.state) {
            case 1: // prepared: duration is known
                hideStateView2();
                // The seek bar uses the player's position units directly, while the labels divide
                // them by 1000 before formatting them as seconds. The remaining time gets a
                // leading minus sign.
                duration = (int) player.getDuration();
                progressBar.setMax(duration);
                restTimeText.setText("-" + formatTime((int) ((duration - player.getCurrentPosition()) / 1000)));
                playTimeText.setText(formatTime((int) (player.getCurrentPosition() / 1000)));
                break;
            case 2:
                // In this state, as in states 4 and 6, the large play button appears and the small
                // control switches to the play icon.
                playButton.setVisibility(View.VISIBLE);
                playControl.setImageResource(R.drawable.video_play_small);
                break;
            case 3: // playing: update progress
                progressBar.setProgress((int) player.getCurrentPosition());
                restTimeText.setText("-" + formatTime((int) ((duration - player.getCurrentPosition()) / 1000)));
                playTimeText.setText(formatTime((int) (player.getCurrentPosition() / 1000)));
                // Secondary progress marks how far the player has buffered, taken from the
                // message's bufferedPosition.
                progressBar.setSecondaryProgress((int) playerMessage.bufferedPosition);
                playControl.setImageResource(R.drawable.video_puse);
                playButton.setVisibility(View.INVISIBLE);
                break;
            case 4:
                playButton.setVisibility(View.VISIBLE);
                playControl.setImageResource(R.drawable.video_play_small);
                break;
            case 5: // buffering: show the loading view if it lasts a second or more
                // Example: percent 0 at t=0 followed by percent 40 at t=1200 ms shows the spinner,
                // but percent 40 at t=600 ms does not. Any percent above 99 hides it.
                if (playerMessage.percent == 0) {
                    bufferStartTime = System.currentTimeMillis();
                } else if (playerMessage.percent <= 99) {
                    long bufferEndTime = System.currentTimeMillis();
                    if (bufferEndTime - bufferStartTime >= 1000) {
                        showStateView();
                    }
                } else {
                    hideStateView2();
                }
                break;
            case 6:
                playButton.setVisibility(View.VISIBLE);
                playControl.setImageResource(R.drawable.video_play_small);
                break;
        }
    }

    private void showStateView() {
        // Rotation starts only on a change from hidden to visible, so repeated calls while
        // buffering don't restart it.
        if (stateContent.getVisibility() != View.VISIBLE) {
            stateImage.startRotate();
        }
        stateContent.setVisibility(View.VISIBLE);
    }

    private void hideStateView2() {
        // Always hides the view and stops the rotation, even if the view is already hidden.
        stateContent.setVisibility(View.INVISIBLE);
        stateImage.stopRotate();
    }
}
