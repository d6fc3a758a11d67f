/*
 * Abstract bridge that shows a component in an activity through a fragment manager, with a bundle
 * of arguments and a tag.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class NavigationComponentApi extends BaseApi {
    public abstract void showComponent(Activity activity, FragmentManager fm, Bundle bundle, String tag);
}
