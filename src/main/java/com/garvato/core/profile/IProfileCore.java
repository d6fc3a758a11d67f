package com.garvato.core.profile;

import com.garvato.core.IBaseCore;
import java.util.Map;

public interface IProfileCore extends IBaseCore {

    void requestProfile(long uid);

    EntUserInfo findCachedProfile(long uid);

    void updateProfile(Map<String, String> userInfo);

    void queryFansNum(long anchorId);

    void notifyRequestProfile(EntUserInfo info);

    void requestPersonalSwitch(String url);

    void requestPhoneBindState(String url);

    EntUserInfo getEntUserInfo(long arg0);

    void requestAuthApplyCapable(String arg0);

    void requestUserInfo(long arg0);

    void checkAuthApplyCapable(String arg0);

    EntUserInfo getUserInfo(long arg0);

    void openUrl(String arg0);

    void refreshUserInfo(String arg0);

    void refreshUserProfile(long arg0);

    void requestEntUserInfo(long arg0);

    void requestProfileDetail(long arg0);

    void saveProfile(Map<String,String> arg0);

    void sendRequest(String arg0);
}
