/*
 * Declares the data of one timed message: its id, its view type, and a countdown in seconds that
 * callers shorten as time passes.
 */
package com.garvato.core.playtogether.anchor.timeelapse;

/**
 * A message shown for a while by TimeElapseMessageManager: each tick takes the elapsed seconds off
 * its remaining time, and it leaves once that is below zero.
 */
public interface ITimeElapse {

    int getRemainTime();

    /** Takes the given seconds off the remaining time. */
    void setRemainTime(int elapsedSeconds);

    long getMessageId();

    /** The view type the item view builds it with. */
    int getViewType();
}
