/*
 * Contract a view offers its presenter: a Context and a lifecycle-bound Rx transformer.
 */
package com.yy.peiwan.baseui.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * base interface for MVP
 *
 */
public interface PresenterView {

    Context getContext(); //提供MVP需要Context的能力

    <T> LifecycleTransformer<T> bindToLifecycle();
}
