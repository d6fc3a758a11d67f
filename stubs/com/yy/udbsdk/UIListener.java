// Stands in for the account SDK's UIListener: the outcome of an account request.
package com.yy.udbsdk;

import android.os.Bundle;

public interface UIListener {
    void onDone(Bundle bundle);

    void onError(UIError e);

    void onCancel();
}
