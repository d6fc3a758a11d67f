/*
 * Drives a matching screen that pairs the user with a host and then sends them into a live room.
 * start registers two event-bus listeners, restores the saved team-up request and the level list
 * from config, and sets the start button. A match request fills the request with the current
 * user's avatar and nick, sends it, and arms a five-second timer that shows the failed state
 * unless a result-0 response cancels it first. A matched response is kept in teamUpResponse, which
 * gotoLiveRoom later reads, either when the countdown ends or when the user clicks. finalize
 * releases the subscriptions and both timers.
 */
package com.yy.mobile.ui.playwithmc.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.playwithmc.ui.IPlayWithMCView;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.config.model.Data;
import com.garvato.core.foundation.IAppBasicsConfigCore;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.playwithmc.IPlayWithMCCore;
import com.garvato.core.playwithmc.PlayWithMCProtocol;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlayWithMCPresenter {
    private static final String TAG = "PlayWithMCPresenter";
    /**
     * Delay between sending a match request and onRequestTimeout being posted, unless a result-0
     * response cancels the timer first.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 5000L;
    /**
     * Total countdown length; with the 1000 ms tick interval, onTick shows whole seconds.
     */
    private static final long COUNT_DOWN_MILLIS = 5000L;
    // 匹配请求超时计时器
    private Timer requestTimer;
    /**
     * Set only by startCountDown; cancelCountDown does nothing while it is still null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Bound to the main looper so that work from the Timer thread is posted back to the UI thread
     * before it touches the view.
     */
    private Handler mainHandler;

    /**
     * Holds both bus subscriptions made in registerResponseListeners so disposeSubscriptions can
     * release them.
     */
    private List<Disposable> disposables = new ArrayList<>();

    private IPlayWithMCView view;
    private Context context;

    /**
     * start replaces this with the request returned by loadUserTeamUpReq, so the instance made in
     * the constructor is only used until start runs.
     */
    private PlayWithMCProtocol.UserTeamUpReq teamUpRequest;
    /**
     * Null until a response with result 0, state 1 and a nonzero sid arrives; gotoLiveRoom returns
     * early while it is null.
     */
    private PlayWithMCProtocol.UserTeamUpResp teamUpResponse;

    public PlayWithMCPresenter(IPlayWithMCView view) {
        this.view = view;
        this.context = view.getContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        teamUpRequest = new PlayWithMCProtocol.UserTeamUpReq();
    }

    /**
     * Listeners are registered before any request can be sent. The view is reset to the idle
     * state, and the saved request is loaded before its platform and level are read from it.
     */
    public void start() {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0001");
        registerResponseListeners();
        view.hideMatching();
        view.hideMatchFailed();
        view.hideMatchLayout();
        view.showIdleState();
        teamUpRequest = ICoreManagerBase.getCore(IPlayWithMCCore.class).loadUserTeamUpReq(context);
        // registerListener returns the current config at once, which is applied below; the
        // listener reapplies the level list on each later update and rechecks the button.
        Data data = ICoreManagerBase.getCore(IAppBasicsConfigCore.class).registerListener(
                new IAppBasicsConfigCore.IAppBasicsConfigListener() {
                    @Override
                    public void onUpdate(Data data) {
                        Logger2.info(TAG, "config update :" + data.playWithMcList, new Object[0]);
                        view.setLevelList(data.playWithMcList);
                        refreshStartButton();
                    }
                });
        view.setLevelList(data.playWithMcList);
        // The saved platform and level are pushed into the view before refreshStartButton reads
        // them back, so a saved choice enables the button again.
        view.setPlatform(teamUpRequest.loginType.intValue());
        view.setLevel(teamUpRequest.rank.intValue());
        refreshStartButton();
    }

    @Override
    public void finalize() {
        disposeSubscriptions();
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        cancelCountDown();
    }

    public void onRetryMatch() {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0002");

        // Reports the platform as key1: loginType 1 gives "2", any other value gives "1", so
        // loginType 2 is reported as "1".
        int loginType = teamUpRequest.loginType.intValue();
        Map map = new HashMap();
        if (loginType == 1) {
            map.put("key1", "2");
        } else {
            map.put("key1", "1");
        }

        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0008", map);

        // Reports the rank as its decimal string; for example, rank 5 is sent as "5".
        int rank = teamUpRequest.rank.intValue();
        map = new HashMap();
        map.put("key1", String.valueOf(rank));

        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0009", map);
        requestMatch(false);
    }

    public void onStartMatch() {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0006");
        requestMatch(true);
    }

    /**
     * Switches the view to matching, then completes the request with the current user's avatar and
     * nick and sends it. With no current user, only a warning is logged, but the timeout is still
     * armed, so the failed state appears after five seconds.
     */
    private void requestMatch(boolean newMatch) {
        view.hideLevelChooser();
        view.hideMatchFailed();
        view.showMatching();
        UserInfo user = ICoreManagerBase.getUserCore().getCurrentUserInfo();
        if (user != null) {
            teamUpRequest.avatar = user.iconUrl;
            teamUpRequest.nick = user.nickName;
            ICoreManagerBase.getCore(IPlayWithMCCore.class).sendUserTeamUpReq(teamUpRequest);
        } else {
            Logger2.warn(TAG, "user == null: " + (null == user), new Object[0]);
        }
        // Each call makes a new Timer and overwrites requestTimer; the response handler cancels
        // whichever timer is stored at that moment.
        startRequestTimeout();
    }

    /**
     * The view returns -1 for an unchosen level or platform. Only when both are chosen are they
     * written into the request as Uint32, saved, and the button enabled in black; otherwise it is
     * grey and not clickable.
     */
    public void refreshStartButton() {
        int level = view.getLevel();
        int platform = view.getPlatform();
        if (level != -1 && platform != -1) {
            teamUpRequest.rank = new Uint32(level);
            teamUpRequest.loginType = new Uint32(platform);
            ICoreManagerBase.getCore(IPlayWithMCCore.class).saveUserTeamUpReq(context, teamUpRequest);
            view.setMatchButton(R.string.play_with_mc_start_matching, Color.BLACK, R.drawable.bg_round_corner_start_btn, true);
        } else {
            view.setMatchButton(R.string.play_with_mc_start_matching, 0xFFBBBBBB, R.drawable.bg_round_corner_start_btn_unclickable, false);
        }
    }

    /**
     * Counts down from 5000 ms in 1000 ms ticks. Integer division truncates, so 4980 ms left shows
     * as "(4s)". When it finishes, it enters the room the same way a click does.
     */
    public void startCountDown() {
        Logger2.info(TAG, "countDownToLiveRoom", new Object[0]);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int sceond = (int) (millisUntilFinished / 1000);
                Logger2.info(TAG, "count down timmer : " + sceond, new Object[0]);
                view.setMatchButton(context.getText(R.string.play_with_mc_into_liveroom) + " (" + sceond + "s)", 0xFF333333, R.drawable.bg_round_corner_start_btn, true);
            }

            @Override
            public void onFinish() {
                gotoLiveRoom();
            }
        };
        countDownTimer.start();
    }

    public void onEnterLiveRoomClick() {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0005");
        gotoLiveRoom();
    }

    /**
     * Joins only when the live plugin core exists and both sid and ssid are nonzero; otherwise it
     * does nothing beyond logging.
     */
    private void gotoLiveRoom() {
        if (teamUpResponse == null) {
            Logger2.warn(TAG, "gotoLiveRoom mUserTeamUpResponse == null", new Object[0]);
            return;
        }
        int sid = teamUpResponse.sid.intValue();
        int ssid = teamUpResponse.ssid.intValue();
        String login_extra = teamUpResponse.extra;
        int login_type = teamUpResponse.reserved1.intValue();

        Logger2.info(TAG, "进入直播间: sid: " + sid + "  ssid: " + ssid, new Object[0]);

        if ((null != ICoreManagerBase.getCore(ILivePluginCore.class) && sid != 0 && ssid != 0)) {
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0007");

            // The screen is finished before the into-channel request is sent and the channel is
            // joined, which uses the stored context.
            view.finish();

            PlayWithMCProtocol.UserIntoChannelReq userIntoChannelReq = new PlayWithMCProtocol.UserIntoChannelReq();
            userIntoChannelReq.userAid = teamUpResponse.uid;
            ICoreManagerBase.getCore(IPlayWithMCCore.class).sendUserIntoChannelReq(userIntoChannelReq);
            HashMap<String, String> tmpMapBiData = new HashMap<>();
            // reserved1 chooses the label sent with the join: 1 gives QQ and 2 gives WeChat, each
            // with extra as the account; any other value sends an empty map.
            if (login_type == 1) {
                tmpMapBiData.put("loginType", "QQ");
                tmpMapBiData.put("account", login_extra);
            } else if (login_type == 2) {
                tmpMapBiData.put("loginType", "微信");
                tmpMapBiData.put("account", login_extra);
            }
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, String.valueOf(sid), String.valueOf(ssid), "PlayWithMCPresenter", tmpMapBiData);
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * TimerTask runs on the Timer's own thread, so the timeout is posted through mainHandler and
     * the view calls happen on the UI thread.
     */
    private void startRequestTimeout() {
        requestTimer = new Timer("REQUEST_TIME_OUT");
        requestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestTimeout();
                    }
                });
            }
        }, REQUEST_TIMEOUT_MILLIS);
    }

    /**
     * Used both by the timer and by a result-0 response that is not a match; it reports the event
     * and shows the failed state.
     */
    private void onRequestTimeout() {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0004");
        view.hideMatching();
        view.showMatchFailed();
    }

    private void onMatchFound(String nick, String avatar) {
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "53702", "0003");
        view.hideMatching();
        view.showMatchSuccess(nick, avatar);
    }

    private void registerResponseListeners() {
        // Responses are observed on the main thread, so the handlers may update the view directly.
        Disposable subscription = EventBus.getDefault().register(PlayWithMCProtocol.UserTeamUpResp.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayWithMCProtocol.UserTeamUpResp>() {
            @Override
            public void accept(@NonNull PlayWithMCProtocol.UserTeamUpResp userTeamUpResp) throws Exception {
                handleResponse(userTeamUpResp);
            }

            public void handleResponse(@NonNull PlayWithMCProtocol.UserTeamUpResp event) throws Exception {
                // Result 0 cancels the timeout. A nonzero result is only logged and leaves the
                // timer running, so the failed state still appears when it fires.
                if (event.result.intValue() == 0) {
                    Logger2.info(TAG, "UserTeamUpResp: " + event, new Object[0]);
                    requestTimer.cancel();
                    // State 1 with a nonzero sid counts as a match and is stored for gotoLiveRoom;
                    // any other state, or sid 0, shows the failed state at once instead of waiting
                    // for the timer.
                    if (event.state.intValue() == 1 && event.sid.intValue() != 0) {
                        teamUpResponse = event;
                        String nick = event.uname;
                        String avatar = event.avatar;
                        onMatchFound(nick, avatar);
                    } else {
                        onRequestTimeout();
                    }
                } else {
                    Logger2.warn(TAG, "UserTeamUpResp error: " + event, new Object[0]);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) throws Exception {
                Logger2.error(TAG, "register UserTeamUpResp error :", throwable, new Object[0]);
            }
        });
        disposables.add(subscription);

        // Second subscription: it only logs TeamUpResp results and changes no presenter state.
        subscription = EventBus.getDefault().register(PlayWithMCProtocol.TeamUpResp.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayWithMCProtocol.TeamUpResp>() {
            @Override
            public void accept(@NonNull PlayWithMCProtocol.TeamUpResp teamUpResp) throws Exception {
                handleTeamUpResponse(teamUpResp);
            }

            public void handleTeamUpResponse(@NonNull PlayWithMCProtocol.TeamUpResp event) throws Exception {
                if (event.result.intValue() == 0) {
                    Logger2.info(TAG, "TeamUpResp: " + event, new Object[0]);
                    if (event.state.intValue() == 0) {
                    }
                } else {
                    Logger2.warn(TAG, "TeamUpResp error: " + event, new Object[0]);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                handleTeamUpError(throwable);
            }

            public void handleTeamUpError(@NonNull Throwable throwable) throws Exception {
                Logger2.error(TAG, "register TeamUpResp error :", throwable, new Object[0]);
            }
        });
        disposables.add(subscription);
    }

    /**
     * The isDisposed check means a second call disposes nothing new, and null entries are skipped.
     */
    private void disposeSubscriptions() {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

        }
    }
}
