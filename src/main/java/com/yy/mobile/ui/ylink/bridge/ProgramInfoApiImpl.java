/*
 * Answers program and profile requests for the bridge. The program id is read from the mobile-live
 * core's current live info, and the gallery, replay, production-list, push-setting and profile
 * requests become NavigationUtils navigations. A profile request made while living goes to the
 * mobile-live core instead. The anchor nickname request is handed to the IM core and returns
 * nothing here.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.content.Context;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.im.IImCore;
import com.garvato.core.mobilelive.IMobileLiveCore;

public class ProgramInfoApiImpl extends ProgramInfoApi {

    @Override
    public String getProgramId() {
        // Expects the mobile-live core to be registered and to hold live info; the result is that
        // info's programId at the moment of the call.
        return ICoreManagerBase.getCore(IMobileLiveCore.class).getMobileLiveInfo().programId;
    }

    @Override
    public void showUserGalleryActivity(Context context,long uid) {
        NavigationUtils.toUserGallery(context,uid,false);
    }

    @Override
    public void showUserReplayActivity(Context context,long uid) {
        NavigationUtils.toPersonalReplay(context,uid);
    }

    @Override
    public void showUserDuanpaiActivity(Context context,long uid) {
        NavigationUtils.toProductionList(context,uid);
    }

    /**
     * While living, the mobile-live core shows the profile for uid together with mOwnerId;
     * otherwise the full person page opens.
     */
    @Override
    public void showProfileActivity(Context context, long uid, int mOwnerId, boolean isLiving) {
        if(isLiving){
            CoreManager.getCore(IMobileLiveCore.class).showProfile(uid, mOwnerId);
        }else{
            NavigationUtils.toPersonPage(context, uid);
        }
    }

    @Override
    public void showPushSettingActivity(Context context) {
        NavigationUtils.toPushSetting(context);
    }

    @Override
    public void getAnchorNickNameByIM(long anchor) {
        if (!Logger2.isVerbose()) {
            Logger2.debug(this, "[ProgramInfoFragment] getAnchorNickNameByIM", new Object[0]);
        }
        // Skips the request when the IM core is not registered.
        if (CoreManager.getCore(IImCore.class) != null) {
            CoreManager.getCore(IImCore.class).requestAnchorNickName(anchor);
        }
    }
}
