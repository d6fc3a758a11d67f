// Stands in for the IM SDK's answer to a profile edit.
package com.yy.mobile.sdkwrapper.yylive.event.user;

import android.util.SparseArray;

public class UserInfoModifyResult {

    private final int resultCode;
    private final SparseArray<byte[]> modifiedFields;

    public UserInfoModifyResult(int resultCode, SparseArray<byte[]> modifiedFields) {
        this.resultCode = resultCode;
        this.modifiedFields = modifiedFields;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The new value of each edited field, by field number. */
    public SparseArray<byte[]> getModifiedFields() {
        return modifiedFields;
    }
}
