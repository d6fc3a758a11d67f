/*
 * Screen where the user picks a platform (QQ or WeChat) and a level, then matches with an MC and
 * can enter that MC's live room. The activity implements IPlayWithMCView and forwards user actions
 * to PlayWithMCPresenter. The state field records which display the show methods last set up, and
 * onClick uses it to decide what the match button asks of the presenter. Levels chosen in
 * LevelChoosePopupComponent arrive as zero-based indexes and are kept in level as one-based
 * numbers.
 */
package com.yy.mobile.ui.playwithmc.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.playwithmc.presenter.PlayWithMCPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the activity with ARouter under this path so it can be opened by route.
 */
@Route(path = "/YY5LiveIndex/TakeMeFlyGlory")
public class PlayWithMCActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, IPlayWithMCView {
    private static final String TAG = "PlayWithMCActivity";

    /**
     * Set by showIdleState, and the initial state.
     */
    private static final int STATE_IDLE = 1;
    //开始匹配，结束匹配
    private static final int STATE_MATCHING = 2;
    //匹配失败，重新开始拉匹配
    private static final int STATE_FAILED = 3;
    //匹配成功，倒计时
    private static final int STATE_SUCCESS = 4;

    /**
     * Values returned by getPlatform; updatePlatformButtons shows any other value with neither
     * button selected.
     */
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WECHAT = 2;

    private YYTextView qqButton;
    private YYTextView wechatButton;
    private YYTextView levelText;
    private YYTextView matchHintText;
    private YYTextView matchResultText;
    private YYTextView loadingText;

    private YYButton matchButton;

    private YYRelativeLayout currentLevelLayout;
    private YYRelativeLayout matchLayout;
    private YYLinearLayout levelChooseLayout;

    private YYImageView backImage;

    private YYImageView loadingOrAvatarImage;

    private LevelChoosePopupComponent levelChoosePopup;

    private PlayWithMCPresenter presenter;

    private ValueAnimator rotateAnimator;

    private int colorNormal = 0xFF666666;
    private int colorSelected = 0xFFFFDD00;
    private int colorDisabled = 0xFFBBBBBB;
    private int colorActive = 0xFF000000;

    /**
     * Starts on WeChat with no level chosen (-1).
     */
    private int platform = PLATFORM_WECHAT;
    private int level = -1;
    /**
     * Entry i is the name of level i + 1.
     */
    private List<String> levelNames = new ArrayList<>();

    private int state = STATE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_with_mc);
        // initPresenter runs last so that the views and rotateAnimator used by the view methods
        // already exist when the presenter starts.
        initViews();
        initAnimator();
        initPresenter();
    }

    private void initViews() {
        qqButton = (YYTextView) findViewById(R.id.tv_play_with_mc_qq);
        wechatButton = (YYTextView) findViewById(R.id.tv_play_with_mc_wechat);
        levelText = (YYTextView) findViewById(R.id.tv_play_with_mc_level);
        currentLevelLayout = (YYRelativeLayout) findViewById(R.id.rl_play_with_mc_current_level);
        matchLayout = (YYRelativeLayout) findViewById(R.id.rl_play_with_mc_match);
        matchButton = (YYButton) findViewById(R.id.btn_play_with_mc_matching);
        backImage = (YYImageView) findViewById(R.id.iv_play_with_mc_back);
        levelChooseLayout = (YYLinearLayout) findViewById(R.id.ll_play_with_mc_choose_level);
        loadingOrAvatarImage = (YYImageView) findViewById(R.id.iv_play_with_mc_loading_or_avatar);
        matchHintText = (YYTextView) findViewById(R.id.tv_play_with_mc_match_without_mc_or_with_mc);
        matchResultText = (YYTextView) findViewById(R.id.tv_play_with_mc_match_success_or_fail);
        loadingText = (YYTextView) findViewById(R.id.tv_play_with_mc_loading);

        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        currentLevelLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backImage.setOnTouchListener(this);
        matchButton.setOnClickListener(this);

        // A single popup is reused for every level choice; it starts empty and gets its items from
        // setLevelList.
        levelChoosePopup = LevelChoosePopupComponent.newEmptyInstance();
        levelChoosePopup.setOnLevelChooseListener(new LevelChoosePopupComponent.OnLevelChooseListener() {
            @Override
            public void onLevelChoose(String level, int position) {
                // Converts the popup's zero-based index to a one-based level: picking the third
                // entry (position 2) stores level 3.
                PlayWithMCActivity.this.level = position + 1;
                PlayWithMCActivity.this.levelText.setText(level);
                // Every level or platform change asks the presenter to re-evaluate the start
                // button.
                presenter.refreshStartButton();
            }
        });
    }

    private void initAnimator() {
        // The animated value itself is unused: each frame adds 5 degrees to the image's current
        // rotation, so the spin speed follows the frame rate. The infinite repeat keeps it running
        // until cancel.
        rotateAnimator = ValueAnimator.ofFloat(0f, 1f);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = loadingOrAvatarImage.getRotation();
                loadingOrAvatarImage.setRotation(rotation + 5);
            }
        });
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void initPresenter() {
        presenter = new PlayWithMCPresenter(this);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_play_with_mc_back:
            finish();
            break;
        case R.id.tv_play_with_mc_qq:
            // Acts only when the platform actually changes, so tapping the selected button does
            // nothing.
            if (platform != PLATFORM_QQ) {
                platform = PLATFORM_QQ;
                updatePlatformButtons();
                presenter.refreshStartButton();
            }
            break;
        case R.id.tv_play_with_mc_wechat:
            if (platform != PLATFORM_WECHAT) {
                platform = PLATFORM_WECHAT;
                updatePlatformButtons();
                presenter.refreshStartButton();
            }
            break;
        case R.id.rl_play_with_mc_current_level:
            levelChoosePopup.showPopup(getSupportFragmentManager());
            break;
        case R.id.btn_play_with_mc_matching:
            // Idle calls onRetryMatch, failed calls onStartMatch, and success cancels the
            // countdown and enters the room. The matching state falls through to no action, and
            // its button is also set unclickable.
            switch (state) {
            case STATE_IDLE:
                presenter.onRetryMatch();
                break;
            case STATE_FAILED:
                presenter.onStartMatch();
                break;
            case STATE_SUCCESS:
                // Stops the countdown started in showMatchSuccess before entering the room.
                presenter.cancelCountDown();
                presenter.onEnterLiveRoomClick();
                break;
            default:
                break;
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.iv_play_with_mc_back) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                backImage.setImageResource(com.ixnofen.R.drawable.shortvideo_back_normal_pressed);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                backImage.setImageResource(com.ixnofen.R.drawable.shortvideo_back_normal);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter first, then stops the rotation if it is still running.
        presenter.finalize();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setMatchButton(int stringId, int color, int backId, boolean enable) {
        matchButton.setText(stringId);
        matchButton.setTextColor(color);
        matchButton.setBackgroundResource(backId);
        matchButton.setClickable(enable);
    }

    @Override
    public void setMatchButton(CharSequence string, int color, int backId, boolean enable) {
        matchButton.setText(string);
        matchButton.setTextColor(color);
        matchButton.setBackgroundResource(backId);
        matchButton.setClickable(enable);
    }

    /**
     * Keeps the caller's list itself, while the popup makes its own copy. setLevel validates
     * against this list, so it only accepts a level after the list is set.
     */
    @Override
    public void setLevelList(List<String> levelList) {
        levelNames = levelList;
        levelChoosePopup.setItemList(levelNames);
    }

    @Override
    public void showIdleState() {
        // Idle shows the level chooser with a disabled start button.
        state = STATE_IDLE;
        levelChooseLayout.setVisibility(View.VISIBLE);
        setMatchButton(R.string.play_with_mc_start_matching, colorDisabled, R.drawable.bg_round_corner_start_btn_unclickable, false);

    }

    @Override
    public void hideLevelChooser() {
        levelChooseLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMatching() {
        state = STATE_MATCHING;
        matchLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingOrAvatarImage.setImageResource(R.drawable.play_with_mc_match_loading);
        // Spins the loading image until hideMatching cancels the animator.
        rotateAnimator.start();
        setMatchButton(R.string.play_with_mc_start_matching, colorDisabled, R.drawable.bg_round_corner_start_btn_unclickable, false);
    }

    @Override
    public void hideMatching() {
        matchLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        // Cancel leaves the image at whatever angle it reached; showMatchSuccess resets it to 0.
        rotateAnimator.cancel();
    }

    @Override
    public void showMatchFailed() {
        state = STATE_FAILED;
        matchLayout.setVisibility(View.VISIBLE);
        matchResultText.setVisibility(View.VISIBLE);
        matchResultText.setText(R.string.play_with_mc_match_fail);
        matchHintText.setVisibility(View.VISIBLE);
        matchHintText.setText(R.string.play_with_mc_no_suitable_mc);
        loadingOrAvatarImage.setImageResource(R.drawable.play_with_mc_match_error);
        // The animator is started here too, so the error image spins until hideMatchFailed.
        rotateAnimator.start();
        setMatchButton(R.string.play_with_mc_restart_matching, colorActive, R.drawable.bg_round_corner_start_btn, true);
    }

    @Override
    public void hideMatchFailed() {
        matchLayout.setVisibility(View.GONE);
        matchResultText.setVisibility(View.GONE);
        matchHintText.setVisibility(View.GONE);
        rotateAnimator.cancel();
    }

    @Override
    public void showMatchSuccess(String mcName, String avatarUrl) {
        state = STATE_SUCCESS;
        matchLayout.setVisibility(View.VISIBLE);
        matchResultText.setVisibility(View.VISIBLE);
        matchHintText.setVisibility(View.VISIBLE);

        matchResultText.setText(R.string.play_with_mc_match_success);
        // The hint is the MC name followed directly by the resource text, with nothing inserted
        // between them.
        matchHintText.setText(mcName + getText(R.string.play_with_mc_go_go_go));
        // Clears any rotation left by the loading spin so the avatar is drawn upright.
        loadingOrAvatarImage.setRotation(0);
        Glide.with(this)
                .load(avatarUrl)
                .placeholder(com.ixnofen.R.drawable.default_portrait)
                .into(loadingOrAvatarImage);

        setMatchButton(R.string.play_with_mc_into_liveroom, colorActive, R.drawable.bg_round_corner_start_btn, true);

        // Entering success also starts the presenter's countdown, which onClick cancels if the
        // user enters manually.
        presenter.startCountDown();
    }

    @Override
    public void hideMatchLayout() {
        matchLayout.setVisibility(View.GONE);
    }

    @Override
    public int getPlatform() {
        return platform;
    }

    @Override
    public int getLevel() {
        return level;
    }

    /**
     * Takes a one-based level and checks index level - 1 against levelNames. Example: with 3
     * names, level 2 selects index 1 in the popup and label, while level 4 (index 3), 0, or any
     * level before setLevelList clears the label and resets level to -1.
     */
    @Override
    public void setLevel(int level) {
        this.level = level;
        int index = this.level - 1;
        if (index >= 0 && index < levelNames.size()) {
            levelChoosePopup.setPosition(index);
            levelText.setText(levelNames.get(index));
        } else {
            levelText.setText("");
            this.level = -1;
        }
    }

    @Override
    public void setPlatform(int platform) {
        // Stored without checking, so a value other than PLATFORM_QQ or PLATFORM_WECHAT shows both
        // buttons unselected.
        this.platform = platform;
        updatePlatformButtons();
    }

    /**
     * Paints the selected platform button with the highlight colour, pressed icon and checked
     * background, and the other button in the normal style.
     */
    private void updatePlatformButtons() {
        if (platform == PLATFORM_WECHAT) {
            wechatButton.setTextColor(colorSelected);
            wechatButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_play_with_mc_wechat_press),
                    null,
                    null,
                    null);
            wechatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_qq_or_wechat_btn_check));

            qqButton.setTextColor(colorNormal);
            qqButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_play_with_mc_qq_nor),
                    null,
                    null,
                    null);
            qqButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_qq_or_wechat_btn_normal));
        } else if (platform == PLATFORM_QQ) {
            wechatButton.setTextColor(colorNormal);
            wechatButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_play_with_mc_wechat_nor),
                    null,
                    null,
                    null);
            wechatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_qq_or_wechat_btn_normal));

            qqButton.setTextColor(colorSelected);
            qqButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_play_with_mc_qq_press),
                    null,
                    null,
                    null);
            qqButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_qq_or_wechat_btn_check));
        } else {
            wechatButton.setTextColor(colorNormal);
            wechatButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_play_with_mc_wechat_nor),
                    null,
                    null,
                    null);
            wechatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_qq_or_wechat_btn_normal));

            qqButton.setTextColor(colorNormal);
            qqButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_play_with_mc_qq_nor),
                    null,
                    null,
                    null);
            qqButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_qq_or_wechat_btn_normal));
        }
    }

}
