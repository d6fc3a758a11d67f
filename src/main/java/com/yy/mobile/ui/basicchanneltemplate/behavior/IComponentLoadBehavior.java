/*
 * Callback a component implements so that Component.onActivityCreated can tell it when a component
 * in the same template has loaded.
 */
package com.yy.mobile.ui.basicchanneltemplate.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IComponentLoadBehavior extends IComponentBehavior {
    /**
     * 组件加载完毕时的时机
     * @param component 触发组件
     */
    public void onComponentLoad(IComponent component);
}
