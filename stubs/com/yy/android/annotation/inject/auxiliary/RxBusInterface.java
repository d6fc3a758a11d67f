// Stand-in for the YY annotation library's com.yy.android.annotation.inject.auxiliary.RxBusInterface: a class whose bus subscriptions deliver each event to onEventHandle.
package com.yy.android.annotation.inject.auxiliary;

public interface RxBusInterface {

    void onEventHandle(Object event);
}
