/*
 * Plain data holder for one task record: ids, type, time bounds, priority, texts, a url, status,
 * level and two long timestamps. Every field is public, so the getters and setters enforce nothing
 * and callers may read or write fields directly.
 */
package com.garvato.core;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class AcitveTask {

    public int taskId;
    public int taskType;
    public int startTime;
    public int endTime;
    public int priority;
    public String title;
    public String content;
    public String url;
    public int status;
    public int level;

    /**
     * expireTime is declared below its accessors, but field order does not matter in Java. Unlike
     * startTime and endTime, it is held as a long.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * modifyTime, declared next, has no getter or setter, so it is only ever read or written as a
     * public field.
     */
    public long expireTime;

    /** When the task's state last changed. */
    public long modifyTime;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
