/*
 * Presenter for the task page, backed by task and sign-record requests and event-bus traffic.
 * onCreate registers it as a core client and subscribes to three task events; each event reports
 * its task to TaskRequestCore, and when the server's finishTasks list contains that task, the task
 * list is reloaded. getSignRecord and getTaskList each store their result in the brick fields,
 * then push the full list built by assembleBrick to the view. Each task-list load also posts a
 * finished-task count and the latest pending modify time on the event bus. A phone-bind result
 * from the profile client triggers bindPhone, which reports task 1004 and refreshes. onDestroy
 * unregisters the client and clears the event subscriptions.
 */
package com.yy.mobile.ui.task.active;

import android.os.Bundle;

import com.yy.mobile.EventBus;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.rxEvent.FirstTimeWatchVideoEvent;
import com.yy.mobile.rxEvent.RecordTaskFinishEvent;
import com.yy.mobile.rxEvent.ShareVideoTaskFinshEvent;
import com.yy.mobile.ui.rxevents.FinishedTaskCountEvent;
import com.yy.mobile.ui.rxevents.LastPendingTaskModifyTimeEvent;
import com.yy.mobile.ui.rxevents.OnTaskFinishEvent;
import com.yy.mobile.ui.task.reward.SignModel;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LogUtil;
import com.yy.common.util.pref.CommonPref;
import com.garvato.core.AcitveTask;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.MobileMaskUtis;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.SignRecordResult;
import com.garvato.core.bean.TaskReportResult;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.server.ITaskRequestCallback;
import com.garvato.core.server.TaskRequestCore;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import yang.brickfw.BrickInfo;

/**
 * 活跃 Presenter
 */

public class ActivePresenter extends MvpPresenter<ActiveView> {

    public static final String TAG = "ActivePresenter";

    /**
     * Rebuilt from scratch on each task-list load; holds only tasks with taskType 1 whose status
     * is not 2, and mTreasureTaskBricks holds the same for taskType 2.
     */
    private List<BrickInfo> mDailyTaskBricks = new ArrayList<>();
    private List<BrickInfo> mTreasureTaskBricks = new ArrayList<>();
    /**
     * Its extra stays null until a sign record arrives, and assembleBrick leaves the brick out
     * while it is null.
     */
    private BrickInfo mDailyRewardBrick = new BrickInfo("DailyRewardView");
    /**
     * Holds only the event-bus subscriptions made in observeEvent; the reportTask subscriptions
     * below are not added to it.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private SignModel mSignModel = new SignModel();

    @Override
    protected void onCreate(Bundle saveState) {
        super.onCreate(saveState);
        // Registering lets the core deliver @CoreEvent callbacks such as
        // onJsCallBackPhoneBindState; onDestroy removes the registration.
        ICoreManagerBase.addClient(this);
        observeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ICoreManagerBase.removeClient(this);
        unObserveEvents();
    }

    // rxbus 首次任务监听
    private Consumer<FirstTimeWatchVideoEvent> onFirstTimeWatchVideoComplete() {

        return new Consumer<FirstTimeWatchVideoEvent>() {
            @Override
            public void accept(FirstTimeWatchVideoEvent firstTimeWatchVideo) throws Exception {
                LogUtil.debug(TAG, "onFirstTimeWatchVideoComplete");
                // The task id 1003 is fixed here, while the other two handlers take the id from
                // their event.
                TaskRequestCore.getInstance().reportTask(
                        1003,
                        firstTimeWatchVideo.timeMillis)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TaskReportResult>() {
                            @Override
                            public void accept(TaskReportResult result) throws Exception {
                                LogUtil.info(TAG, "reportTask result: " + result);
                                if (result != null && result.finishTasks != null) {
                                    // Each matching entry posts a finish event and reloads, so a
                                    // list holding 1003 twice does both twice.
                                    for (Integer integer : result.finishTasks) {
                                        if (integer.intValue() == 1003) {
                                            onTaskFinishSpecial(1003);
                                            getTaskList();
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) throws Exception {
                                LogUtil.error(TAG, "reportTask throwable: " + throwable);
                                // The view may have detached before the result arrives, and
                                // map then does nothing.
                                getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                                    @Override
                                    public void accept(ActiveView activeView) {
                                        activeView.showMessage(throwable.getMessage());
                                    }
                                });
                            }
                        });
            }
        };
    }

    // rxbus 记录任务完成监听
    private Consumer<RecordTaskFinishEvent> onRecordTaskFinishEvent() {
        return new Consumer<RecordTaskFinishEvent>() {
            @Override
            public void accept(RecordTaskFinishEvent recordTaskFinishEvent) throws Exception {
                LogUtil.debug(TAG, "onRecordTaskFinishEvent");
                // Copied into a final local so the inner result consumer can compare against it.
                final int taskType = recordTaskFinishEvent.taskType;
                TaskRequestCore.getInstance().reportTask(
                        recordTaskFinishEvent.taskType,
                        recordTaskFinishEvent.timeMillis)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TaskReportResult>() {
                            @Override
                            public void accept(TaskReportResult result) throws Exception {
                                LogUtil.info(TAG, "reportTask result: " + result);
                                if (result != null && result.finishTasks != null) {
                                    for (Integer integer : result.finishTasks) {
                                        // Unlike the first-watch handler, a match only reloads the
                                        // list and posts no OnTaskFinishEvent.
                                        if (integer.intValue() == taskType) {
                                            getTaskList();
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) throws Exception {
                                LogUtil.error(TAG, "reportTask throwable: " + throwable);
                                getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                                    @Override
                                    public void accept(ActiveView activeView) {
                                        activeView.showMessage(throwable.getMessage());
                                    }
                                });
                            }
                        });
            }
        };
    }

    // rxbus 分享任务完成监听
    private Consumer<ShareVideoTaskFinshEvent> onShareVideoTaskFinshEvent() {
        return new Consumer<ShareVideoTaskFinshEvent>() {
            @Override
            public void accept(ShareVideoTaskFinshEvent shareVideoTaskFinshEvent) throws Exception {
                LogUtil.debug(TAG, "onShareVideoTaskFinshEvent");
                final int taskType = shareVideoTaskFinshEvent.taskType;
                TaskRequestCore.getInstance().reportTask(
                        shareVideoTaskFinshEvent.taskType,
                        shareVideoTaskFinshEvent.timeMillis)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TaskReportResult>() {
                            @Override
                            public void accept(TaskReportResult result) throws Exception {
                                LogUtil.info(TAG, "reportTask result: " + result);
                                if (result != null && result.finishTasks != null) {
                                    for (Integer integer : result.finishTasks) {
                                        if (integer.intValue() == taskType) {
                                            getTaskList();
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) throws Exception {
                                LogUtil.error(TAG, "reportTask throwable: " + throwable);
                                getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                                    @Override
                                    public void accept(ActiveView activeView) {
                                        activeView.showMessage(throwable.getMessage());
                                    }
                                });
                            }
                        });
            }
        };
    }

    private void observeEvents() {
        observeEvent(FirstTimeWatchVideoEvent.class, onFirstTimeWatchVideoComplete());
        observeEvent(RecordTaskFinishEvent.class, onRecordTaskFinishEvent());
        observeEvent(ShareVideoTaskFinshEvent.class, onShareVideoTaskFinshEvent());
    }

    private void unObserveEvents() {
        // clear disposes the subscriptions but leaves the container usable, so observeEvents could
        // add new ones later.
        mDisposable.clear();
    }

    private <T> void observeEvent(Class<T> type, Consumer<T> consumer) {
        // Events arrive on the main thread. If a handler throws, RxJava routes the error to the
        // empty consumer and ends that subscription, so that event type stops being delivered
        // until observeEvents runs again.
        mDisposable.add(EventBus.getDefault().register(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        // errors are ignored
                    }
                }));
    }

    public void getSignRecord() {
        LogUtil.info(TAG, "getSignRecord start!");
        mSignModel.getSignRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignRecordResult>() {
                    @Override
                    public void accept(SignRecordResult result) throws Exception {
                        LogUtil.info(TAG, "getSignRecord result: " + result);
                        // If the result carries null week data, the extra stays null and the daily
                        // reward brick remains hidden.
                        mDailyRewardBrick.setExtra(result.getWeekSignDatas());
                        getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                            @Override
                            public void accept(ActiveView activeView) {
                                // The whole list is rebuilt, including the task bricks from the
                                // last getTaskList, so whichever of the two loads finishes last
                                // shows both.
                                activeView.showBricks(assembleBrick());
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        LogUtil.error(TAG, "getSignRecord throwable: " + throwable);
                        getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                            @Override
                            public void accept(ActiveView activeView) {
                                activeView.showMessage(throwable.getMessage());
                            }
                        });
                    }
                });
    }

    public void getTaskList() {
        LogUtil.info(TAG, "getTaskList start!");
        TaskRequestCore.getInstance().getTaskList(new ITaskRequestCallback() {
            @Override
            public void onTaskListLoaded(Map<Integer, AcitveTask> taskInfoMaps) {
                // Runs before the view lookup, so the stored bricks, the tray events and the
                // preference are updated even when no view is attached.
                assembleTaskBricks(taskInfoMaps);
                getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                    @Override
                    public void accept(ActiveView activeView) {
                        activeView.showBricks(assembleBrick());
                    }
                });
            }

            @Override
            public void onTaskListError(final Throwable throwable) {
                LogUtil.error(TAG, "getTaskList throwable: " + throwable);
                getOptionalView().map(new CompatOptional.Function<ActiveView>() {
                    @Override
                    public void accept(ActiveView activeView) {
                        activeView.showMessage(throwable.getMessage());
                    }
                });
            }
        });
    }

    private void assembleTaskBricks(Map<Integer, AcitveTask> tasks) {
        // Starts at 0, so 0 is posted when no task has status 0.
        long pendingModifyTime = 0;
        int finishedTaskCount = 0;
        mDailyTaskBricks.clear();
        mTreasureTaskBricks.clear();
        // Brick order within each section follows the map's key iteration order.
        for (Integer taskId : tasks.keySet()) {
            AcitveTask taskInfo = tasks.get(taskId);
            // Status 2 tasks go into neither section, and other task types never get a brick, yet
            // both still count below. Example: A (type 1, status 1), B (type 2, status 0,
            // modifyTime 500), C (type 1, status 2) give daily [A], treasure [B], a finished count
            // of 1 and a pending time of 500.
            if (taskInfo.taskType == 1 && taskInfo.status != 2) {
                mDailyTaskBricks.add(new BrickInfo("TaskItemView", taskInfo));
            } else if (taskInfo.taskType == 2 && taskInfo.status != 2) {
                mTreasureTaskBricks.add(new BrickInfo("TaskItemView", taskInfo));
            }
            if (taskInfo.status == 1) {
                ++finishedTaskCount;
            }
            if (taskInfo.status == 0 && taskInfo.modifyTime > pendingModifyTime) {
                pendingModifyTime = taskInfo.modifyTime;
            }
            // The flag is true while task 1003 still has status 0 and false otherwise; if 1003 is
            // absent, the stored value is left unchanged.
            if (taskInfo.taskId == 1003) {
                if (taskInfo.status == 0) {
                    saveFirstTimeWatchVideo(true);
                } else {
                    saveFirstTimeWatchVideo(false);
                }
            }
        }
        // Both events are posted on every load, so an empty map posts a count of 0 and a time of
        // 0.
        notifySystemTrayFinishedTaskCount(finishedTaskCount);
        notifySystemTrayPendingModifyTime(pendingModifyTime);
    }

    private void notifySystemTrayFinishedTaskCount(int count) {
        FinishedTaskCountEvent event = new FinishedTaskCountEvent(count);
        EventBus.getDefault().post(event);
    }

    private void notifySystemTrayPendingModifyTime(long time) {
        LastPendingTaskModifyTimeEvent event = new LastPendingTaskModifyTimeEvent(time);
        EventBus.getDefault().post(event);
    }

    private List<BrickInfo> assembleBrick() {
        // Order is the swipe header, the daily reward if loaded, the daily title and tasks, the
        // treasure title and tasks, then the banner; each title is added only when its section has
        // tasks.
        List<BrickInfo> bricks = Collections.synchronizedList(new ArrayList<BrickInfo>());
        bricks.add(new BrickInfo("SwipeTaskView", "Active"));
        if (mDailyRewardBrick.getExtra() != null) {
            bricks.add(mDailyRewardBrick);
        }
        if (!CollectionUtils.isEmpty(mDailyTaskBricks)) {
            bricks.add(new BrickInfo("TaskTitleView", "新手任务"));
            bricks.addAll(mDailyTaskBricks);
        }
        if (!CollectionUtils.isEmpty(mTreasureTaskBricks)) {
            bricks.add(new BrickInfo("TaskTitleView", "红包任务"));
            bricks.addAll(mTreasureTaskBricks);
        }
        bricks.add(new BrickInfo("TaskBanner"));
        return bricks;
    }

    private void saveFirstTimeWatchVideo(boolean isFirstTime) {
        // Written from assembleTaskBricks whenever the loaded list contains task 1003.
        CommonPref.getInstance().putBoolean("firstTimeWatchVideo", isFirstTime);
    }

    /**
     * 任务完成发送 RxEvent
     *
     * @param taskId
     */

    private void onTaskFinishSpecial(int taskId) {
        // Called for 1003 after a confirmed first-watch report and for 1004 after a successful
        // phone bind.
        EventBus.getDefault().post(new OnTaskFinishEvent(taskId));
    }

    // 请求绑定手机号
    private void bindPhone() {
        LogUtil.info(TAG, "bindPhone start");
        // On success it posts the 1004 finish event, stores the returned phone state for the
        // current uid and reloads the list; a failure is only logged and the view shows nothing.
        TaskRepository.getInstance().bindPhone2("",
                new DataCallBack<BindStatusResult>() {

                    @Override
                    public void onSuccess(BindStatusResult result) {
                        // 通告任务完成
                        onTaskFinishSpecial(1004);
                        // 保存手机号绑定
                        MobileMaskUtis.setMobileState(GarvaToApp.gContext, LoginUtil.getUid(), result.getPhoneRet());
                        // 刷新页面
                        getTaskList();
                        // Logged after the refresh has been requested.
                        LogUtil.info(TAG, "bindPhone suc:" + result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        LogUtil.error(TAG, "bindPhone failed:" + e);
                    }
                });
    }

    @CoreEvent(value = IProfileClient.class)
    public void onJsCallBackPhoneBindState(String state, String jsEventData) {
        LogUtil.info(TAG, "onJsCallBackPhoneBindState suc:" + state);
        // Only the exact string "0" counts as success; any other state, including null, shows the
        // failure message.
        if ("0".equals(state)) {
            // 保存手机号绑定
            CommonPref.getInstance().putBoolean(LoginUtil.getUid() + "isBind", true);
            // 请求绑定手机号
            bindPhone();
            // The success message appears immediately and does not wait for the bindPhone request.
            getOptionalView().map(new CompatOptional.Function<ActiveView>() {

                @Override
                public void accept(ActiveView activeView) {
                    activeView.showMessage("绑定成功");
                }

            });
        } else {
            getOptionalView().map(new CompatOptional.Function<ActiveView>() {

                @Override
                public void accept(ActiveView activeView) {
                    activeView.showMessage("绑定失败，请重新绑定");
                }
            });
        }
    }

}
