/*
 * Contract for a template component. It keeps a reference to its template, arbitrary data, its
 * fragment and its loaded and created flags, and is told of orientation changes and shown or
 * hidden through show2 and hide2.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;

/**
 * A part of a channel template's screen, shown as a fragment inside the template's root.
 */
public interface IComponent {

    Template getTemplate();

    void setTemplate(Template template);

    void setData(Object data);

    Object getData();

    Fragment getFragment();

    boolean isLoaded();

    void setLoaded(boolean loaded);

    void onOrientationChanged(boolean landscape);

    void show2();

    void hide2();

    ComponentDimension getDimension();

    boolean isComponentCreated();

    void setComponentCreated(boolean created);
}
