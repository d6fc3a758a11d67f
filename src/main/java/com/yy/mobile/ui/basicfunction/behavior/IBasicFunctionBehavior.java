/*
 * Component behavior that lets a caller set the background's alpha value.
 */
package com.yy.mobile.ui.basicfunction.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IBasicFunctionBehavior extends IComponentBehavior {
    void setBackgroundAlpha(float alpha);
}
