/*
 * Shows the master (apprentice-recruiting) task screen as a BrickRecyclerView list of cards.
 * onViewCreated binds the view, adds a fixed set of bricks and asks the presenter for data;
 * onResume and becoming visible request it again. The presenter calls back showMasterInfo and
 * showBanner, which store the results as brick extras and refresh those rows. showMasterInfo also
 * adds or removes the optional red-envelope and apprentice-contribution bricks, tracking their
 * presence with two flags. Brick events arrive through MasterFragmentEventBinder and forward a
 * swipe to a SwipeTaskListener, submit an invite code, open the level dialog or open the banner's
 * web page.
 */
package com.yy.mobile.ui.task.master;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.task.SwipeTaskListener;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.bean.ActyBannerResult;
import com.garvato.core.bean.MasterInfoResult;

import yang.brickfw.BrickInfo;
import yang.brickfw.BrickRecyclerView;
import yang.brickfw.OnBrickEvent;

/**
 * 收徒任务
 */
public class MasterFragment extends BaseFragment<MasterPresenter, MasterView> implements MasterView {

    private static final String TAG = "MasterFragment";
    @BindView(R.id.brick)
    BrickRecyclerView brickRecyclerView;
    /**
     * Set by newInstance as a plain field rather than through the arguments Bundle, so it can be
     * null after the system recreates the fragment; resolveSwipeTaskListener fills it in lazily.
     */
    private SwipeTaskListener swipeTaskListener;
    private MasterPresenter presenter;
    private BrickInfo takeMasterInviteCardInfo;
    private BrickInfo takeMasterCardInfo;
    private BrickInfo fillInviteCodeInfo;
    private BrickInfo redEnvelopeInfo;
    /**
     * Record whether each optional brick is currently in the list, so it is not added twice or
     * removed when absent.
     */
    private boolean redEnvelopeAdded;
    private boolean apprenticeAdded;
    private BrickInfo apprenticeContributionInfo;
    /**
     * The most recent result from showMasterInfo; showLevelIntroduceDialog reads the level list
     * from it.
     */
    private MasterInfoResult masterInfo;
    private BrickInfo actyBannerInfo;
    public static final String IS_FIRST_KEY_PREFIX = "MasterIsFirst";

    public static MasterFragment newInstance(SwipeTaskListener swipeTaskListener) {
        MasterFragment fragment = new MasterFragment();
        fragment.swipeTaskListener = swipeTaskListener;
        fragment.setArguments(new Bundle());
        fragment.redEnvelopeAdded = false;
        fragment.apprenticeAdded = false;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is cached here because onViewCreated calls refreshData, which uses it.
        presenter = getPresenter();
        initMasterFirstFlag();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_master, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupBrickRecyclerView();
        // Data is requested here and again in onResume, so a first display issues both requests
        // twice.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * The two requests are independent; their results come back separately through
     * showMasterInfo/showError and showBanner/showTips.
     */
    private void refreshData() {
        presenter.loadMasterInfo();
        presenter.loadBanner();
    }

    private void submitInviteCode(String code) {
        presenter.submitInvitationCode(code);
    }

    private void setupBrickRecyclerView() {
        brickRecyclerView.setEventHandler(this);
        brickRecyclerView.setNestedScrollingEnabled(false);
        brickRecyclerView.setHasFixedSize(true);
        addBricks();
    }

    /**
     * The add order fixes the row positions: swipe header first and activity banner last. Optional
     * bricks added later are appended or inserted relative to the end of the list.
     */
    private void addBricks() {
        brickRecyclerView.addBrick(new BrickInfo("SwipeTaskView", "Master"));
        addFillInviteCodeBrick();
        addTakeMasterCardBrick();
        addTakeMasterInviteCardBrick();
        addActyBannerBrick();
    }

    private void addFillInviteCodeBrick() {
        fillInviteCodeInfo = new BrickInfo("FillInviteCode");
        brickRecyclerView.addBrick(fillInviteCodeInfo);
    }

    private void addTakeMasterCardBrick() {
        takeMasterCardInfo = new BrickInfo("TakeMasterCardView");
        brickRecyclerView.addBrick(takeMasterCardInfo);
    }

    private void addTakeMasterInviteCardBrick() {
        takeMasterInviteCardInfo = new BrickInfo("TakeMasterInviteCard");
        brickRecyclerView.addBrick(takeMasterInviteCardInfo);
    }

    private void addActyBannerBrick() {
        actyBannerInfo = new BrickInfo("actyBanner");
        brickRecyclerView.addBrick(actyBannerInfo);
    }

    @OnBrickEvent(eventType = 0, value = "SwipeTaskView")
    void onSwipeTaskStart(BrickInfo info, Object... values) {
        if (resolveSwipeTaskListener() != null) {
            swipeTaskListener.onSwipeLeft();
        }
    }

    @OnBrickEvent(eventType = 1, value = "SwipeTaskView")
    void onSwipeTaskEnd(BrickInfo info, Object... values) {
        if (resolveSwipeTaskListener() != null) {
            swipeTaskListener.onSwipeRight();
        }
    }

    /**
     * A fragment the system recreated has no listener from newInstance; its parent is the one.
     */
    private SwipeTaskListener resolveSwipeTaskListener() {
        if (swipeTaskListener == null && getParentFragment() instanceof SwipeTaskListener) {
            swipeTaskListener = (SwipeTaskListener) getParentFragment();
        }
        return swipeTaskListener;
    }

    @OnBrickEvent(eventType = 0, value = "TakeMasterCardView")
    void onTakeMasterCardEvent(BrickInfo info, Object... values) {
        // values[0] is the code carried by TakeMasterCardView's event 0; toString gives the string
        // that is submitted.
        submitInviteCode(values[0].toString());
    }

    @OnBrickEvent(eventType = 100, value = "TakeMasterInviteCard")
    void onTakeMasterInviteCardEvent(BrickInfo info, Object... values) {
        showLevelIntroduceDialog();
    }

    @OnBrickEvent(eventType = 100, value = "actyBanner")
    void onActyBannerEvent(BrickInfo info, Object... values) {
        if (info!= null) {
            // The extra is the ActyBannerResult stored by showBanner; only the first activity in
            // it is used.
            ActyBannerResult actyBannerResult = (ActyBannerResult) info.getExtra();
            if (actyBannerResult!= null && !StringUtils2.isCollectionEmpty(actyBannerResult.activitys)) {
                ActyBannerResult.ActivitysBean activitysBean = actyBannerResult.activitys.get(0);
                if (activitysBean!= null && !StringUtils2.isStringEmpty(activitysBean.url)) {
                    boolean isTest = AppConfig.getInstance().isTestEnv();
                    long currentUserId = LoginUtil.getCurrentUserId();
                    String url = activitysBean.url;
                    // The query starts with "?" if the url has none, otherwise with "&". For
                    // example, a url with no query and uid 42 gets "?uid=42", then the key, a
                    // URL-encoded one-time password from the login SDK, and test=1 or test=0.
                    if (!url.contains("?")) {
                        url += "?uid=" + currentUserId;
                    } else {
                        url += "&uid=" + currentUserId;
                    }
                    url += "&key=" + activitysBean.key;
                    url += "&ticket=" + Uri.encode(LoginSdk.instance.getLoginApi().getOTP("APP_ID_PLACEHOLDER"));
                    url += "&test=" + (isTest ? 1 : 0);
                    NavigationUtils.toWebPage(getActivity(), url);
                }
            }
        }
    }

    private void showLevelIntroduceDialog() {
        // Showing the dialog only when the level list is non-empty matches the check inside
        // LevelIntroduceDialog, so an empty dialog is never opened.
        if (masterInfo != null && masterInfo.mListBean != null && !StringUtils2.isCollectionEmpty(masterInfo.mListBean.list)) {
            getLinkDialogManager().showCustomDialog(new LevelIntroduceDialog(masterInfo.mListBean));
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showMasterInfo(MasterInfoResult masterInfoResult) {
        // masterInfo is stored before the bricks are updated, so a dialog opened from the
        // refreshed card uses this result.
        masterInfo = masterInfoResult;
        updateBrickExtra(masterInfoResult, takeMasterInviteCardInfo);
        updateBrickExtra(masterInfoResult, takeMasterCardInfo); // 办理收徒证
        updateBrickExtra(masterInfoResult, fillInviteCodeInfo); // 填写邀请码
        updateApprentice(masterInfoResult); // 徒弟贡献
        updateRedEnvelope(masterInfoResult); // 红包
    }

    /**
     * redEnvelopeInfo and its model are built only once, from the first result with a positive
     * getRedGb. Later results only re-add or remove that same brick.
     */
    public void updateRedEnvelope(MasterInfoResult masterInfoResult) {
        if (masterInfoResult.getRedGb() > 0) { // 显示红包
            if (redEnvelopeInfo == null) {
                redEnvelopeInfo = new BrickInfo("receive_red_envelope");
                ReceiveRedEnvelopeModel model = new ReceiveRedEnvelopeModel(new ReceiveRedEnvelopeCallback() {
                    @Override
                    public void onEnvelopeDismissed() {
                        // The callback removes the brick and clears the flag, so the next result
                        // with a positive getRedGb adds it again.
                        brickRecyclerView.removeBrickInfo(redEnvelopeInfo);
                        redEnvelopeAdded = false;
                    }
                }, masterInfoResult);
                redEnvelopeInfo.setExtra(model);
            }
            if (!redEnvelopeAdded) {
                // 有可领取的红包时，插入到列表最后一项之前
                brickRecyclerView.addBrick(brickRecyclerView.getCount() - 1, redEnvelopeInfo);
                redEnvelopeAdded = true;
            }

        } else if (masterInfoResult.getRedGb() <= 0 && redEnvelopeInfo != null) {
            if (redEnvelopeAdded) { // 目前显示的是红包
                brickRecyclerView.removeBrickInfo(redEnvelopeInfo);
                redEnvelopeAdded = false;
            }
        }
    }

    public void updateApprentice(MasterInfoResult masterInfoResult) {
        if (masterInfoResult.getStatStudent() > 0) { // 显示徒弟贡献
            // On the first positive getStatStudent the brick is appended at the end. Later results
            // update its extra in place and refresh its row.
            if (apprenticeContributionInfo == null) {
                apprenticeContributionInfo = new BrickInfo("apprentice_contribution_view");
            }
            if (apprenticeAdded) { // 目前显示的是徒弟贡献
                updateBrickExtra(masterInfoResult, apprenticeContributionInfo);
            } else {
                apprenticeContributionInfo.setExtra(masterInfoResult);
                brickRecyclerView.addBrick(apprenticeContributionInfo);
                apprenticeAdded = true;
            }
        } else if (masterInfoResult.getStatStudent() <= 0 && apprenticeContributionInfo != null) {
            if (apprenticeAdded) { // 目前显示的是徒弟贡献
                brickRecyclerView.removeBrickInfo(apprenticeContributionInfo);
                apprenticeAdded = false;
            }
        }
    }

    @Override
    public void showMasterSuccess(long tuid) {
        // The tuid from the invite-code result is passed to MasterSuccessActivity under the key
        // "tuid".
        Intent intent = new Intent(getActivity(), MasterSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("tuid", tuid);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * The brick must already be in the list, because its position info supplies the global index
     * of the single row that is rebound.
     */
    private void updateBrickExtra(Object extra, BrickInfo brickInfo) {
        brickInfo.setExtra(extra);
        int idxInGlobal = brickInfo.getPositionInfo().getIdxInGlobal();
        brickRecyclerView.updateItem(idxInGlobal);
    }

    @Override
    public void showBanner(ActyBannerResult actyBanner) {
        if(actyBanner != null){
            updateBrickExtra(actyBanner,actyBannerInfo);
        }
    }

    @Override
    public void showTips(String msg) {
        // A banner load failure is only logged; the list is left unchanged.
        Logger2.error(this, "onBannerDataError" + msg, new Object[0]);
    }

    /**
     * 判断徒弟任务是否首次展示
     */
    private void initMasterFirstFlag() {
        // The first-show flag is stored per user under the prefix plus uid, e.g.
        // "MasterIsFirst42". The first call for a user sets showMasterCard to true and writes
        // false, so later calls set it to false. A uid of 0 or less leaves showMasterCard
        // unchanged.
        long uid = LoginUtil.getCurrentUserId();
        if (uid > 0) {
            boolean isFirst = true;
            PreferenceManager2 manager = PreferenceManager2.getInstance();
            String key = IS_FIRST_KEY_PREFIX + uid;
            if (manager.contains(key)) {
                if (!manager.getBoolean(key, true)) {
                    isFirst = false;
                }
            }
            if (isFirst) {
                TakeMasterCardHelper.showMasterCard = true;
                manager.putBoolean(key, false);
            } else {
                TakeMasterCardHelper.showMasterCard = false;
            }
        }
    }

    /**
     * Re-evaluated on login because the preference key depends on the uid.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        initMasterFirstFlag();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginAccountChanged(long oldUid, long newUid) {
        Logger2.info(this, "onLoginAccountChanged oldUid = " + oldUid, ", newUid = " + newUid);
        // Data is reloaded only when the account actually changed.
        if (oldUid != newUid) {
            refreshData();
        }
    }
}
