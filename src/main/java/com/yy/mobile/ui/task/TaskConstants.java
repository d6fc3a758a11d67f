/*
 * Holds the invite-code page address; callers append the code after its trailing code= parameter.
 */
package com.yy.mobile.ui.task;

public class TaskConstants {

    /**
     * 邀请码页面地址，末尾拼接邀请码
     */
    public static final String INVITE_CODE_URL = "http://page.host.example/invitecode/?code=";

}
