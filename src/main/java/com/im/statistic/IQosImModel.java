/*
 * This is a read-only view of one quality-of-service sample, made up of a key, a success flag and
 * a duration.
 */
package com.im.statistic;

public interface IQosImModel {

    String getKey();
    
    boolean isSuccess();
    
    long getDuration();
}
