/*
 * Runs the recharge screen. The user picks a payment way and an amount, then confirms. doRecharge
 * checks the choice, calls the matching IPayCore method, shows a progress dialog and sets the
 * paying flag. Results come back through @CoreEvent callbacks. onRecharge hands them to
 * handlePayResult, which either continues payment (WeChat SDK request, web page or SMS composer)
 * or reports failure. A final success (code 1 or onWXPaySuccess) refreshes the balance and saves
 * the amount. The selected way is saved to AppPreferences on every pause, and restoreSelection
 * reads both saved choices while the view is built. Balance queries are posted with a delay on
 * resume and login.
 */
package com.yy.mobile.ui.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.imageloader.ImageManager;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.firstrecharge.core.IFirstRechargeBanner;
import com.yy.mobile.ui.firstrecharge.core.IFirstRechargeClient;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.shortcutRecharge.IShortCutPayClient;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.dialog.OkDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.ui.widget.NoScrollGridView;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.SimpleNumberInputDialog;
import com.yy.mobile.ui.widget.dialog.TitleMessageClickableOkCancelDialog;
import com.yy.mobile.ui.widget.dialog.TitleMessageClickableOkDialog;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.NumberUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.AppPreferences;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.MoneyBalance;
import com.garvato.core.pay.ProductInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心
 */
public class RechareFragment extends BaseFragment {
    //支付宝单笔充值限额
    private static final int LARGE_AMOUNT_ALIPAY_LIMIT = 2000;

    /**
     * Custom amounts above this value disable the UnionPay entry in the way grid. This happens
     * both in showCustomAmountInput and when the way selection changes.
     */
    private static final int LARGE_AMOUNT_UNIONPAY_LIMIT = 2000;
    //微信支付宝共同限定的数值
    private static final int LARGE_AMOUNT_LIMIT = 2000;
    //微信支付单笔充值限额
    private static final int LARGE_AMOUNT_WEIXIN_LIMIT = 3000;

    /**
     * Upper bound enforced by parseInputAmount. For example, 600000 is rejected with the oversize
     * toast and 500000 is accepted.
     */
    private static final int MAX_RECHARGE_AMOUNT = 500000;

    /**
     * Stores the grid position of the selected way, not its pay type. Reordering getRechargeWays
     * therefore changes which way a saved value restores.
     */
    public static final String PREF_RECHARGE_WAY = "pref_recharge_way";
    /**
     * Tells restoreSelection how to read PREF_RECHARGE_AMOUNT. When true the saved value is a
     * custom amount; when false it is a grid index.
     */
    public static final String PREF_RECHARGE_AMOUNT_CUSTOM = "pref_recharge_amount_custom";
    /**
     * Holds either a grid index or a custom amount, depending on PREF_RECHARGE_AMOUNT_CUSTOM. For
     * example, the preset "50Y币" is saved as index 2, and a custom 3000 is saved as 3000.
     */
    public static final String PREF_RECHARGE_AMOUNT = "pref_recharge_amount";
    /**
     * Set to true by openAlipay. While it is true, every onResume shows the continue-recharge
     * dialog, and either of its buttons clears it.
     */
    public static final String PREF_IS_ALIPAY_LARGE_AMOUNT_RECHARGE = "pref_is_alipay_large_amount_recharge";
    //支付宝的包名
    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    public static final String LOG_TAG = "yyRechargeCenter";

    /**
     * Must list the same prices, in the same order, as the presets in getRechargeAmounts.
     * indexOfAmount returns a position in this array, and restoreSelection uses it directly as an
     * amount-grid position. For example, 100 maps to index 3, which is the "100Y币" cell.
     */
    private static int[] RECHARGE_AMOUNTS = {1, 10, 50, 100, 500};

    private SimpleTitleBar titleBar;
    private TextView accountText;
    private TextView balanceText;
    private TextView redDiamondText;
    private TextView redDiamondTipText;

    private NoScrollGridView wayGrid;
    private NoScrollGridView amountGrid;

    private Button confirmButton;

    /**
     * Owns the current way selection. Most flows read it through getSelectedItem rather than
     * keeping their own copy.
     */
    private RechargeWayAdapter<RechargeWay> mWayAdapter;
    /**
     * Shows either the regular list or the SMS list; refreshAmounts swaps them depending on the
     * selected way.
     */
    private RechargeAdapter<RechargeAmount> mAmountAdapter;

    //充值管理对象
    private IPayCore mPayCore;

    /**
     * Created and bound only when BaseEnv reports debug mode; onDestroy detaches it when present.
     */
    private RechargeTest rechargeTest; // DebugMode only!!!

    /**
     * 充值唯一标识
     */
    private String rechargeSession;

    /**
     * activity 充值完成后返回的状态
     */
    private int returnRefresh;

    /**
     * Stays null when no ILivePluginCore is available, so every use checks for null first.
     */
    private IFirstRechargeBanner firstRechargeBanner;

    /**
     * 是否支付中
     */
    private boolean paying = false;

    /**
     * 支付的金额
     */
    private double payingAmount = 0;

    /**
     * Set together with payingAmount only after a pay request is sent, and kept until the next
     * request overwrites them. Both success paths use them for the success toast.
     */
    private String payingProductName = "";

    /**
     * 充值账号
     */
    private UserInfo currentUser;

    /**
     * 用户头像控件
     */
    private CircleImageView headImage;

    /**
     * 是否自动充值
     */
    private boolean autoRecharge;

    /**
     * Filled only by the phone-number dialog of a special way. The Sms branch of doRecharge
     * refuses to pay while it is empty.
     */
    private String phoneNumber = "";


    /**
     * A single shared object used as the last cell of the regular amount list. Its null
     * ProductInfo marks it as the custom cell in the amount click handler. Its special flag tells
     * doRecharge and saveRechargeAmount to use customAmount instead of a product.
     */
    private RechargeAmount customAmount = new RechargeAmount(null);

    /**
     * Filled once, the first time getRechargeWays is called.
     */
    private List<RechargeWay> rechargeWays = new ArrayList<RechargeWay>();
    /**
     * Filled once by getRechargeAmounts; customAmount is its last element.
     */
    private List<RechargeAmount> rechargeAmounts = new ArrayList<RechargeAmount>();
    /**
     * Filled once by getSmsRechargeAmounts; this list has no custom cell.
     */
    private List<RechargeAmount> smsRechargeAmounts = new ArrayList<RechargeAmount>();

    /**
     * 微信支付全局对象
     */
    private IWXAPI wxPayApi = null;

    /**
     * onResume时是否需要查询余额
     */
    private boolean shouldQueryBalance = true;


    /**
     * The two arguments are read back in onCreate under the same keys that onSaveInstanceState
     * uses.
     */
    public static RechareFragment newInstance(boolean autoRecharge, int returnRefresh) {
        RechareFragment fragment = new RechareFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_auto_recharge", autoRecharge);
        bundle.putInt("extra_return_refresh", returnRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority over saved state, so the saved bundle is read only when the
        // fragment has no arguments.
        if (getArguments() != null) {
            autoRecharge = getArguments().getBoolean("extra_auto_recharge", false);
            returnRefresh = getArguments().getInt("extra_return_refresh", 0);
        } else if (savedInstanceState != null) {
            autoRecharge = savedInstanceState.getBoolean("extra_auto_recharge", false);
            returnRefresh = savedInstanceState.getInt("extra_return_refresh", 0);
        }
        // Built once per fragment creation. The same session is passed to every pay call and to
        // the debug helper.
        rechargeSession = YYBridge.getInstance().buildBridgeUrl("recharge_session", RechargeActivity.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If inflation fails, the method logs the error and returns null before any other setup.
        // mPayCore, the adapters and the views then stay unset.
        View layout = null;
        try {
            layout = inflater.inflate(R.layout.activity_newrecharge, null);
        } catch (InflateException e) {
            Logger.e(this, "onCreateView", e, new Object[0]);
            return layout;
        } catch (OutOfMemoryError e) {
            Logger.e(this, "onCreateView", e, new Object[0]);
            return layout;
        } catch (Exception e) {
            Logger.e(this, "onCreateView", e, new Object[0]);
            return layout;
        }

        mPayCore = CoreManager.getCore(IPayCore.class);

        // Created and registered before any recharge can start. doRecharge uses it to check WeChat
        // through prc(), and handlePayResult sends the payment request through it.
        wxPayApi = WXAPIFactory.createWXAPI(AppConfig.getInstance().getAppContext(), YYPayUtils.WX_APP_ID);
        wxPayApi.registerApp(YYPayUtils.WX_APP_ID);
        // Must run before autoRechargeIfNeeded. doRecharge reads the selected way and amount from
        // the adapters that initViews creates and restoreSelection fills.
        initViews(layout);

        autoRechargeIfNeeded();

        if (BaseEnv.getInstance().isDebugMode()) {
            rechargeTest = new RechargeTest();
            rechargeTest.bindRechargeView((BaseActivity) getActivity(), layout, rechargeSession);
        }
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            firstRechargeBanner = ICoreManagerBase.getCore(ILivePluginCore.class).createFirstRechargeBanner();
            // The banner is attached inside the recharge_root container of this layout, then
            // loaded.
            firstRechargeBanner.attach(getActivity(), (ViewGroup) layout.findViewById(R.id.recharge_root), 0);
            firstRechargeBanner.load();
        }
        // Assigned after initViews has already called updateUserInfo. A null user at that point
        // therefore shows the default header image in updateHeadIcon, because currentUser is still
        // null.
        currentUser = ICoreManagerBase.getUserCore().getCacheUserInfoByUid(LoginUtil.getCurrentUserId());

        return layout;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_auto_recharge", autoRecharge);
        outState.putInt("extra_return_refresh", returnRefresh);
    }

    private void onInitView(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(LOG_TAG, "yyRechargeCenter:come in yyRechargeCenter!");
        // The balance is queried on the first resume only. After that, only the SMS and web-page
        // payment paths set shouldQueryBalance again, so returning from those apps refreshes the
        // balance.
        if (shouldQueryBalance) {
            queryBalanceDelayed(300);
            shouldQueryBalance = false;
        }
        // Runs on every resume, because the flag it checks can be set while the user is in another
        // app.
        showContinueRechargeDialog();
    }

    @Override
    public void onPause() {
        // The way is saved on every pause; the amount is saved only after a successful payment.
        super.onPause();
        saveRechargeWay();
    }

    @Override
    public void onDestroy() {
        if (rechargeTest != null) {
            rechargeTest.detach();
        }
        if (returnRefresh == 1) {

        }

        if (firstRechargeBanner != null) {
            firstRechargeBanner.release();
        }
        super.onDestroy();
    }

    /**
     * The first-recharge event only plays the banner effect when a banner exists.
     */
    @CoreEvent(value = IFirstRechargeClient.class)
    public void onRechargeEffect(String orderId) {
        if (firstRechargeBanner != null) {
            firstRechargeBanner.playEffect();
        }
    }

    /**
     * Errors and replies for other users are ignored. This event answers the requestDetailUserInfo
     * call that updateUserInfo makes when it receives null.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo userInfo, boolean isImportantDataChange, CoreError error) {
        if (error != null) {
            return;
        }

        if (userId == LoginUtil.getCurrentUserId()) {
            updateUserInfo(userInfo);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        queryBalanceDelayed(300);
        updateUserInfo(CoreManager.getUserCore().getCurrentUserInfo());
    }

    /**
     * Wires the way grid, the amount grid and the confirm button, then fills the header. It
     * finishes with restoreSelection so that both adapters start from the saved choices.
     */
    private void initViews(View v) {
        View help = v.findViewById(R.id.help_btn);
        help.setVisibility(View.GONE);
        accountText = (TextView) v.findViewById(R.id.tv_account);
        balanceText = (TextView) v.findViewById(R.id.tv_balance);
        redDiamondText = (TextView) v.findViewById(R.id.tv_activity_redDiamod);
        redDiamondTipText = (TextView) v.findViewById(R.id.tv_tip_activity_redDiamod);


        headImage = (CircleImageView) v.findViewById(R.id.charge_head);

        // The way adapter gets the application context, while the amount adapter below gets the
        // fragment's context.
        mWayAdapter = new RechargeWayAdapter<RechargeWay>(AppConfig.getInstance().getAppContext(), getRechargeWays());
        wayGrid = (NoScrollGridView) v.findViewById(R.id.grid_recharge_way);
        wayGrid.setSelector(R.drawable.selector_transparent);
        wayGrid.setAdapter(mWayAdapter);
        wayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final int previous = mWayAdapter.getSelectedPosition();
                final RechargeWay way = (RechargeWay) mWayAdapter.getItemAt(position);
                // For a special way, the selection, the amount list and the first amount cell are
                // applied before the phone dialog opens. Cancelling puts back the previous way
                // position but leaves the amount selection at 0.
                if (way != null && way.isSpecial()) {    // 需要填写电话号码
                    mWayAdapter.setSelectedPosition(position);
                    mWayAdapter.notifyDataSetChanged();
                    customAmount.setSpecial(false);
                    refreshAmounts();
                    mAmountAdapter.setSelectedPosition(0);

                    getLinkDialogManager().showCustomDialog(new SimpleNumberInputDialog(getString(R.string.str_input_phone_num_plz), true, true, 11,
                            new SimpleNumberInputDialog.InputDialogListener() {
                                @Override
                                public void onInputCancelled() {
                                    mWayAdapter.setSelectedPosition(previous);
                                    mWayAdapter.notifyDataSetChanged();
                                    refreshAmounts();
                                    getLinkDialogManager().dismissDialog();
                                }

                                @Override
                                public boolean onInputConfirmed(String phone) {
                                    // A phone number needs at least 11 characters and must start
                                    // with '1'. For example, "13800000000" passes, while
                                    // "23800000000" and "1380000" only show a toast. Only the
                                    // valid branch dismisses the dialog itself.
                                    if (phone == null || phone.length() < 11 || phone.charAt(0) != '1') {
                                        toast(R.string.str_input_right_number_plz);
                                    } else {
                                        phoneNumber = phone;
                                        mWayAdapter.setSelectedPosition(position);
                                        mWayAdapter.notifyDataSetChanged();
                                        customAmount.setSpecial(false);
                                        refreshAmounts();
                                        getLinkDialogManager().dismissDialog();
                                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "Mode:" + way.getTitle());
                                    }
                                    return true;
                                }
                            }));
                } else if (mWayAdapter.getSelectedPosition() != position) {
                    final RechargeAmount rechargeAmount = mAmountAdapter.getSelectedItem();
                    mWayAdapter.setSelectedPosition(position);

                    // Keeps UnionPay disabled after the switch when the selected amount's
                    // customAmount is above the UnionPay limit.
                    if (rechargeAmount.customAmount > LARGE_AMOUNT_UNIONPAY_LIMIT) {
                        mWayAdapter.setEnabledForType(IPayCore.PayType.UnionPay, false);
                    }

                    mWayAdapter.notifyDataSetChanged();
                    // refreshAmounts swaps the amount list whenever the new way's pay type is Sms.
                    refreshAmounts();

                    if (way != null && way.payType != IPayCore.PayType.WeiXin) {
                        if (way != null && way.payType != IPayCore.PayType.AliAppPay && rechargeAmount != null && rechargeAmount.special && rechargeAmount.customAmount > LARGE_AMOUNT_ALIPAY_LIMIT) {
                        }
                    } else if (way != null && way.payType != IPayCore.PayType.AliAppPay && rechargeAmount != null && rechargeAmount.special && rechargeAmount.customAmount > LARGE_AMOUNT_WEIXIN_LIMIT) {
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "Mode:" + (way == null ? "rechargeWay is null" : way.getTitle()));
                }
            }
        });

        mAmountAdapter = new RechargeAdapter<RechargeAmount>(getContext(), getRechargeAmounts());
        amountGrid = (NoScrollGridView) v.findViewById(R.id.grid_recharge_amount);
        amountGrid.setSelector(R.drawable.selector_transparent);
        amountGrid.setAdapter(mAmountAdapter);
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The amount click handler leaves a null cell alone.
                RechargeAmount rechargeAmount = mAmountAdapter.getItemAt(position);
                if (rechargeAmount == null) {
                    return;
                }

                // A cell with a null ProductInfo is the custom cell. It opens the amount input
                // only when a way is selected, because the input's limits depend on the way.
                if (rechargeAmount.productInfo == null) { // 自定义
                    RechargeWay way = mWayAdapter.getSelectedItem();
                    if (way == null) {
                        toast(R.string.string_choose_recharge_way);
                    } else {
                        showCustomAmountInput();
                    }
                } else {
                    // Choosing a preset always enables UnionPay again, undoing the disable that a
                    // large custom amount applied.
                    if (mWayAdapter != null) {
                        mWayAdapter.setEnabledForType(IPayCore.PayType.UnionPay, true);
                        mWayAdapter.notifyDataSetChanged();
                    }
                    if (mAmountAdapter.getSelectedPosition() != position) {
                        // Clears the custom flag when a preset is chosen. doRecharge and
                        // saveRechargeAmount then treat the selection as a product rather than a
                        // custom value.
                        customAmount.setSpecial(false);
                        mAmountAdapter.setSelectedPosition(position);
                        mAmountAdapter.notifyDataSetChanged();
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "Amount:" + rechargeAmount.productInfo.productPrice);
                    }
                }
            }
        });

        confirmButton = (Button) v.findViewById(R.id.btn_confirm_recharge);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doRecharge(true) makes large custom amounts on non-WeChat ways go through a
                // confirmation dialog first. The statistic below is reported even when the network
                // check fails.
                if (checkNetToast()) {
                    doRecharge(true);
                }
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51601", "0003");
            }
        });

        // Fills the header from the current user, or requests the user's details when none is
        // cached.
        updateUserInfo(CoreManager.getUserCore().getCurrentUserInfo());
        restoreSelection();
    }

    private void queryBalanceDelayed(long delay) {
        Logger.i(this, "queryBalanceDelay " + delay);
        // Login is checked when the runnable runs, not when it is posted. A logout during the
        // delay therefore skips the queries.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogined()) {
                    Logger.i(this, "queryBalance " + LoginUtil.getCurrentUserId());
                    // Asks the pay core for three things: the money balance of the listed type, a
                    // refreshed product list and the balance for the user. The balance arrives
                    // later through onQueryMoneyBalance.
                    ArrayList<Integer> moneyBalanceTypes = new ArrayList<Integer>();
                    moneyBalanceTypes.add(10);
                    mPayCore.queryMoneyBalance(LoginUtil.getCurrentUserId(), moneyBalanceTypes);
                    mPayCore.requestProductList(true); //更新产品中心列表。
                    mPayCore.queryBalanceFor(LoginUtil.getCurrentUserId());
                } else {
                    Logger.i(this, "skip queryBalance, is not login state");
                }
            }
        }, delay);
    }

    /**
     * 保存充值方式
     */
    private void saveRechargeWay() {
        // The position of a way whose pay type is Sms is never saved. The saved value therefore
        // always refers to one of the regular ways.
        RechargeWay way = mWayAdapter.getSelectedItem();
        if (way != null && way.payType != IPayCore.PayType.Sms) {
            AppPreferences.getInstance().putInt(PREF_RECHARGE_WAY, mWayAdapter.getSelectedPosition());
        }
    }

    /**
     * 保存充值金额
     */
    private void saveRechargeAmount() {
        // Runs only after a successful payment. A custom selection saves the amount itself, and a
        // preset saves its grid index.
        RechargeAmount amount = mAmountAdapter.getSelectedItem();
        if (amount != null) {
            if (amount.isSpecial()) {
                AppPreferences.getInstance().putBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, true);
                AppPreferences.getInstance().putInt(PREF_RECHARGE_AMOUNT, amount.customAmount);
            } else {
                AppPreferences.getInstance().putBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, false);
                AppPreferences.getInstance().putInt(PREF_RECHARGE_AMOUNT, mAmountAdapter.getSelectedPosition());
            }
        }
    }

    /**
     * Returns the preset position whose price equals the amount, or -1 when none matches. For
     * example, 500 gives 4 and 200 gives -1.
     */
    private int indexOfAmount(int amount) {
        int index = -1;
        for (int i = 0; i < RECHARGE_AMOUNTS.length; i++) {
            if (amount == RECHARGE_AMOUNTS[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The defaults are way position 1 (WeiXin in getRechargeWays order) and amount index 1 (the
     * 10Y币 preset).
     */
    private void restoreSelection() {

        mWayAdapter.setSelectedPosition(AppPreferences.getInstance().getInt(PREF_RECHARGE_WAY, 1));

        // The shortcut-pay flag is cleared as soon as it is read, so only the next screen opening
        // uses the shortcut amount.
        if (!AppPreferences.getInstance().getBoolean("to_recharge_by_shortcut_pay", false)) {
            boolean custom = AppPreferences.getInstance().getBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, false);
            int amount = AppPreferences.getInstance().getInt(PREF_RECHARGE_AMOUNT, 1);
            if (custom) {
                customAmount.setSpecial(true);
                customAmount.setCustomAmount(amount);
                // The custom cell is the last item, index size - 1, which is 5 with the current
                // list.
                mAmountAdapter.setSelectedPosition(getRechargeAmounts().size() - 1);
            } else {
                mAmountAdapter.setSelectedPosition(amount);
            }
        } else {
            AppPreferences.getInstance().putBoolean("to_recharge_by_shortcut_pay", false);

            int amount = AppPreferences.getInstance().getInt("to_recharge_by_shortcut_pay_amount");

            // A shortcut amount that matches a preset selects that preset. Any other amount
            // becomes the custom value. For example, 50 selects index 2, while 200 sets
            // customAmount to 200 and selects index 5.
            int index = indexOfAmount(amount);
            if (index >= 0) {
                mAmountAdapter.setSelectedPosition(index);
            } else {
                customAmount.setSpecial(true);
                customAmount.setCustomAmount(amount);
                mAmountAdapter.setSelectedPosition(getRechargeAmounts().size() - 1);
            }
        }
    }

    /**
     * Three ways are created once, in this order, and their positions are what PREF_RECHARGE_WAY
     * stores. Position 0 is AliAppPay, which several large-amount flows select directly.
     */
    private List<RechargeWay> getRechargeWays() {
        if (rechargeWays.size() == 0) {
            rechargeWays.add(new RechargeWay(IPayCore.PayType.AliAppPay, "支付宝"));
            rechargeWays.add(new RechargeWay(IPayCore.PayType.WeiXin, "微信"));
            rechargeWays.add(new RechargeWay(IPayCore.PayType.UnionPay, "银联"));
        }
        return rechargeWays;
    }

    /**
     * Five presets followed by customAmount. setCustomAmount hard-codes position 5, so the preset
     * count must stay at five.
     */
    private List<RechargeAmount> getRechargeAmounts() {
        if (rechargeAmounts.size() == 0) {
            rechargeAmounts.add(new RechargeAmount(new ProductInfo("1Y币", "1")));
            rechargeAmounts.add(new RechargeAmount(new ProductInfo("10Y币", "10")));
            rechargeAmounts.add(new RechargeAmount(new ProductInfo("50Y币", "50")));
            rechargeAmounts.add(new RechargeAmount(new ProductInfo("100Y币", "100")));
            rechargeAmounts.add(new RechargeAmount(new ProductInfo("500Y币", "500")));
            rechargeAmounts.add(customAmount);
        }
        return rechargeAmounts;
    }

    /**
     * The SMS items use different names and prices. For example, price "5" is labelled "2.5 Y币",
     * and doRecharge sends the price string, not the label.
     */
    private List<RechargeAmount> getSmsRechargeAmounts() {
        if (smsRechargeAmounts.size() == 0) {
            smsRechargeAmounts.add(new RechargeAmount(new ProductInfo("2.5 Y币", "5")));
            smsRechargeAmounts.add(new RechargeAmount(new ProductInfo("5 Y币", "10")));
            smsRechargeAmounts.add(new RechargeAmount(new ProductInfo("7.5 Y币", "15")));
            smsRechargeAmounts.add(new RechargeAmount(new ProductInfo("10 Y币", "20")));
            smsRechargeAmounts.add(new RechargeAmount(new ProductInfo("15 Y币", "30")));
        }
        return smsRechargeAmounts;
    }

    /**
     * A null user triggers a detail request, answered by onRequestDetailUserInfo, and shows the
     * cached avatar meanwhile. A user other than the current one is ignored.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            CoreManager.getUserCore().requestDetailUserInfo(LoginUtil.getCurrentUserId(), false);
            updateHeadIcon();
        } else if (userInfo.userId == LoginUtil.getCurrentUserId()) {
            // The account line is the nickname followed by the user's yyId in full-width brackets.
            String str = "（" + userInfo.yyId + "）";
            accountText.setText(userInfo.nickName + str);
            // iconUrl is used only when iconUrl_100_100 is empty and iconIndex is 0; otherwise the
            // 100x100 URL is loaded.
            if (userInfo.iconUrl_100_100.equals("") && userInfo.iconIndex == 0) {
                FaceHelperFactory.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex,
                        FaceHelperFactory.FaceType.FriendFace,
                        headImage, ImageConfig.faceImageConfig(), com.ixnofen.R.drawable.default_portrait);
            } else {
                FaceHelperFactory.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex,
                        FaceHelperFactory.FaceType.FriendFace,
                        headImage, ImageConfig.faceImageConfig(), com.ixnofen.R.drawable.default_portrait);
            }
        }
    }

    private void showBalance(final double balance) {
        // Negative balances leave the text unchanged. A balance of 12.5 is shown as "12.50Y币".
        if (balance >= 0) {
            balanceText.setText(String.format("%.2fY币", balance));
        }
    }

    private void refreshAmounts() {
        // Without a selected way, the amount list is left as it is.
        RechargeWay way = mWayAdapter.getSelectedItem();
        if (way != null) {
            if (way.payType == IPayCore.PayType.Sms) {
                mAmountAdapter.setItems(getSmsRechargeAmounts());
            } else {
                mAmountAdapter.setItems(getRechargeAmounts());
            }
            mAmountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Guards run in this order: a request already in flight, login, way, amount, then the WeChat
     * prc() check. The check parameter is false for auto recharge and for dialog confirmations, so
     * those calls skip the large-amount dialog.
     */
    private void doRecharge(boolean check) {

        if (paying) {
            return;
        }

        if (!isLogined()) {
            requestLogin();
            return;
        }

        RechargeWay way = mWayAdapter.getSelectedItem();
        if (way == null) {
            toast(R.string.string_choose_recharge_way);
            return;
        }

        //Y币数量
        RechargeAmount amount = mAmountAdapter.getSelectedItem();
        if (amount == null) {
            toast(R.string.string_choose_recharge_amount);
            return;
        }

        if (way.payType == IPayCore.PayType.WeiXin && !wxPayApi.prc()) {
            toast("手机未安装微信");
            return;
        }

        long uid = LoginUtil.getCurrentUserId();
        String mProductName;
        double mRechargeAmount;

        // For example, a custom 2500 with AliAppPay and check true opens
        // showLargeAmountDialog(2500, true) and returns. The dialog's OK calls back with check
        // false. WeChat never gets this dialog here.
        if (amount.special) {
            mRechargeAmount = amount.customAmount;
            // The name is built from the double value, so a custom 2500 appears as "2500.0" in the
            // format.
            mProductName = getString(R.string.format_string_custom_product_name, "" + mRechargeAmount);
            if (way.payType != IPayCore.PayType.WeiXin && check && mRechargeAmount > LARGE_AMOUNT_LIMIT) {
                showLargeAmountDialog((int) mRechargeAmount, way.payType == IPayCore.PayType.AliAppPay);
                return;
            }
        } else {
            mProductName = amount.productInfo.productName;
            // The preset price string is parsed as a double, so "50" gives 50.0.
            mRechargeAmount = Double.valueOf(amount.productInfo.productPrice);
        }

        Logger.i(LOG_TAG, "confirmRecharge uid:" + uid + ", payType:" + way.payType + ", mProductName:" + mProductName + ", mRechargeAmount:" + mRechargeAmount + ", mPhoneNumber:" + phoneNumber);

        // Each branch calls the matching pay-core method with the CNY unit, the session and the
        // user id. The answer comes back later through onRecharge. A way type with no case returns
        // without showing the progress dialog or setting paying.
        switch (way.payType) {
            case AliaPay://支付宝
                Logger.i(LOG_TAG, "yyRechargeCenter:pay to GateWay time=" + System.currentTimeMillis() + " type=AliaPay");
                mPayCore.payByAlipay(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY,
                        rechargeSession, uid, "kuainan");
                break;
            case AliAppPay://支付宝
                Logger.i(LOG_TAG, "yyRechargeCenter:pay to WayGate time=" + System.currentTimeMillis() + " type=AliAppPay");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0702", "0002");
                mPayCore.payByAlipayApp(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY,
                        rechargeSession, uid, "kuainan", getActivity());
                break;
            case UnionPay://银联
                Logger.i(LOG_TAG, "yyRechargeCenter:pay to GateWay time=" + System.currentTimeMillis() + " type=UnionPay");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0702", "0003");
                mPayCore.payByUnionPay(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY,
                        rechargeSession, uid, "kuainan");
                break;
            case WeiXin://微信支付
                Logger.i(LOG_TAG, "yyRechargeCenter:pay to GateWay time=" + System.currentTimeMillis() + " type=WeiXin");
                mPayCore.payByWeixin(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY,
                        rechargeSession, uid, "kuainan", getActivity());
                break;
            case Sms://短信支付
                // The Sms branch returns before any request is sent, so paying stays false.
                if (phoneNumber == null || phoneNumber.length() == 0) {
                    toast(R.string.str_input_phone_num_plz);
                    return;
                }

                mPayCore.payBySms(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY,
                        rechargeSession, uid, "kuainan", phoneNumber);
                break;
            default:
                return;
        }

        // The dismiss listener resets paying. Any dismissal, whether from handlePayResult or
        // onKickOff, therefore allows another recharge.
        getLinkDialogManager().showCustomDialog(new ProgressDialog(getString(R.string.string_request_recharge_order),
                false, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paying = false;
            }
        }));

        // paying and the remembered amount and name are set only after a request has been sent.
        paying = true;
        payingAmount = mRechargeAmount;
        payingProductName = mProductName;
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "PayConfirm");
    }

    @CoreEvent(value = IPayClient.class)
    public void onQueryMoneyBalance(int queryType, MoneyBalance balance) {
        Logger.i(this, "wwd onBalance code: " + queryType);
        // Only queryType 0 updates the view. The balance is in hundredths, so 1250 is shown as
        // 12.50.
        if (queryType == 0 && balance != null) {
            Logger.i(this, "wwd balance:" + balance.balance);
            showBalance(NumberUtils.parseDouble(String.valueOf(balance.balance)) / 100.0);
        }
    }

    @CoreEvent(value = IPayClient.class)
    public void onRecharge(IPayCore.PayType payType, int code, String orderId, String url, String statusMsg) {
        // Every pay result, for any way, goes through handlePayResult.
        Logger.i(this, "yyRechargeCenter onRecharge payType:" + payType + ", code: " + code + ", orderId: " + orderId + ", payUrl: " + url + ", statusMsg: " + statusMsg);
        handlePayResult(code, orderId, url, statusMsg);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] extendInfo, int reason) {
        // On kick-off, a pending progress dialog is closed and the paying flag is cleared.
        if (checkActivityValid()) {
            if (paying) {
                getLinkDialogManager().dismissDialog();
                paying = false;
            }
        }
    }

    public void handlePayResult(int code, String orderId, final String url, String statusMsg) {
        // Dismisses the progress dialog first, which also clears paying through its listener. The
        // current way selection, not a value kept from the request, decides how the result is
        // handled.
        getLinkDialogManager().dismissDialog();
        paying = false;

        String tips;
        RechargeWay way = mWayAdapter.getSelectedItem();
        // Code -2 carries data in url that continues payment. Code -1 is a failure message, -3
        // triggers the network check and 1 is a completed payment.
        if (code == -2) {//支付成功
            Logger.i(LOG_TAG, "yyRechargeCenter:gateWay return success!");
            if (way.payType == IPayCore.PayType.Sms) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }

                // For SMS, url is JSON with "content" and "des"; if either is missing, nothing is
                // shown. For example, {"content":"X","des":"123"} gives "smsto:123" with the body
                // "X".
                final String content = parseSmsContent(url);
                String des = parseSmsDescription(url);

                if (StringUtils.isEmpty(content) || StringUtils.isEmpty(des)) {
                    return;
                }

                final String smsUri = String.format("smsto:%s", des);

                String message = String.format(getString(R.string.str_sms_pay_msg), phoneNumber, content, des);
                getLinkDialogManager().showCustomDialog(new OkCancelDialog(message, getString(R.string.str_send_sms),
                        getString(R.string.str_cancel), false, new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        Uri uri = Uri.parse(smsUri);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", content);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getContext().startActivity(intent);
                        // Marks that the balance should be queried again when the user comes back
                        // from the SMS app.
                        shouldQueryBalance = true; // onResume时重新查询余额
                    }
                }));
            } else if (way.payType == IPayCore.PayType.AliAppPay) {

            } else if (way.payType == IPayCore.PayType.WeiXin) {
                try {
                    // The WeChat url is JSON. When it has a "retcode" key, no request is sent.
                    // Otherwise its fields are copied into a PayReq and sent through wxPayApi. Any
                    // parse error is only logged.
                    JSONObject jsonObject = new JSONObject(url);
                    if (jsonObject != null && !jsonObject.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = (jsonObject.getString("appid"));
                        req.partnerId = (jsonObject.getString("partnerid"));
                        req.prepayId = (jsonObject.getString("prepayid"));
                        req.nonceStr = (jsonObject.getString("noncestr"));
                        req.timeStamp = (jsonObject.getString("timestamp"));
                        req.packageValue = (jsonObject.getString("package"));
                        req.sign = (jsonObject.getString("sign"));
                        req.extData = ("app data");
                        wxPayApi.sendReq(req);

                        Logger.i(this, "winxinPay start success");
                    }
                } catch (Exception e) {
                    Logger.i(this, "winxinPay start error");
                }
            } else {
                // Every other way (UnionPay and AliaPay) opens the returned page in the web view.
                // The order id is stored in YYPayUtils first.
                YYPayUtils.getInstance().setOrderId(orderId);
                Intent aliWebIntent = new Intent(getActivity(), YYPayWebviewActivity.class);
                aliWebIntent.putExtra("page_url", url);
                getContext().startActivity(aliWebIntent);
                shouldQueryBalance = true;
                Logger.i(this, "union pay start success");
            }
        } else if (code == -1) {//支付失败
            tips = statusMsg;
            Logger.i(LOG_TAG, "yyRechargeCenter:gateWay return failure  code:" + code + " statusMsg:" + statusMsg);

            // Failures are shown in a dialog for every way except AliAppPay.
            if (way.payType != IPayCore.PayType.AliAppPay) {
                showErrorDialog(tips);
            }
        } else if (code == -3) {
            checkNetToast();
        } else if (code == 1) {
            Logger.i(LOG_TAG, "yyRechargeCenter:third pay success by alipay!");
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51601", "0006");
            queryBalanceDelayed(300);

            if (payingAmount > 0 && !StringUtils.isEmpty(payingProductName)) {
                toast(getString(R.string.str_success_recharge_amount, payingProductName));
            }
            saveRechargeAmount();
        }
    }

    @CoreEvent(value = IShortCutPayClient.class)
    public void onWXPaySuccess(int errorCode) {
        // Handles a WeChat success in the same way as code 1 in handlePayResult: statistic, saved
        // amount, balance refresh and toast.
        Logger.i(this, "wwd PayCompleted Success by weixin");
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51601", "0006");
        saveRechargeAmount();
        queryBalanceDelayed(300);
        if (payingAmount > 0 && !StringUtils.isEmpty(payingProductName)) {
            toast(getString(R.string.str_success_recharge_amount, payingProductName));
        }
    }

    private RechargeWay getSelectedWay() {
        return mWayAdapter.getSelectedItem();
    }

    private int getLargeAmountLimit() {
        int limit = 0;
        RechargeWay way = getSelectedWay();
        if (way != null) {
            if (way.payType == IPayCore.PayType.AliAppPay) {
                limit = LARGE_AMOUNT_ALIPAY_LIMIT;
            } else if (way.payType == IPayCore.PayType.UnionPay) {
                limit = LARGE_AMOUNT_UNIONPAY_LIMIT;
            }
        }
        return limit;
    }

    /**
     * Every rejection shows a toast and returns 0, which callers treat as invalid. For example, "
     * 300 " gives 300, "abc" gives 0 and 600000 gives 0 with the oversize message.
     */
    private int parseInputAmount(String str) {
        int amount = 0;
        if (str == null) {
            toast(R.string.string_pls_input_correct_recharge_amount);
            return amount;
        }

        str = str.trim();
        try {
            amount = Integer.parseInt(str);
        } catch (Exception e) {
            toast(R.string.string_pls_input_correct_recharge_amount);
            return amount;
        }

        if (amount <= 0) {
            toast(R.string.string_pls_input_correct_recharge_amount);
            return 0;
        }

        if (amount > MAX_RECHARGE_AMOUNT) {
            toast(getString(R.string.string_pay_error_oversize, MAX_RECHARGE_AMOUNT));
            return 0;
        }

        return amount;
    }

    /**
     * Returns null when url is not JSON or has no "content" key.
     */
    private String parseSmsContent(String url) {
        String content = null;
        try {
            JSONObject json = new JSONObject(url);
            content = json.getString("content");
        } catch (JSONException e) {
            Logger.e(this, "parseSmsContent error: %s", e);
        }
        return content;
    }

    /**
     * Returns null when url is not JSON or has no "des" key.
     */
    private String parseSmsDescription(String url) {
        String description = null;
        try {
            JSONObject json = new JSONObject(url);
            description = json.getString("des");
        } catch (JSONException e) {
            Logger.e(this, "parseSmsDes error: %s", e);
        }
        return description;
    }

    /**
     * 展示支付提示信息
     */
    private void showErrorDialog(String str) {
        if (!Logger.isLoggable()) {
            Logger.d(this, "showMessageDialog:" + str);
        }

        // The server message "ticket verify error" is replaced by a localized string; any other
        // message is shown as it is.
        if (str != null && str.equals("ticket verify error")) {
            str = getString(com.ixnofen.R.string.str_pay_ticket_verify_error);
        }

        getLinkDialogManager().showCustomDialog(new OkDialog(str, true, new OkDialogListener() {
            @Override
            public void onOk() {
                getLinkDialogManager().dismissDialog();
            }
        }));
    }

    /**
     * Position 5 is the custom cell of getRechargeAmounts. Calling this with the SMS list showing
     * would select an index that list lacks.
     */
    private void setCustomAmount(int amount) {
        customAmount.setSpecial(true);
        customAmount.setCustomAmount(amount);
        mAmountAdapter.setSelectedPosition(5);
        mAmountAdapter.notifyDataSetChanged();
    }

    /**
     * 显示自定义充值金额对话框
     */
    private void showCustomAmountInput() {
        // SMS ways have no custom amount, so nothing opens for them.
        final RechargeWay way = mWayAdapter.getSelectedItem();
        if (way == null || customAmount == null) {
            return;
        }

        if (way.payType == IPayCore.PayType.Sms) {//短信支付方式不支持自定义
            return;
        }

        String hint = getString(R.string.string_recharge_max_amount_hint);

        getLinkDialogManager().showCustomDialog(new SimpleNumberInputDialog(hint, true, true, 6, new SimpleNumberInputDialog.InputDialogListener() {
            @Override
            public void onInputCancelled() {
                getLinkDialogManager().dismissDialog();
            }

            @Override
            public boolean onInputConfirmed(String input) {
                // For non-WeChat ways, amounts up to 2000 are accepted directly. Above that,
                // AliAppPay asks for confirmation, while UnionPay keeps the amount, shows a notice
                // and switches to position 0 (AliAppPay). WeChat accepts any valid amount.
                int amount = parseInputAmount(input);
                if (amount > 0) {
                    if (way.payType != IPayCore.PayType.WeiXin) {
                        if (amount <= LARGE_AMOUNT_ALIPAY_LIMIT) { // 2000
                            setCustomAmount(amount);
                            getLinkDialogManager().dismissDialog();
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "Amount:" + amount);
                        } else {
                            if (way.payType == IPayCore.PayType.AliAppPay) {
                                showLargeAmountDialog(amount, true);
                            } else if (way.payType == IPayCore.PayType.UnionPay) {
                                getLinkDialogManager().dismissDialog();
                                setCustomAmount(amount);
                                showUnionLargeAmountDialog();
                                if (mWayAdapter != null) {
                                    mWayAdapter.setSelectedPosition(0);
                                    mWayAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (amount <= LARGE_AMOUNT_WEIXIN_LIMIT) { // 3000
                            setCustomAmount(amount);
                            getLinkDialogManager().dismissDialog();
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "Pay", "Amount:" + amount);
                        } else {
                            setCustomAmount(amount);
                            getLinkDialogManager().dismissDialog();
                        }
                    }
                    // UnionPay is enabled only for amounts up to its limit. For example, a WeChat
                    // custom 2500 is kept, but UnionPay is then disabled.
                    if (amount > LARGE_AMOUNT_UNIONPAY_LIMIT) {
                        mWayAdapter.setEnabledForType(IPayCore.PayType.UnionPay, false);
                        mWayAdapter.notifyDataSetChanged();
                    } else {
                        mWayAdapter.setEnabledForType(IPayCore.PayType.UnionPay, true);
                        mWayAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        }));
    }

    /**
     * An informational notice with the shared limit; OK only closes it.
     */
    private void showUnionLargeAmountDialog() {
        getLinkDialogManager().showCustomDialog(new TitleMessageClickableOkDialog("大额充值",
                true,
                false,
                Html.fromHtml(getString(R.string.str_union_large_amount_message2, LARGE_AMOUNT_LIMIT)),
                false,
                "我知道了",
                true,
                true,
                new OkDialogListener() {
                    @Override
                    public void onOk() {
                        getLinkDialogManager().dismissDialog();
                    }
                }));
    }

    /**
     * For Alipay, both buttons keep the amount. OK also pays with check false so the same dialog
     * is not shown again. For other ways, one button switches to position 0 and pays, and the
     * other reopens the amount input.
     */
    private void showLargeAmountDialog(final int amount, boolean isAli) {
        if (isAli) {
            getLinkDialogManager().showCustomDialog(new TitleMessageClickableOkCancelDialog(
                    getString(R.string.str_large_amount_recharge),
                    Html.fromHtml(getString(R.string.str_alipay_large_amount_message, amount)),
                    false,
                    "确认充值",
                    "取消",
                    true,
                    true,
                    new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            setCustomAmount(amount);
                            getLinkDialogManager().dismissDialog();
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "03");
                        }

                        @Override
                        public void onOk() {
                            getLinkDialogManager().dismissDialog();
                            setCustomAmount(amount);
                            doRecharge(false);
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "02");
                        }
                    }));
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "01");
        } else {
            getLinkDialogManager().showCustomDialog(new TitleMessageClickableOkCancelDialog(
                    getString(R.string.str_large_amount_recharge),
                    Html.fromHtml(getString(R.string.str_union_large_amount_message, LARGE_AMOUNT_LIMIT, amount)),
                    getString(R.string.str_use_alipay_recharge),
                    getString(R.string.str_modify_recharge_amount),
                    true,
                    true,
                    new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            showCustomAmountInput();
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "08");
                        }

                        @Override
                        public void onOk() {
                            getLinkDialogManager().dismissDialog();
                            setCustomAmount(amount);
                            mWayAdapter.setSelectedPosition(0);
                            mWayAdapter.notifyDataSetChanged();
                            doRecharge(false);
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "09");
                        }
                    }));
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "07");
        }
    }

    private void showWeixinLargeAmountDialog(final int amount) {
        getLinkDialogManager().showCustomDialog(new TitleMessageClickableOkCancelDialog(
                getString(R.string.str_large_amount_recharge),
                Html.fromHtml(getString(R.string.str_weixin_large_amount_message, LARGE_AMOUNT_WEIXIN_LIMIT, amount)),
                getString(R.string.str_use_alipay_recharge),
                getString(R.string.str_modify_recharge_amount),
                true,
                true,
                new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        showCustomAmountInput();
                    }

                    @Override
                    public void onOk() {
                        getLinkDialogManager().dismissDialog();
                        setCustomAmount(amount);
                        mWayAdapter.setSelectedPosition(0);
                        mWayAdapter.notifyDataSetChanged();
                        doRecharge(false);
                    }
                }));
    }

    /**
     * 检查支付宝客户端状态
     */
    private boolean isAlipayInstalled() {
        boolean result = false;
        if (checkActivityValid()) {
            try {
                getContext().getPackageManager().getPackageInfo(ALIPAY_PACKAGE_NAME, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * 打开支付宝客户端
     */
    private void openAlipay() {
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE_NAME);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Logger.w(this, " open alipay error");
        }
        AppPreferences.getInstance().putBoolean(PREF_IS_ALIPAY_LARGE_AMOUNT_RECHARGE, true);
    }

    /**
     * 自动去充值
     */
    private void autoRechargeIfNeeded() {
        // Called once from onCreateView with check false, so a large custom amount is sent without
        // the confirmation dialog.
        if (autoRecharge) {
            doRecharge(false);
        }
    }

    /**
     * 显示是否需要继续充值的Dialog
     */
    private void showContinueRechargeDialog() {

        // Both buttons clear the flag, so the dialog appears once per set. Continue calls
        // doRecharge(false) with the current selection.
        if (AppPreferences.getInstance().getBoolean(PREF_IS_ALIPAY_LARGE_AMOUNT_RECHARGE, false)) {
            getLinkDialogManager().showCustomDialog(new OkCancelDialog(getString(R.string.str_whether_continue_recharge),
                    getString(R.string.str_continue_recharge_yes),
                    0,
                    getString(R.string.str_continue_recharge_no),
                    getResources().
                            getColor(com.ixnofen.R.color.
                                    common_color_12),
                    false,
                    false,
                    new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            AppPreferences.getInstance().putBoolean(PREF_IS_ALIPAY_LARGE_AMOUNT_RECHARGE, false);
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "06");
                        }

                        @Override
                        public void onOk() {
                            doRecharge(false);
                            AppPreferences.getInstance().putBoolean(PREF_IS_ALIPAY_LARGE_AMOUNT_RECHARGE, false);
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "05");
                        }
                    }));
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "04");
        }
    }

    /**
     * 更新头像信息
     */
    private void updateHeadIcon() {
        // A null currentUser, and the iconIndex values 10001 and 32767, load the default header
        // drawable instead of a URL.
        if (currentUser != null && currentUser.iconIndex != 10001 && currentUser.iconIndex != 32767) {
            if (!Logger.isLoggable()) {
                Logger.d(this, "anchor icon url=%s", getHeadIconUrl(currentUser.iconUrl_100_100, currentUser.iconIndex));
            }
            ImageManager.loadImage(getHeadIconUrl(currentUser.iconUrl_100_100, currentUser.iconIndex), headImage, ImageConfig.headerImageConfig(), com.ixnofen.R.drawable.info_header_bg);
        } else {
            ImageManager.loadDrawable(com.ixnofen.R.drawable.info_header_bg, headImage, ImageConfig.headerImageConfig());
        }
    }

    private String getHeadIconUrl(String url, int i) {
        // An index of 999 or 0 and below returns the given URL. Any other index builds a URL from
        // the resource format; for example, 5 fills the format with 5.
        if (i == 999 || i <= 0) {
            return url;
        } else {
            return getResources().getString(com.ixnofen.R.string.str_friend_head_index_url_format, i);
        }
    }
}
