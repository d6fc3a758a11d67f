/*
 * Read-only getters of the switches and texts. getSameCityVideoTabEnabled returns a boxed Boolean,
 * so check it for null before unboxing.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;

/**
 * The tiny video configuration: the same-city video tab and related switches.
 */
public interface ITinyVideoConfigCore extends IBaseCore {

    boolean isTinyVideoEnabled();

    boolean isInWhiteList();

    String getTinyVideoTitle();

    Boolean getSameCityVideoTabEnabled();

    String getTinyVideoSubtitle();

    boolean isTinyVideoEntranceEnabled();

    boolean isTinyVideoUploadEnabled();
}
