/*
 * View contract for editing personal info: a presenter pushes profile, location, signature and
 * birthday data and signals loading, upload and editing completion.
 */
package com.yy.peiwan.profile.view;

import android.support.annotation.ColorRes;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IPersonalInfoActivity extends PresenterView {
    void showPersonalInfo(String avatar, String nickname, String genger, String region, String city, int coverBgId);
    void showLocationInfo(String province,String cityCode,String cityName,int coverBgId);
    void showSignature(String introduce);
    void showBirthday(String birthday);
    void showEmptyState();
    /**
     * colorId is a color resource id, not an ARGB value.
     */
    void showTextWithColor(String text, @ColorRes int colorId);
    void hideLoading();
    void finishEditing();
    void hideUploadProgress();
}
