/*
 * Holds the tag's name only; nothing here formats or checks it.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;

/**
 * A tag shown on a category's entry.
 */
@DontProguardClass
public class TagObj {
    public String tagName;
}
