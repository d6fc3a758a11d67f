package com.yy.mobile.util;

import com.yy.mobile.util.taskexecutor.MainThreadExecutor;

/**
 * The main-thread runner of {@link MainThreadExecutor}, asked for under another name.
 */
public class TaskExecutor extends MainThreadExecutor {
}
