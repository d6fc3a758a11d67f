/*
 * Tracks the hobby selection held in ProfileCoreImpl.hobbyList. countSelectedHobbies stores how
 * many entries are selected. getSelectedHobbies joins the selected names with commas and uses that
 * count to place separators, so the count must be refreshed before joining.
 */
package com.yy.peiwan.profile.presenter;

import com.yy.common.mLog.MLog;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.profile.view.IHobbySelectActivity;

public class HobbySelectPresenter extends BasePresenter<IHobbySelectActivity> {
    public int selectedCount = 0;

    public void loadHobbies() {
        ProfileCoreImpl.getInstance().clearPeiInfoCache();
    }

    public String getSelectedHobbies() {
        MLog.info("HobbySelectPresenter", "getHobby=" + selectedCount);
        StringBuffer buf = new StringBuffer();
        for (int i = 0, num = 0; i < ProfileCoreImpl.getInstance().hobbyList.size(); i++) {
            if (ProfileCoreImpl.getInstance().hobbyList.get(i).isSelect) {
                buf.append(ProfileCoreImpl.getInstance().hobbyList.get(i).hobbyName);
                num = num + 1;
                // A comma follows each selected name until the running total reaches
                // selectedCount. For example, three selected names with selectedCount 3 give
                // "a,b,c". If the list changed after counting, the commas no longer match the
                // names.
                if (num < selectedCount) {
                    buf.append(",");
                }
            }
        }
        return buf.toString();
    }

    public void countSelectedHobbies() {
        selectedCount = 0;
        for (int i = 0; i < ProfileCoreImpl.getInstance().hobbyList.size(); i++) {
            if (ProfileCoreImpl.getInstance().hobbyList.get(i).isSelect) {
                selectedCount++;
            }
        }
        MLog.info("HobbySelectPresenter", "initHobbyCounts=" + selectedCount);
    }
}
