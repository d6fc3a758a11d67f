/*
 * Mutable position and size of a component's view: x and y are floats, width and height whole
 * pixels.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * Where a component's view stands in its parent and how big it is, in pixels.
 */
public class ComponentDimension {

    public float x;

    public float y;

    public int width;

    public int height;
}
