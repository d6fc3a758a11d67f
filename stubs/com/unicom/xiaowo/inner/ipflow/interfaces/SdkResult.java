// Stand-in for the Xiaowo SDK's SdkResult: gets the status of a submission and its result text.
package com.unicom.xiaowo.inner.ipflow.interfaces;

public interface SdkResult {
    void onResult(int status, String result);
}
