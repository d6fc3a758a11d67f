// Stand-in for the Zhima certification SDK's com.zmxy.ZMCertificationListener: told how a certification ended.
package com.zmxy;

public interface ZMCertificationListener {

    void onFinish(boolean isCanceled, boolean isPassed, int resultCode);
}
