/*
 * Loads the task list and keeps it in the shared TaskDataWrapper.activeTasks map; it also wraps
 * the reward and report calls with the base ret check. getTaskList runs the request on the io
 * scheduler, then on the main thread converts the reply into AcitveTask objects keyed by task id.
 * It either installs that map or copies fresh status fields into the stored map, and then hands
 * the stored map to the callback. The version from each successful reply is sent with the next
 * request.
 */
package com.garvato.core.server;

import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AcitveTask;
import com.garvato.core.TaskDataWrapper;
import com.garvato.core.bean.TaskConfigData;
import com.garvato.core.bean.TaskData;
import com.garvato.core.bean.TaskListResult;
import com.garvato.core.bean.TaskReportResult;
import com.garvato.core.bean.TaskRewardResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@DontProguardClass
public class TaskRequestCore extends BaseDataRepository {

    static TaskRequestCore mTaskRequestCore;
    /**
     * Sent as the version query; it is overwritten by each successful reply and cleared on any
     * error.
     */
    private String mVersion = "";


    public static synchronized TaskRequestCore getInstance() {
        if (mTaskRequestCore == null) {
            mTaskRequestCore = new TaskRequestCore();
            mTaskRequestCore = new TaskRequestCore();
        }
        return mTaskRequestCore;
    }

    public void getTaskList(final ITaskRequestCallback callback) {
        wrapResultCheck(mMelonApi.getTaskList(mVersion))
                .subscribeOn(Schedulers.io())
                //UI线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaskListResult>() {
                    @Override
                    public void accept(TaskListResult result) throws Exception {
                        Logger2.log("TaskRequestCore","getTaskList result: "+result);
                        mVersion = result.version;
                        ConcurrentHashMap<Integer, AcitveTask> map = taskListResultToAcitveTaskList(result);
                        //存放进taskdatawraper
                        if (TaskDataWrapper.activeTasks == null){
                            TaskDataWrapper.activeTasks = map;
                        }else {
                            // A later load keeps the existing map object and updates its entries,
                            // so references handed to earlier callbacks see the new values.
                            updateAcitveTaskMap(map);
                        }
                        callback.onTaskListLoaded(TaskDataWrapper.activeTasks);
                    }
                }, new Consumer<Throwable>() {
                    // Also reached when the success consumer throws, because RxJava routes that
                    // exception here, and for a ServerException caused by a nonzero ret.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mVersion = "";
                        callback.onTaskListError(throwable);
                    }
                });
    }

    /**
     * Returns null for a null reply or a nonzero ret. Otherwise it builds one AcitveTask per entry
     * of result.tasks, keyed by taskId, so a later entry with a repeated id replaces an earlier
     * one. Config fields are copied only when a config entry exists for that id.
     */
    private ConcurrentHashMap<Integer, AcitveTask> taskListResultToAcitveTaskList(TaskListResult result){
        //复制taskdata的信息，taskdata为最新的信息
        if (result == null || result.ret != 0) {
            return null;
        }
        ConcurrentHashMap<Integer, AcitveTask> activeTaskList = new ConcurrentHashMap<>();
        Map<Integer, TaskConfigData> taskConfigDataListKeyTaskId = null;
        if (result.config != null && !result.config.isEmpty()){
            taskConfigDataListKeyTaskId = result.getTaskConfigData();
        }
        // result.tasks must be non-null here; an empty list gives an empty map.
        for (int i = 0; i < result.tasks.size(); i++) {
            TaskData taskData = result.tasks.get(i);
            AcitveTask acitveTask = new AcitveTask();
            acitveTask.setTaskId(taskData.taskId);
            acitveTask.setStatus(taskData.status);
            acitveTask.setLevel(taskData.value);
            acitveTask.setExpireTime(taskData.modifyTime);
            //根据taskid获取taskconfigdata
            if (taskConfigDataListKeyTaskId != null) {
                TaskConfigData taskConfigData = taskConfigDataListKeyTaskId.get(taskData.taskId);
                if (taskConfigData != null) {
                    taskConfigDataCopyTOAcitveTask(acitveTask, taskConfigData);
                }
            }
            activeTaskList.put(acitveTask.getTaskId(), acitveTask);
        }
        return activeTaskList;
    }

    private void taskConfigDataCopyTOAcitveTask(AcitveTask acitveTask,TaskConfigData taskConfigData){
        acitveTask.setTaskType(taskConfigData.event);
        acitveTask.setStartTime(taskConfigData.type);
        acitveTask.setEndTime(taskConfigData.target);
        acitveTask.setPriority(taskConfigData.gb);
        acitveTask.setTitle(taskConfigData.name);
        acitveTask.setContent(taskConfigData.desc);
        acitveTask.setUrl(taskConfigData.url);
    }

    /**
     * Only ids already present in the stored map are touched, and only id, status, level and
     * expire time are copied. Ids that appear only in the new map are not added, and config fields
     * such as title and url are not refreshed. For example, stored {1,2} merged with new {2,3}
     * updates task 2 only.
     */
    private void updateAcitveTaskMap(Map<Integer, AcitveTask> activeTaskList){
        ConcurrentHashMap<Integer, AcitveTask> activeTasks = TaskDataWrapper.activeTasks;
        Set<Integer> keys = activeTasks.keySet();
        AcitveTask acitveTask;
        AcitveTask acitveTask1Temp;
        for (Integer key : keys) {
            if (activeTaskList.get(key) != null){
                acitveTask = activeTaskList.get(key);
                acitveTask1Temp = activeTasks.get(key);
                acitveTask1Temp.setTaskId(acitveTask.getTaskId());
                acitveTask1Temp.setStatus(acitveTask.getStatus());
                acitveTask1Temp.setLevel(acitveTask.getLevel());
                acitveTask1Temp.setExpireTime(acitveTask.getExpireTime());
            }
        }
    }

    public Observable<TaskRewardResult> getTaskReward(int taskId){
        return wrapResultCheck(mMelonApi.getTaskReward(taskId));
    }

    public Observable<TaskReportResult> reportTask(int taskId, long exprTime){
        return wrapResultCheck(mMelonApi.reportTask(taskId, exprTime));
    }
}
