/*
 * Abstract bridge for user lookups. The requests return void and take a listener whose single
 * onRetrieve method receives a UserInfo or an EntUserInfo.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.user.UserInfo;

public abstract class ShenquPersonInfoHandlerApi extends BaseApi{

     public abstract void requestUserInfo(long uid, UserInfoListener userInfoListener) ;
     public abstract void requestEntUserInfo(long uid, EntInfoListener listener);
     /**
      * The wider requestEntUserInfo also takes a DialogLinkManager and a picker-layout flag.
      */
     public abstract void requestEntUserInfo(DialogLinkManager dlgLinkManager, boolean usePickerLayout, long uid, EntInfoListener entInfoLi) ;

     public interface UserInfoListener {
          void onRetrieve(UserInfo userinfo);
     }

     public interface EntInfoListener {
          void onRetrieve(EntUserInfo userinfo);
     }
}
