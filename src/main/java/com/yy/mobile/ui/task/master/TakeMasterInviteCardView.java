/*
 * Shows a card with the user's invite level, progress toward the next level and the cash reward
 * per activated invitee, and opens an invite page that carries the invite code and the avatar URL.
 * setData receives a MasterInfoResult, refreshes the avatar URL, then fills the level label, the
 * progress area and the reward text. Each of those steps works out the current level from
 * statActive on its own and looks up that level's config, plus a neighbouring level's config, in
 * the result's level map. inviteCode and iconUrl are shared with the invite click handler, so
 * setData must run before a tap can navigate.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import yang.brickfw.BrickEventHandler;
import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IBrickEventHandler;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

@BrickView("TakeMasterInviteCard")
public class TakeMasterInviteCardView extends LinearLayout implements IDecoration {

    /**
     * onHelpClick passes this value to brickEventHandler to signal a tap on the help icon.
     */
    public static final int HELP_EVENT_CODE = 100;

    @BindView(R.id.text_content)
    TextView tvContent;
    @BindView(R.id.text_top_level_invite)
    TextView tvTopLevelInvite;
    @BindView(R.id.text_level)
    TextView tvLevel;
    @BindView(R.id.img_help)
    ImageView imgHelp;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.text_progress)
    TextView tvProgress;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;

    private Context context;

    /**
     * Nothing in this class assigns it, so onHelpClick depends on the brick framework annotation
     * having set it before the first tap.
     */
    @BrickEventHandler("TakeMasterInviteCard")
    IBrickEventHandler brickEventHandler;

    /**
     * Both start empty, so toInviteQR shows the missing-code toast until setData supplies a code;
     * later calls that bring no new value leave the old one in place.
     */
    private String inviteCode = "";
    private String iconUrl = "";

    public TakeMasterInviteCardView(Context context) {
        super(context);
        initView(context);
    }

    public TakeMasterInviteCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors come here. Inflating with this as the root attaches the layout's children
     * to this LinearLayout, and binding has to come after inflation so the annotated fields can
     * find their views.
     */
    private void initView(Context context){
        this.context = context;
        ButterKnife.bind(this, inflate(context, R.layout.view_take_master_invite_card, this));
    }

    /**
     * Called through the holder. The avatar URL is refreshed even for a null result; on null, the
     * views and inviteCode keep what an earlier call set. Each setter recomputes the level from
     * statActive on its own, so their order does not matter.
     */
    @SetBrickData("TakeMasterInviteCard")
    void  setData(MasterInfoResult masterInfoResult){
        Logger2.info(this, "masterInfoResult:" + masterInfoResult);
        loadUserIconUrl();
        if(masterInfoResult != null){
            setTvLevel(masterInfoResult);
            setProgress(masterInfoResult);
            setContent(masterInfoResult);
            inviteCode = masterInfoResult.code;
        }
    }

    private void setContent(MasterInfoResult masterInfoResult) {
        SpannableStringBuilder spannableStringBuilder = buildContentText(masterInfoResult);
        tvContent.setText(spannableStringBuilder);
    }

    /**
     * Returns an empty line when the current level has no config. At the top level the line gives
     * only the current reward; otherwise it gives the current reward and the per-activation
     * increase after levelling up. Cash is divided by 100 with integer division, so a cash of 250
     * shows as 2.
     */
    private SpannableStringBuilder buildContentText(MasterInfoResult masterInfoResult) {
        MasterInfoResult.ConfigBean currentLevelConfig = getCurrentLevelConfig(masterInfoResult);
        SpannableStringBuilder spannableStringBuilder;
        if(currentLevelConfig == null){
            spannableStringBuilder = new SpannableStringBuilder("");
        }else{
            int currentLevel = masterInfoResult.getLevel((masterInfoResult.statActive));
            if(masterInfoResult.isTopLevel(currentLevel)){
                String currentCash = "现金" + currentLevelConfig.cash / 100 + "元";
                String originText = "再接再厉，每激活一个徒弟可获得" + currentCash;
                spannableStringBuilder = TextHighlightUtil.highlightText(
                        originText,
                        getResources().getColor(R.color.master_invite_highlight),
                        currentCash);
            }else {
                String currentCash = "现金" + currentLevelConfig.cash / 100 + "元";
                MasterInfoResult.ConfigBean nextLevelConfig = getNextLevelConfig(masterInfoResult);
                int beCashDifferent = 0;
                if(nextLevelConfig != null){
                    // The difference is taken before dividing, so cash values 350 and 500 give 150
                    // / 100 = 1. A missing next-level config leaves +0元.
                    beCashDifferent = (nextLevelConfig.cash - currentLevelConfig.cash) / 100;
                }
                String cashDifferent = "+" + beCashDifferent + "元";
                String originText = "每激活一个徒弟可获%s,升级后每个激活可%s";
                originText = String.format(originText, currentCash, cashDifferent);
                // Each key is coloured only at its first occurrence in the formatted text.
                spannableStringBuilder = TextHighlightUtil.highlightText(
                        originText,
                        getResources().getColor(R.color.master_invite_highlight),
                        currentCash,
                        cashDifferent);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * There are three cases, by level. The top level hides the bar with INVISIBLE, which keeps its
     * space, and shows the total activated count instead. The first level counts statActive
     * against that level's max. Other levels count only the part above the previous level's max:
     * previous max 5, current max 15 and statActive 8 give a bar of 3/10人.
     */
    private void setProgress(MasterInfoResult masterInfoResult) {
        int currentLevel = masterInfoResult.getLevel(masterInfoResult.statActive);
        if(masterInfoResult.isTopLevel(currentLevel)){
            // 满级
            layoutProgress.setVisibility(INVISIBLE);
            tvTopLevelInvite.setVisibility(VISIBLE);
            // The resource is formatted with statActive, and that number is highlighted at its
            // first occurrence in the result.
            String originText = String.format(getContext().getString(R.string.master_top_level_invite), masterInfoResult.statActive);
            SpannableStringBuilder spannableText = TextHighlightUtil.highlightText(originText,
                    getResources().getColor(R.color.master_invite_highlight), String.valueOf(masterInfoResult.statActive));
            tvTopLevelInvite.setText(spannableText);
        }else if(masterInfoResult.isFirstLevel(currentLevel)){
            layoutProgress.setVisibility(VISIBLE);
            tvTopLevelInvite.setVisibility(GONE);
            // 第一级
            MasterInfoResult.ConfigBean currentLevelConfig = getCurrentLevelConfig(masterInfoResult);
            // Returning here leaves the bar and label with values from an earlier call, while the
            // progress area is already made visible.
            if(currentLevelConfig == null){
                return;
            }
            progressBar.setMax(currentLevelConfig.max);
            progressBar.setProgress(masterInfoResult.statActive);
            tvProgress.setText(masterInfoResult.statActive + "/" + currentLevelConfig.max + "人");
        }else{
            layoutProgress.setVisibility(VISIBLE);
            tvTopLevelInvite.setVisibility(GONE);
            // 中间等级：进度按与上一级的差值计算
            MasterInfoResult.ConfigBean currentLevelConfig = getCurrentLevelConfig(masterInfoResult);
            MasterInfoResult.ConfigBean preLevelConfig = getPreviousLevelConfig(masterInfoResult);
            // A missing previous config counts as 0, so this branch then measures from zero, like
            // the first-level case.
            int preMax = preLevelConfig == null ? 0 : preLevelConfig.max;
            if(currentLevelConfig == null){
                return;
            }
            int max = currentLevelConfig.max - preMax;
            int progress = masterInfoResult.statActive - preMax;
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "/" + max + "人");
        }
    }

    /**
     * If the level has no config, the label keeps its previous text.
     */
    private void setTvLevel(MasterInfoResult masterInfoResult){
        MasterInfoResult.ConfigBean currentLevelConfig = getCurrentLevelConfig(masterInfoResult);
        if(currentLevelConfig != null){
            tvLevel.setText("等级: " + currentLevelConfig.name);
        }
    }

    /**
     * The level number comes from the result's own mapping of statActive. The map is keyed by that
     * number, so a null map or an absent level yields null.
     */
    @Nullable
    private MasterInfoResult.ConfigBean getCurrentLevelConfig(MasterInfoResult masterInfoResult) {
        int currentLevel = masterInfoResult.getLevel(masterInfoResult.statActive);
        SparseArray<MasterInfoResult.ConfigBean> levelMap = masterInfoResult.getLevelMap();
        return levelMap != null ? levelMap.get(currentLevel) : null;
    }

    /**
     * Looks up level + 1, so the keys must be consecutive. At the top level there is no next
     * config and the method returns null.
     */
    private MasterInfoResult.ConfigBean getNextLevelConfig(MasterInfoResult masterInfoResult) {
        int currentLevel = masterInfoResult.getLevel(masterInfoResult.statActive);
        SparseArray<MasterInfoResult.ConfigBean> levelMap = masterInfoResult.getLevelMap();
        MasterInfoResult.ConfigBean nextConfig = null;
        if(levelMap != null && !masterInfoResult.isTopLevel(currentLevel)){
            nextConfig = levelMap.get(currentLevel + 1);
        }
        return nextConfig;
    }

    /**
     * Looks up level - 1. At the first level it returns null, which setProgress treats as a
     * previous max of 0.
     */
    private MasterInfoResult.ConfigBean getPreviousLevelConfig(MasterInfoResult masterInfoResult) {
        int currentLevel = masterInfoResult.getLevel(masterInfoResult.statActive);
        SparseArray<MasterInfoResult.ConfigBean> levelMap = masterInfoResult.getLevelMap();
        MasterInfoResult.ConfigBean preSMember = null;
        if(levelMap != null && !masterInfoResult.isFirstLevel(currentLevel)){
            preSMember = levelMap.get(currentLevel - 1);
        }
        return preSMember;
    }

    @OnClick(R.id.img_help)
    public void onHelpClick(){
        brickEventHandler.handleBrickEvent(HELP_EVENT_CODE);
    }

    /**
     * The statistic event is reported on every tap before the code check, so taps that end in the
     * toast are counted too.
     */
    @OnClick(R.id.btn_invite)
    public void toInviteQR(Button view){
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0014");

        // The invite page gets the code and the avatar URL under these keys. iconUrl is still
        // empty if no user info has been loaded yet.
        Bundle bundle = new Bundle();
        bundle.putString("inviteCode", inviteCode);
        bundle.putString("iconUrl", iconUrl);
        if(!TextUtils.isEmpty(inviteCode)){
            ARouter.getInstance().build("/TinyVideo/Task/Master/Invite")
                    .with(bundle)
                    .navigation(getContext());
        }else{
            Toast.makeText(getContext(), "获取不到激活码。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the current user's avatar URL. With no current user, the previous value stays.
     */
    private void loadUserIconUrl(){
        UserInfo minfo = CoreManager.getUserCore().getCurrentUserInfo();
        if (minfo != null) {
            iconUrl = minfo.iconUrl;
        }
    }

    /**
     * Sets a 15dp top divider, converted to pixels with the system density, using the colour value
     * 0xf5f5f5.
     */
    @Override
    public void updateDecoration(DecorationInfo decorationInfo) {
        decorationInfo.setDividerTop(0xf5f5f5, PixelUtil.dpToPxFromSystem(15));
    }
}
