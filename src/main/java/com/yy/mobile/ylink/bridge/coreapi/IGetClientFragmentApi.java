/*
 * Abstract bridge that returns a support-library Fragment for a person page, chosen from the given
 * behavior object; the result is typed only as Fragment.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;

public abstract class IGetClientFragmentApi extends BaseApi{
    /**
     * 根据行为获取个人页fragment
     */
    public abstract Fragment getNewPersonPageFragmentInstance(MobileLiveNewPersonPageComponentBehavior behavior);
}
