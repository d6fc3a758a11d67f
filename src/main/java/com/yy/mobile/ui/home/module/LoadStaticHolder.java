/*
 * Holds the state of one load: a loaded flag, start and finish times, and a status code, with
 * plain accessors.
 */
package com.yy.mobile.ui.home.module;

public class LoadStaticHolder {
    /**
     * Measures from startTime to the current clock, so it keeps growing after finishTime is set.
     * It reads neither finishTime nor the elapsedTime field.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 是否加载完成
     */
    boolean loaded;
    /**
     * 开始时间
     */
    long startTime;
    /**
     * 完成时间
     */
    long finishTime;
    /**
     * 耗时
     */
    long elapsedTime;
    /**
     * 状态码
     */
    int status;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }
}
