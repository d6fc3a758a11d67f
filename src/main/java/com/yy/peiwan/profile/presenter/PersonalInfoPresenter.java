/*
 * Backs the logged-in user's own profile edit screen and follows one of two paths by user type,
 * decided by isPeiwanType through the profile core. The non-peiwan path reads UserInfo via
 * UserCore and writes via updateSkill; the peiwan path reads PeiHeaderInfo and writes via
 * savePersonInfo. loadPageInfo fills the view from caches or sends requests. The UI-thread core
 * event handlers store replies in the fields and redraw through refreshView, which merges the core
 * profile with UserInfo fallbacks. Edit methods change local copies and report to the core, and
 * save replies show a result message through the view.
 */
package com.yy.peiwan.profile.presenter;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.auth.db.AuthDbCore;
import com.garvato.core.CoreError;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiHeaderInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.core.profile.bean.PicExampleInfo;
import com.yy.core.profile.bean.WebDbInfo;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.core.user.IUserNotify;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.UserInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.FileUtil;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.profile.view.IPersonalInfoActivity;
import com.yy.peiwan.util.UserUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PersonalInfoPresenter extends BasePresenter<IPersonalInfoActivity> {
    private static final String tag = "PersonalInfoPresenter";
    /**
     * Header data for the peiwan path; set from the core cache or onFindPeiHeaderInfoRes, and
     * edited in place by the name and signature updates.
     */
    private PeiHeaderInfo headerInfo;
    /**
     * Detail info for the non-peiwan path; null until found in the UserCore cache or delivered to
     * onRequestDetailUserInfo.
     */
    private UserInfo userInfo;
    /**
     * Holds -1 until read from the core profile or a person-info reply. It chooses the branch in
     * loadPageInfo, the upload callback, the name and signature updates, and getBirthday.
     */
    private int userType = -1;
    /**
     * Fallback avatar set by the caller; used when UserInfo has no icon and then also saved into
     * the last-login account record.
     */
    private String avatarUrl;
    private String picExampleUrl;
    /**
     * Set by a peiwan avatar save, so that the next header-save reply shows the alternate success
     * message once and then clears the flag.
     */
    private boolean pendingAudit;


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void loadPageInfo() {
        MLog.info(tag, "reqPageInfo----peiwanAvatarUrl--" + avatarUrl);
        // Nothing is read from the core profile while the uid is zero, so userType keeps its
        // previous value.
        if (AuthCore.getInstance().getUid() != 0) {
            // If the core already holds this user's profile, its type is used at once; otherwise a
            // load starts and the branch below still sees the old userType.
            if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.uid == AuthCore.getInstance().getUid()) {
                userType = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.userType;
                // Non-peiwan users get their detail rows drawn here; the peiwan path draws them
                // once header info is available.
                if (!isPeiwanType(userType)) {
                    refreshView();
                }
            } else {
                com.yy.core.profile.ProfileCoreImpl.getInstance().loadPeiInfo(AuthCore.getInstance().getUid());
            }
        }
        if (!isPeiwanType(userType)) {
            userInfo = UserCore.getInstance().getCachedUserInfo(AuthCore.getInstance().getUid());
            // A cache miss requests details from the server; onRequestDetailUserInfo then draws
            // the header and the details.
            if (userInfo == null) {
                MLog.info(tag, "reqPageInfo----1111--");
                UserCore.getInstance().requestDetailUserInfo(AuthCore.getInstance().getUid(), true);
            } else {
                MLog.info(tag, "Method-reqPageInfo userInfo=" + userInfo.toString());
                String avatarUrl = "";
                // iconUrl is preferred, and the 640x640 icon is used when it is empty.
                if (FP.empty(userInfo.iconUrl)) {
                    avatarUrl = userInfo.iconUrl_640_640;
                } else {
                    avatarUrl = userInfo.iconUrl;
                }

                // With no icon at all, the caller's avatarUrl is shown and also written into the
                // last-login account record.
                if (FP.empty(avatarUrl)) {
                    avatarUrl = this.avatarUrl;
                    LastLoginAccountInfo mLastLoginAccountInfo = AuthCore.getInstance().getLastLoginAccount();
                    if (mLastLoginAccountInfo != null) {
                        mLastLoginAccountInfo.iconUrl = this.avatarUrl;
                        AuthDbCore.getInstance().updateLastLoginAccount(mLastLoginAccountInfo);
                    }
                }
                String name = "";
                if (!FP.empty(userInfo.nickName)) {
                    name = userInfo.nickName;
                }
                String signature = "";
                if (!FP.empty(userInfo.signature)) {
                    signature = userInfo.signature;
                }
                MLog.info(tag, "reqPageInfo----updateYYui--" + avatarUrl);
                getView().showLocationInfo(avatarUrl, name, signature, userType);
                refreshView();
            }
        } else {
            MLog.info(tag, "reqPageInfo----222--");
            headerInfo = com.yy.core.profile.ProfileCoreImpl.getInstance().getPeiHeaderInfo();
            // With no cached header, only requestCoupon is sent for the user's uid; the view is
            // filled when onFindPeiHeaderInfoRes delivers a header for this uid.
            if (headerInfo == null) {
                com.yy.core.profile.ProfileCoreImpl.getInstance().requestCoupon(AuthCore.getInstance().getUid());
            } else {
                getView().showLocationInfo(headerInfo.attrAvatar, headerInfo.attrNick, headerInfo.attrSign, userType);
                refreshView();
            }
        }
        // Called on every load, whatever the branch or login state.
        com.yy.core.profile.ProfileCoreImpl.getInstance().uploadVideo("PERSON");
    }

    /**
     * Delegates to the core's isFlagSet for the given type value.
     */
    public boolean isPeiwanType(int type) {
        return com.yy.core.profile.ProfileCoreImpl.getInstance().isFlagSet(type);
    }

    public PeiHeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    /**
     * The local userType shadows the field with the core profile's type, so the view gets that
     * value even while the field is still -1. A null sex, birthday, hobby or area becomes empty
     * text. When UserInfo is present, an empty birthday is formatted from its numeric birthday. An
     * empty sex is taken from its gender: Male maps to the male string, and any other value to the
     * female string.
     */
    private void refreshView() {
        int userType = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.userType;
        String sex = "";
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.sex == null) {
            sex = "";
        } else {
            sex = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.sex;
        }
        String bir = "";
        if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.birthday == null) {
            bir = "";
        } else {
            bir = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.birthday;
        }
        String hobby = "";
        hobby = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.hobby == null ? "" : com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.hobby;
        String xingzuo = "";
        xingzuo = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.getXingzuo();
        String location = "";
        location = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.area == null ? "" : com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.area;
        if (userInfo != null) {
            MLog.info(tag, "userInfo" + userInfo);
            if (FP.empty(bir)) {
                bir = UserUtils.formatBirthday(userInfo.birthday);
            }

            if (FP.empty(sex)) {
                if (userInfo.gender == GenderState.Male) {
                    sex = "男";
                } else {
                    sex = "女";
                }
            }
        }
        getView().showPersonalInfo(sex, bir, xingzuo, hobby, location, userType);
    }


    /**
     * Uploads the image, then saves the returned URL on the path chosen by userType and deletes
     * the local file. On failure the file is kept, and a toast is shown only while a view is
     * attached.
     */
    public void uploadAvatar(String picPath) {
        MLog.info(tag, "clipPath=" + picPath);

        new ImAudioAndImageUpload(picPath,
                UrlGenerator.MediaType.IMAGE, new ResponseListener<String>() {

            @Override
            public void onResponse(String object) {
                onUploaded(object);
            }

            protected void onUploaded(String pic) {
                MLog.info(tag, "ImAudioAndImageUpload uploadPic=" + pic);
                // userType is read when the reply arrives, not when the upload started.
                if (!isPeiwanType(userType)) {
                    saveUserAvatar(pic);
                } else {
                    savePeiwanAvatar(pic);
                }
                FileUtil.deleteFile(picPath);
            }

        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception exception) {
                if (getView() != null) {
                    CommonToast.showText(getView().getContext().getResources().getString(R.string.str_upload_portrait_failed));
                }
                MLog.info(tag, "ImAudioAndImageUpload onErrorResponse");
            }
        }, null).start();
    }

    /**
     * Empty URLs are ignored, as is a call with no view attached; the URL goes to the view's
     * showSignature before the core update. Unlike the peiwan save, this does not set
     * pendingAudit.
     */
    public void saveUserAvatar(String pic) {
        if (!FP.empty(pic) && getView() != null) {
            getView().showSignature(pic);
            com.yy.core.profile.ProfileCoreImpl.getInstance().updateSkill(AuthCore.getInstance().getUid(), null, pic, null);
        }
    }

    public void savePeiwanAvatar(String pic) {
        if (!FP.empty(pic) && getView() != null) {
            // Set before the request so the reply handler can tell this save apart from a name or
            // signature save.
            pendingAudit = true;
            getView().showSignature(pic);
            com.yy.core.profile.ProfileCoreImpl.getInstance().savePersonInfo(AuthCore.getInstance().getUid(), null, pic, null);
        }
    }

    /**
     * Each path needs its local object, and the edit is dropped when none is loaded. The
     * non-peiwan path sends the UserInfo's own userId, the peiwan path the logged-in uid; both
     * pass null in the other value slots.
     */
    public void updateNickName(String nickName) {
        if (!isPeiwanType(userType)) {
            if (userInfo != null) {
                userInfo.nickName = nickName;
                com.yy.core.profile.ProfileCoreImpl.getInstance().updateSkill(userInfo.userId, userInfo.nickName, null, null);
            }
        } else {
            if (headerInfo != null) {
                headerInfo.attrNick = nickName;
                com.yy.core.profile.ProfileCoreImpl.getInstance().savePersonInfo(AuthCore.getInstance().getUid(), nickName, null, null);
            }
        }
    }

    /**
     * Same branching as updateNickName, with the signature in the last slot of the core call.
     */
    public void updateSignature(String signature) {
        if (!isPeiwanType(userType)) {
            if (userInfo != null) {
                userInfo.signature = signature;
                com.yy.core.profile.ProfileCoreImpl.getInstance().updateSkill(userInfo.userId, null, null, userInfo.signature);
            }
        } else {
            if (headerInfo != null) {
                headerInfo.attrSign = signature;
                com.yy.core.profile.ProfileCoreImpl.getInstance().savePersonInfo(AuthCore.getInstance().getUid(), null, null, signature);
            }
        }
    }

    /**
     * These field setters write the core profile first, so later refreshView calls see the new
     * value, and then report that one named field for the logged-in uid.
     */
    public void updateSchool(String school) {
        com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.school = school;
        com.yy.core.profile.ProfileCoreImpl.getInstance().reportUserInfo(AuthCore.getInstance().getUid(), "school", school);
    }

    public void updateSex(String sex) {
        com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.sex = sex;
        ProfileCoreImpl.getInstance().reportUserInfo(AuthCore.getInstance().getUid(), "sex", sex);
    }

    public void updateBirthday(String birthday) {
        com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.birthday = birthday;
        com.yy.core.profile.ProfileCoreImpl.getInstance().reportUserInfo(AuthCore.getInstance().getUid(), "birthday", birthday);
    }

    public void updateArea(String area) {
        com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.area = area;
        com.yy.core.profile.ProfileCoreImpl.getInstance().reportUserInfo(AuthCore.getInstance().getUid(), "area", area);
    }

    /**
     * Returns epoch millis and defaults to the current time. With no core birthday, a positive
     * UserInfo birthday such as 19950308 is parsed as yyyyMMdd. A parse failure is logged and the
     * current time is kept.
     */
    public long getBirthday() {
        long time = System.currentTimeMillis();
        if (FP.empty(com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.birthday)) {
            if (userInfo != null && userInfo.birthday > 0) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                try {
                    time = df.parse(userInfo.birthday + "").getTime();
                } catch (ParseException e1) {
                    MLog.error(tag, "getBirthday ParseException", e1);
                }
            }
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Even when the core holds a birthday, non-peiwan users take the UserInfo value;
                // only peiwan users parse the core's yyyy-MM-dd string, e.g. "1995-03-08".
                if (!isPeiwanType(userType)) {
                    if (userInfo != null && userInfo.birthday > 0) {
                        time = new SimpleDateFormat("yyyyMMdd").parse(userInfo.birthday + "")
                                .getTime();
                    }
                } else if (!FP.empty(com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.birthday)) {
                    time = df.parse(com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.birthday + "").getTime();
                }
            } catch (ParseException e1) {
                MLog.error(tag, "getBirthday ParseException", e1);
            }
        }
        MLog.info(tag, "time=" + time);
        return time;
    }

    public String getPicExampleUrl() {
        return picExampleUrl;
    }

    public void setPicExampleUrl(String picExampleUrl) {
        this.picExampleUrl = picExampleUrl;
    }

    public void updateHobby(String hobby) {
        com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.hobby = hobby;
        com.yy.core.profile.ProfileCoreImpl.getInstance().reportUserInfo(AuthCore.getInstance().getUid(), "hobby", hobby);
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPersonInfoRes(PeiwanProfileInfo personInfo) {
        // Takes the reply's type and redraws the details from the core profile.
        userType = personInfo.userType;
        refreshView();
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onSavePersonRes(int result, String info) {
        // Zero means success and shows the fixed success text; any other code shows the info text
        // from the reply.
        if (result == 0) {
            getView().showBirthday("修改成功");
        } else {
            getView().showBirthday(info);
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onSavePersonError() {
        getView().showBirthday("修改失败，请检查网络");
    }


    @CoreEvent(value = IUserNotify.class, threadMode = ThreadMode.UI)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean ok, CoreError e) {
        MLog.info(tag, "onRequestDetailUserInfo=" + info);
        // Replies for other uids, and null info, are ignored. The icon choice, fallback and
        // last-login update match the cached path in loadPageInfo.
        if (uid == AuthCore.getInstance().getUid()) {
            if (info != null) {
                userInfo = info;
                String icon = "";
                if (FP.empty(userInfo.iconUrl)) {
                    icon = userInfo.iconUrl_640_640;
                } else {
                    icon = userInfo.iconUrl;
                }

                if (FP.empty(icon)) {
                    icon = avatarUrl;
                    LastLoginAccountInfo mLastLoginAccountInfo = AuthCore.getInstance().getLastLoginAccount();
                    if (mLastLoginAccountInfo != null) {
                        mLastLoginAccountInfo.iconUrl = avatarUrl;
                        AuthDbCore.getInstance().updateLastLoginAccount(mLastLoginAccountInfo);
                    }
                }

                String nick = "";
                if (!FP.empty(userInfo.nickName)) {
                    nick = userInfo.nickName;
                }
                String sign = "";
                if (!FP.empty(userInfo.signature)) {
                    sign = userInfo.signature;
                }
                getView().showLocationInfo(icon, nick, sign, userType);

                refreshView();
            }
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onFindPeiHeaderInfoRes(int code, PeiHeaderInfo peiHeaderInfo) {
        MLog.info(tag, "onFindPeiHeaderInfoRes :" + (peiHeaderInfo != null ? peiHeaderInfo.toString() : "null"));
        if (peiHeaderInfo != null) {
            // Headers for other users are ignored, and a header is stored only when the core
            // profile's type passes isPeiwanType.
            if (peiHeaderInfo.uid != AuthCore.getInstance().getUid()) {
                return;
            }
            if (com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo != null) {
                int userType = com.yy.core.profile.ProfileCoreImpl.getInstance().profileInfo.userType;
                if (isPeiwanType(userType)) {
                    headerInfo = peiHeaderInfo;
                    getView().showLocationInfo(headerInfo.attrAvatar, headerInfo.attrNick, headerInfo.attrSign, userType);
                    refreshView();
                }
            }
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onSavePeiHeaderIngoRes(int res, String info) {
        MLog.info(tag, "result" + res);
        // The empty state is shown on every reply. When a header is held, person info and coupons
        // are requested again for its uid.
        getView().showEmptyState();
        if (headerInfo != null) {
            com.yy.core.profile.ProfileCoreImpl.getInstance().requestPersonInfo(headerInfo.uid);
            com.yy.core.profile.ProfileCoreImpl.getInstance().requestCoupon(headerInfo.uid);
        }

        if (res == 0) {
            // After an avatar save the alternate message is shown once, and the flag is cleared so
            // later saves show plain success.
            if (pendingAudit) {
                pendingAudit = false;
                getView().showBirthday("已提交审核，通过后生效");
            } else {
                getView().showBirthday("修改成功");
            }
        } else {
            getView().showBirthday("修改失败");
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onUpdateWebDbInfoResponse(WebDbInfo webDbInfo) {
        // With UserInfo held, both user details and person info are requested again for its id. A
        // null WebDbInfo shows no message.
        getView().showEmptyState();
        if (userInfo != null) {
            MLog.info(tag, "onUpdateWebDbInfoResponse userInfo=" + userInfo.toString());
            UserCore.getInstance().requestDetailUserInfo(userInfo.getUserId(), true);
            com.yy.core.profile.ProfileCoreImpl.getInstance().requestPersonInfo(userInfo.getUserId());
        }
        if (webDbInfo != null) {
            if (webDbInfo.result == 0) {
                getView().showBirthday("修改成功");
            } else {
                getView().showBirthday("修改失败");
            }
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onGetPicExampleResponse(PicExampleInfo picExampleInfo) {
        // A null reply leaves the earlier example URL in place.
        if (picExampleInfo != null) {
            setPicExampleUrl(picExampleInfo.data);
        }
    }
}
