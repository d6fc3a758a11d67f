/*
 * Shows the signed-in user's avatar as a standalone image view and keeps it in step with
 * user-detail events. onCreateView stores the current user id in uid and draws the avatar from
 * cached user info, using either the face image or a default portrait. When a detail reply for
 * that uid arrives, onRequestDetailUserInfo redraws the same view. onResume reports uid to the
 * live plugin core whenever one is registered. Because uid is read only in onCreateView, replies
 * for a different account are ignored until the view is rebuilt.
 */
package com.yy.mobile.ui.ylink.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.pluginmanager.IPluginManagerClient;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

public class YLUserInfoFragment extends BaseFragment implements View.OnClickListener {

    private RecycleImageView avatarView;

    /**
     * Package-private and set in onCreateView; onResume reports this value and the event handler
     * compares against it.
     */
    long uid;

    public static YLUserInfoFragment newInstance() {
        return new YLUserInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and this single image view is the whole
        // fragment layout.
        avatarView = new RecycleImageView(getContext());
        avatarView.setId(R.id.id_avatar);
        avatarView.setOnClickListener(this);

        uid = LoginUtil.getCurrentUserId();
        UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();

        // Either condition falls back to the default portrait, so a logged-in user whose info is
        // not yet cached still sees an image.
        if (!isLogined() || userInfo == null) {
            ImageLoader.displayImage(com.ixnofen.R.drawable.default_portrait, avatarView, ImageOptions.getDefaultOptions());
        } else {
            FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, avatarView, ImageOptions.getFaceOptions(), com.ixnofen.R.drawable.default_portrait);
        }
        return avatarView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // getCore is looked up twice; the first call guards the second against a missing core.
        if (isLogined() && ICoreManagerBase.getCore(ILivePluginCore.class)!=null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).onUserChanged(uid);
        }
    }

    private void loadUserDetail(){
        UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        if(userInfo != null){
            onRequestDetailUserInfo(userInfo.userId, userInfo, true, null);
            Logger2.info(this, "onRequestDetailUserInfo");
        }else{
            CoreManager.getUserCore().requestDetailUserInfo(uid, false);
            Logger2.info(this, "requestDetailUserInfo");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 10086:
                CoreManager.notifyClients(IPluginManagerClient.class, "onGetAnnotationMsg", "Hello from UI");
                break;
            default:
                break;
        }
    }

    @CoreEvent(IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean fromCache, CoreError coreError) {
        // The parameter uid shadows the field, hence this.uid. Events for other users, or events
        // that arrive after logout, leave the avatar unchanged.
        if(!isLogined() || uid != this.uid)
            return;
        if(userInfo != null){
            FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, avatarView, ImageOptions.getFaceOptions(), com.ixnofen.R.drawable.default_portrait);
            return;
        }
        ImageLoader.displayImage(com.ixnofen.R.drawable.default_portrait, avatarView, ImageOptions.getDefaultOptions());
    }
}
