package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * A behaviour a component offers to the others of its template; a template finds a component by
 * the behaviour interfaces its class declares.
 */
public interface IComponentBehavior {
}
