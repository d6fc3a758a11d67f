/*
 * Renders one task row as a brick view and handles its two action buttons. setData picks a
 * coin-style or red-packet layout from the task's startTime and calls refreshProgressState, which
 * shows exactly one of the prepare, reward, complete and examine widgets according to status for
 * statuses 0 to 2. A prepare click either hands blocked or phone-state cases to the injected event
 * handler, or navigates to the task URL and reports a statistics event. A reward click requests
 * the reward on an IO thread and, back on the main thread, shows a dialog, marks the claimed task
 * complete, refreshes the row if it is still bound to that task and posts a reward event. The
 * mutable task field is shared by binding, click handling and the asynchronous callbacks.
 */
package com.yy.mobile.ui.task.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.notify.NotifySwitchGuider;
import com.yy.mobile.ui.rxevents.OnTaskRewardEvent;
import com.yy.mobile.ui.notify.NotificationPermissionChecker;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AcitveTask;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.MobileMaskUtis;
import com.garvato.core.bean.TaskRewardResult;
import com.garvato.core.server.TaskRequestCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import yang.brickfw.BrickEventHandler;
import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IBrickEventHandler;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

@BrickView("TaskItemView")
public class TaskItemView extends LinearLayout implements View.OnClickListener, IDecoration {

    /**
     * Passed to the event handler together with the phone state when task 1004 cannot proceed.
     */
    public final static int EVENT_ILLEGAL_PHONE_STATE = 0;
    /**
     * Passed with no extra data when the task id falls in one of the blocked ranges.
     */
    public final static int EVENT_TASK_BLOCKED = 1;
    public final static String TAG = "TaskItemView";

    @BindView(R.id.img_icon)
    ImageView mImageIcon;
    @BindView(R.id.tv_task_value)
    TextView mTaskValue;
    @BindView(R.id.tv_task_content)
    TextView mTaskContent;
    @BindView(R.id.tv_task_description)
    TextView mTaskDescription;
    @BindView(R.id.tv_task_reward)
    TextView mTaskReward;
    @BindView(R.id.tv_task_prepare)
    TextView mTaskPrepare;
    @BindView(R.id.iv_task_complete)
    ImageView mTaskComplete;
    @BindView(R.id.tv_task_examine)
    TextView mTaskExamine;

    /**
     * Replaced on every successful setData, so a recycled view may hold a different task by the
     * time a reward request returns.
     */
    private AcitveTask task;
    private String taskUrl;
    private int taskType;
    /**
     * Kept for the reward dialog's callback, which reads preferences and shows the notification
     * guide with it.
     */
    private Context context;

    /**
     * Injected by the brick framework; only the prepare branch uses it, and only for blocked or
     * phone-state cases.
     */
    @BrickEventHandler("TaskItemView") IBrickEventHandler eventHandler;

    public TaskItemView(Context context) {
        super(context);
        initView(context);
    }

    public TaskItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Binds the annotated widget fields to the inflated layout; every setter below
        // dereferences them, so this must run before setData.
        ButterKnife.bind(TaskItemView.this, inflate(context, R.layout.view_item_task, this));
    }

    @SetBrickData("TaskItemView")
    void setData(Object object) {
        // Data that is not an AcitveTask is ignored and the row keeps its previous content and
        // task.
        if (object == null || !(object instanceof AcitveTask))
            return;
        task = (AcitveTask) object;
        // The layout is selected by the task's startTime: 1 gives the coin layout, 2 the
        // red-packet layout, and any other value is logged while the widgets keep their previous
        // state.
        taskType = task.startTime;
        switch (taskType) {
            case 1:
                setNoobTaskItem(task);
                break;
            case 2:
                setPacketItem(task);
                break;
            default:
                Logger2.error(this, "unrecognized task:" + task.taskId);
                break;
        }
    }

    private void setNoobTaskItem(AcitveTask task) {
        mTaskValue.setVisibility(View.VISIBLE);
        // The coin layout shows the task's priority as the number beside the icon.
        mTaskValue.setText(String.valueOf(task.priority) );
        mTaskContent.setText(task.title);
        mTaskDescription.setText(task.content);
        taskUrl = task.url;
        mImageIcon.setImageResource(R.drawable.task_ico_melongoldbig100);
        refreshProgressState();
    }

    private void setPacketItem(AcitveTask task) {
        // The red-packet layout hides the number and uses its own icon.
        mTaskValue.setVisibility(View.GONE);
        mImageIcon.setImageResource(R.drawable.task_ico_redpakcet100);
        mTaskContent.setText(task.title);
        mTaskDescription.setText(task.content);
        taskUrl = task.url;
        refreshProgressState();
    }

    @Override
    public void updateDecoration(DecorationInfo decorationInfo) {
        // Divider under each row, thickness 1 passed without dp conversion and indented 80dp on
        // the left.
        decorationInfo.setDividerBottom(0xEDEDED, 1);
        decorationInfo.getBottomDecorationItem().setLeftMargin(PixelUtil.dpToPxFromSystem(80));
    }

    @Override
    @OnClick({R.id.tv_task_prepare, R.id.tv_task_reward})
    public void onClick(View v) {
        // Checked before either branch, so with no network a click only shows a toast.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showPlainToastRes(R.string.no_network_warning_text);
            return;
        }
        // Filled only by the branches that send it with their statistics event.
        Property property = new Property();
        switch (v.getId()) {
            case R.id.tv_task_prepare:
                // Task 1004 depends on the user's phone state; states 2, 3 and 4 go to the handler
                // with the state and skip both navigation and reporting.
                if (task.taskId == 1004) {
                    int phoneState = getPhoneState();
                    if(phoneState == 2 ||
                            phoneState == 3 ||
                            phoneState == 4){
                        Logger2.info(TAG, "Phone Illegal state:" + phoneState);
                        eventHandler.handleBrickEvent(EVENT_ILLEGAL_PHONE_STATE, phoneState);
                        break;
                    }
                }
                // Ids 1005 to 1999 and 2003 to 2999 are blocked, e.g. 1005 and 2003 are blocked,
                // while 1004 and 2001 continue to navigation.
                if((task.taskId > 1004 && task.taskId < 2000)
                || (task.taskId > 2002 && task.taskId < 3000)){
                    eventHandler.handleBrickEvent(EVENT_TASK_BLOCKED);
                    break;
                }
                // As in the banner, this requires an Activity context.
                NavRestHandler.getInstance().navigateWithCallBack((Activity) getContext(), taskUrl, null, null);
                // Task 1002 reports its own event code without a property; every other task
                // reports its id modulo 1000 under a code chosen by startTime.
                if(task.taskId == 1002){
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("key1","2");
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0004");
                } else {
                    // Example: task 2003 gives "3", and task 1001 gives "1".
                    property.putString("key1", "" + task.taskId % 1000);
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", task.startTime == 1 ? "0007":"0009", property);
                }
                break;
            case R.id.tv_task_reward:
                property.putString("key1", "" + task.taskId % 1000);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", task.startTime == 1 ? "0006":"0008", property);
                // The task is captured at click time so the response updates the task that was
                // claimed even if the view has been rebound since.
                final AcitveTask claimedTask = task;
                // The request runs on the IO scheduler and results arrive on the main thread,
                // where the dialog and widget changes happen.
                TaskRequestCore.getInstance().getTaskReward(claimedTask.taskId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TaskRewardResult>() {
                            @Override
                            public void accept(TaskRewardResult result) throws Exception {
                                onRewardSuccess(result);
                            }

                            public void onRewardSuccess(TaskRewardResult data) throws Exception {
                                Logger2.info(TAG, "getTaskReward result: " + data);
                                // The dialog is skipped when the activity is finishing, but the
                                // status change and reward event still happen.
                                if (!((Activity) getContext()).isFinishing()) {
                                    showRewardDialog(data);
                                }
                                // Status 2 is the state refreshProgressState shows as complete.
                                claimedTask.status = 2;
                                // Refreshes only if this view still shows the claimed task, so a
                                // recycled row is not overwritten.
                                if (claimedTask == task) {
                                    refreshProgressState();
                                }
                                // Tells subscribers how much was added so they can update.
                                postRewardEvent(data.addGb);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                onRewardError(error);
                            }

                            /**
                             * 领取奖励接口异常
                             */
                            public void onRewardError(Throwable throwable) throws Exception {
                                // Failures are only logged; status is unchanged, so the reward
                                // button stays visible for another attempt.
                                Logger2.error(TAG, "getTaskReward throwable: " + throwable);
                            }
                        });
                break;
        }
    }

    private void refreshProgressState() {
        // Each known status shows one action widget and hides the other three; an unknown status
        // is logged and leaves visibility as it was.
        switch (task.status) {
            case 0:
                mTaskPrepare.setVisibility(View.VISIBLE);
                mTaskPrepare.setText("去完成");
                mTaskReward.setVisibility(View.GONE);
                mTaskComplete.setVisibility(View.GONE);
                mTaskExamine.setVisibility(View.GONE);
                // For task 1004 with a cached phone mask and phone state 1, the examine label
                // replaces the prepare button.
                if(task.taskId == 1004 && hasPhoneMask() && getPhoneState() == 1){
                    mTaskPrepare.setVisibility(View.GONE);
                    mTaskExamine.setVisibility(View.VISIBLE);
                    mTaskExamine.setText("审核中");
                }
                break;
            case 1:
                mTaskPrepare.setVisibility(View.GONE);
                mTaskReward.setVisibility(View.VISIBLE);
                mTaskReward.setText("领取");
                mTaskComplete.setVisibility(View.GONE);
                mTaskExamine.setVisibility(View.GONE);
                break;
            case 2:
                mTaskPrepare.setVisibility(View.GONE);
                mTaskReward.setVisibility(View.GONE);
                mTaskComplete.setVisibility(View.VISIBLE);
                mTaskExamine.setVisibility(View.GONE);
                break;
            default:
                Logger2.error(this, "unrecognized taskProgess:" + task.status);
                break;
        }
    }

    private int getPhoneState(){
       // Looks up the phone state for the currently logged-in user.
       return MobileMaskUtis.getMobileState(getContext(), LoginUtil.getCurrentUserId());
    }

    /**
     * 查询手机号缓存中是否有手机号
     */
    private boolean hasPhoneMask() {
        // True when a non-empty phone mask is cached for the current user.
        return !TextUtils.isEmpty(MobileMaskUtis.getMobileMask(getContext(), LoginUtil.getCurrentUserId()));
    }

    private void postRewardEvent(int candy) {
        // Posted on the app's event bus with the reward amount from the response.
        EventBus.getDefault().post(new OnTaskRewardEvent(candy));
    }

    private void showRewardDialog(TaskRewardResult data) {
        // The full-screen dialog is shown first; its content is set at the end of this method.
        final Dialog dialog = new Dialog(getContext(), com.ixnofen.R.style.Dialog_Fullscreen);
        dialog.show();
        TaskRewardFloatView view = new TaskRewardFloatView(getContext());
        view.setData(data.addGb);
        view.setOkCallback(new TaskRewardFloatView.OKClickCallback() {
                               @Override
                               public void onOkClick() {
                                   dialog.dismiss();
                                   // The notification guide appears only when the stored flag is
                                   // unset and isNotificationEnabled returns 0; the flag is
                                   // written before showing, so it appears at most once while the
                                   // preference is kept.
                                   if (!PreferenceManager2.getInstance().getBoolean("is_push_guide_shown", false) &&
                                           !(NotificationPermissionChecker.isNotificationEnabled(context) != 0) &&
                                           !PreferenceManager2.getInstance().getBoolean("is_push_guide_shown", false)) {
                                       PreferenceManager2.getInstance().putBoolean("is_push_guide_shown", true);
                                       NotifySwitchGuider.showNotifySwitchGuider(context, context.getString(R.string.notification_guider_msg_award));
                                   }
                               }
                           });
                // The content view is set after the OK callback is attached, so the button works
                // as soon as it is shown.
                dialog.setContentView(view);
    }
}
