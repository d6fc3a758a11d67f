/*
 * Shows a seven-day sign-in strip as a horizontal list of RewardItemView cells, with a button that
 * signs in on the server and then opens a reward dialog. setData wraps each day's SignData as a
 * cell and picks which of the two buttons is visible from today's status. A click checks the
 * network, reports a statistic and calls SignModel.sign off the main thread. On success it marks
 * today's entry as received, refreshes that cell and shows SignFloatView, or SignFloatSevenDayView
 * on day seven. The SignData objects are shared by signDataArray, the cells and this view, so a
 * status change here is drawn when the cell is rebound, and closing the dialog posts the reward
 * amount on the EventBus.
 */
package com.yy.mobile.ui.task.reward;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.notify.NotifySwitchGuider;
import com.yy.mobile.ui.rxevents.OnSignRewardEvent;
import com.yy.mobile.ui.notify.NotificationPermissionChecker;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.HttpResult;
import com.garvato.core.bean.SignData;
import com.garvato.core.statistic.IHiidoStatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import yang.brickfw.BrickInfo;
import yang.brickfw.BrickRecyclerView;
import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

/**
 * Registered under the same brick key that DailyRewardViewHolder and the setData annotation use,
 * so the three must stay in step.
 */
@BrickView("DailyRewardView")
public class DailyRewardView extends LinearLayout implements IDecoration {

    public static final String TAG = "DailyRewardView";

    /**
     * One model per view; it supplies the sign request used by the receive click.
     */
    private SignModel model = new SignModel();

    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.tv_receive)
    TextView tvReceive;

    @BindView(R.id.tv_receive_complete)
    TextView tvReceiveComplete;

    @BindView(R.id.brick)
    BrickRecyclerView brickRecycler;

    /**
     * Rebuilt on every setData; each extra is the same SignData object held in signDataArray,
     * which is how markTodayReceived's status edit reaches the cell.
     */
    private List<BrickInfo> brickInfos = new ArrayList<>();

    /**
     * Kept so showRewardDialog can find today's position and coin amount after the request
     * succeeds.
     */
    private SignData[] signDataArray;

    private Context context;

    public DailyRewardView(Context context) {
        super(context);
        init(context);
    }

    public DailyRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as the parent attaches the layout and returns this view, so the bind
        // below finds the children inside it.
        View view = inflate(context, R.layout.view_daily_reward, this);
        ButterKnife.bind(this, view);
        brickRecycler.setEventHandler(this);
        brickRecycler.setOrientation(HORIZONTAL);
    }

    @SetBrickData("DailyRewardView")
    void setData(SignData[] signDataList) {
        // Needs at least seven entries: indexes 0 to 6 are read, so a shorter array throws
        // ArrayIndexOutOfBoundsException. Any entries past the seventh get no cell but stay in
        // signDataArray for the dialog scan.
        signDataArray = signDataList;
        brickInfos.clear();
        for (int i = 0; i < 7; ++i) {
            BrickInfo brickInfo = new BrickInfo("RewardItemView", signDataList[i]);
            brickInfos.add(brickInfo);
        }
        brickRecycler.setBrickList(brickInfos);
        // Runs after the list is rebuilt, because getTodayStatus reads brickInfos.
        updateReceiveButtons();
    }

    @OnClick(R.id.tv_receive)
    void onClickReceiveReward() {
        // When offline, only the toast is shown; no statistic is reported and no request is made.
        final boolean hasNet = NetworkUtils.isNetworkAvailable(getContext());
        if (!hasNet) {
            ToastUtil.showPlainToastRes(R.string.no_network_warning_text);
            return;
        }
        // Reported before the request, so the event is counted even when signing fails.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"20201","0005");
        // The request runs on the io scheduler and its callbacks run on the main thread, which
        // both callbacks need because they touch views and show a dialog.
        model.sign()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HttpResult>() {
                @Override
                public void accept(HttpResult httpResult) throws Exception {
                    Logger2.info(TAG, "sign result: " + httpResult);
                    // Any emitted result counts as success; its contents are only logged.
                    markTodayReceived();
                    showRewardDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger2.error(TAG, "sign throwable: " + throwable);
                    // On failure today's status and the buttons are left as they were, so the user
                    // can tap again.
                    Toast.makeText(getContext(), "签到失败，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Returns the status of the first entry flagged isToday. With no such entry or an empty list
     * it returns 0, which keeps the receive button visible.
     */
    private int getTodayStatus() {
        for (BrickInfo brickInfo : brickInfos) {
            SignData signData = (SignData) brickInfo.getExtra();
            if (signData.isToday) {
                return signData.status;
            }
        }
        return 0;
    }

    /**
     * Changes only an entry that is today and still at status 0. For example, with statuses [1, 1,
     * 0*, 0, …] where * is today, index 2 becomes 1, cell 2 is redrawn and the buttons swap. An
     * entry that is already received is left alone and nothing is refreshed.
     */
    private void markTodayReceived() {
        for (BrickInfo brickInfo : brickInfos) {
            SignData signData = (SignData) brickInfo.getExtra();
            if (signData.isToday && signData.status == 0) {
                signData.status = 1;
                brickRecycler.updateItem(brickInfos.indexOf(brickInfo));
                updateReceiveButtons();
                break;
            }
        }
    }

    private void updateReceiveButtons() {
        if (getTodayStatus() == 0) {
            tvReceive.setVisibility(VISIBLE);
            tvReceiveComplete.setVisibility(GONE);
        } else {
            tvReceive.setVisibility(GONE);
            tvReceiveComplete.setVisibility(VISIBLE);
        }
    }

    private void postRewardEvent(int reward) {
        final OnSignRewardEvent event = new OnSignRewardEvent(reward);
        EventBus.getDefault().post(event);
    }

    /**
     * Takes the day number as today's 1-based index and the coin amount from that entry. If today
     * is at index 3, signDays is 4 and SignFloatView shows day 4; at index 6, signDays is 7 and
     * the seven-day view is used. With no today entry it shows day 1 with 0 coins.
     */
    private void showRewardDialog() {
        // Day number of today's entry (1-based); stays 1 when no entry is marked as today
        int melonCoin = 0;
        int signDays = 1;
        for (int i = 0; i < signDataArray.length; i++) {
            SignData signData = signDataArray[i];
            if (signData.isToday) {
                signDays = i + 1;
                melonCoin = signData.melonCoin;
                break;
            }
        }

        // The dialog is shown first and its content view is set in the branch below.
        final Dialog dialog = new Dialog(getContext(), com.ixnofen.R.style.Dialog_Fullscreen);
        dialog.show();

        if (signDays == 7) {
            SignFloatSevenDayView signFloatSevenDayView = new SignFloatSevenDayView(getContext());
            signFloatSevenDayView.setData(melonCoin);
            // Copied into a final local so the anonymous callback can capture it.
            final int myMelonCoin = melonCoin;
            signFloatSevenDayView.setOkCallback(new SignFloatSevenDayView.OKClickCallback() {
                @Override
                public void onOkClick() {
                    // Dismisses the dialog before posting, so listeners get the amount after the
                    // dialog is gone.
                    dialog.dismiss();
                    postRewardEvent(myMelonCoin);
                }
            });
            dialog.setContentView(signFloatSevenDayView);
        } else {
            SignFloatView signFloatView = new SignFloatView(getContext());
            signFloatView.setDayInfo(signDays, melonCoin);
            final int myMelonCoin = melonCoin;
            signFloatView.setOkCallback(new SignFloatView.OKClickCallback() {
                @Override
                public void onOkClick() {
                    dialog.dismiss();
                    postRewardEvent(myMelonCoin);
                    // A stored true means the guide was already offered, so nothing more happens
                    // after the reward is posted.
                    if (PreferenceManager2.getDefault().getBoolean("is_push_guide_shown", false)) {
                        return ;
                    }

                    // Offer the notification switch guide once, only while notifications are off
                    boolean isNotifyEnable = (NotificationPermissionChecker.isNotificationEnabled(context) != 0);
                    if (!isNotifyEnable) {
                        boolean isPushShowed = PreferenceManager2.getDefault().getBoolean("is_push_guide_shown", false);
                        if (!isPushShowed) {
                            // The flag is saved before the guide opens, so it is offered at most
                            // once for as long as the preference persists.
                            PreferenceManager2.getDefault().putBoolean("is_push_guide_shown", true);
                            NotifySwitchGuider.showNotifySwitchGuider(context, context.getString(R.string.notification_guider_msg_award));
                        }
                    }
                }
            });
            dialog.setContentView(signFloatView);
        }
    }

    @Override
    public void updateDecoration(DecorationInfo decorationInfo) {
        // Sets the divider above this item to a fixed color and to 15dp converted to pixels.
        decorationInfo.setDividerTop(0xf5f5f5, PixelUtil.dpToPxFromSystem(15));
    }
}
