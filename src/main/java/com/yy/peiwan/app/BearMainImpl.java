package com.yy.peiwan.app;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;

public class BearMainImpl extends IBearMainApi {
    @Override
    public Activity getCurrentActivity() {
        return BearMainApp.lifeCycleCallBack.getFirstVisibleActivity();
    }
}
