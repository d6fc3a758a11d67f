package com.yy.core.logupload;

import com.yy.common.util.DontProguardClass;

/**
 * One of the log collections a collection status answer lists.
 */
@DontProguardClass
public class LogEntity {
}
