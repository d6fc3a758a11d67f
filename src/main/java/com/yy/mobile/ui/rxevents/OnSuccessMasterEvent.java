package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

/**
 * @Description 成为主播
 */
@DontProguardClass
public class OnSuccessMasterEvent {
}
