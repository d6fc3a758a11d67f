/*
 * The template attaches itself to its root, which gives back its own fragment and the components
 * it holds.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;

import java.util.List;

/**
 * The root of a channel template: the fragment that holds the template's components.
 */
public interface IComponentRoot {

    void attachTemplate(Template template);

    Fragment getRootFragment();

    List<IComponent> getComponents();
}
