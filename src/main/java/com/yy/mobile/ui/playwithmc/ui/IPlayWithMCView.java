/*
 * Declares the display operations of the play-with-MC matching screen: idle, matching, failed and
 * success states, match button setup, the level list, and the chosen platform and level.
 * PlayWithMCActivity implements it and passes itself to PlayWithMCPresenter.
 */
package com.yy.mobile.ui.playwithmc.ui;

import android.content.Context;

import java.util.List;

public interface IPlayWithMCView {
    void showIdleState();

    void hideLevelChooser();

    void showMatching();

    void hideMatching();

    void showMatchFailed();

    void hideMatchFailed();

    void showMatchSuccess(String mcName, String avatarUrl);

    void hideMatchLayout();

    void setMatchButton(int stringId, int color, int backId, boolean enable);

    void setMatchButton(CharSequence string, int color, int backId, boolean enable);

    void setLevelList(List<String> levelList);

    int getPlatform();

    int getLevel();

    void setPlatform(int platform);

    void setLevel(int level);

    void finish();

    Context getContext();
}
