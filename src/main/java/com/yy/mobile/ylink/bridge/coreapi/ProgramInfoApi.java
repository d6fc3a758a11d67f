/*
 * Abstract bridge that opens a user's gallery, Duanpai, replay, profile and push-setting screens,
 * plus a program id getter.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

public abstract class ProgramInfoApi extends BaseApi{

    public abstract void showUserGalleryActivity(Context ctx, long uid) ;

    public abstract void showUserDuanpaiActivity(Context ctx, long uid) ;

    public abstract void showUserReplayActivity(Context ctx, long uid) ;

    public abstract void showProfileActivity(Context context, long uid, int fromPush, boolean showLinkmicApply) ;

    /**
     * Returns void, so this call does not hand back any nickname it fetches.
     */
    public abstract void getAnchorNickNameByIM(long uid) ;

    public abstract void showPushSettingActivity(final Context ctx) ;

    public abstract String getProgramId();

}
