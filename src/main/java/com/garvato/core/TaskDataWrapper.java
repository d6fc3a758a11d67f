/*
 * Reports whether tasks 2001 and 2002 are finished by looking each up in the shared static
 * activeTasks map, where status 0 counts as finished. A null map or a missing entry counts as not
 * finished, so both checks return false until the map is filled.
 */
package com.garvato.core;

import java.util.concurrent.ConcurrentHashMap;

public class TaskDataWrapper {
    /**
     * Public, mutable and null until assigned; both checks guard against null before reading it.
     */
    public static ConcurrentHashMap<Integer,AcitveTask> activeTasks;
    public static final int FIRST_TASK_ID = 2001;
    public static final int SECOND_TASK_ID = 2002;

    public static boolean isFirstTaskFinished(){
        if(activeTasks == null){
            return false;
        }
        AcitveTask acitveTask = activeTasks.get(FIRST_TASK_ID);
        if(acitveTask == null){
            return false;
        }
        return acitveTask.status == 0;
    }

    public static boolean isSecondTaskFinished(){
        if(activeTasks == null){
            return false;
        }
        AcitveTask acitveTask = activeTasks.get(SECOND_TASK_ID);
        if(acitveTask == null){
            return false;
        }
        return acitveTask.status == 0;
    }
}
