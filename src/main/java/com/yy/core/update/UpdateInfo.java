package com.yy.core.update;

import com.yy.common.util.DontProguardClass;

/**
 * A new version the update check found: flag 1 is an optional update, 2 a forced one, 3 none; channal is the text that tells what changed.
 */
@DontProguardClass
public class UpdateInfo {
    public int flag;
    public String channal;
}
