// Stands in for the user SDK's answer to a profile edit.
package com.yy.mobile.sdkwrapper.user.event;

import android.util.SparseArray;

public class UInfoModResponse {

    public int resCode;
    public SparseArray<byte[]> modifiedFields;
    public byte[] limitEndTime;
}
