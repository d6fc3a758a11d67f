/*
 * Holds the string keys for the task red-dot badge, task update and completion states, and the
 * saved task visit time.
 */
package com.yy.mobile.common;

public class MelonConst {

	/** 红点 任务key */
    public static final String BADGE_KEY_TASK = "badge_key_task"; 

    /** 任务更新 */
    public static final String BADGE_KEY_TASK_UPDATE = "badge_key_task_update";

    /** 任务全部完成 */
    public static final String BADGE_KEY_TASK_FINISH = "badge_key_task_finish";

    /** 记录访问时间 */
    public static final String SP_KEY_TASK_VISIT_TIME = "sp_key_task_visit_time";


}
