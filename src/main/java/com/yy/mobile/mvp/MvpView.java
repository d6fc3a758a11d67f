package com.yy.mobile.mvp;

/**
 * Marks the view side of a presenter pair: an activity or fragment whose directly declared
 * interfaces include one extending this gets its presenter attached on create.
 */
public interface MvpView {
}
