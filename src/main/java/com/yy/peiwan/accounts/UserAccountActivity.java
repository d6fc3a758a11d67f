/*
 * Recharge screen that shows the user's balance, lets them pick one of six preset amounts or type
 * their own, chooses between two pay types and hands the amount in yuan to PayCenter. onCreate
 * finds the views, asks SOrderCore for the balance, then attaches listeners. The balance and pay
 * results arrive later through the two @CoreEvent methods. selectedAmount and payType are the
 * shared state: the amount and payment-type handlers write them, and the pay button reads them.
 */
package com.yy.peiwan.accounts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.PriceUtls;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PayCenterBroadcast;
import com.yy.core.pay.PayCenterResult;
import com.yy.core.pay.PaySwitch;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.Calendar;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener{

    private static final int LOW_AMOUNT_LIMIT = 2000;
    private static final int HIGH_AMOUNT_LIMIT = 3000;
    //单笔充值限额
    private static final int MAX_SINGLE_RECHARGE = 500000;

    ActionBar actionBar;
    TextView balanceText;
    EditText amountInput;
    TextView payButton;
    ImageView webChatPayIcon;
    ImageView aliPayIcon;

    View webChatPayLayout;
    View dividerLine;


    /**
     * These arrays run in parallel. Index i pairs layout amountLayoutIds[i], text amountTextIds[i]
     * and value presetAmounts[i], so all of them must keep the same length of six.
     */
    LinearLayout amountLayouts[] = new LinearLayout[6];
    TextView [] amountTexts = new TextView[6];
    int [] amountTextIds = new int[]{
            R.id.money_tv1,
            R.id.money_tv2,
            R.id.money_tv3,
            R.id.money_tv4,
            R.id.money_tv5,
            R.id.money_tv6
    };
    int[] amountLayoutIds = new int[]{
            R.id.rechare_ll1,
            R.id.rechare_ll2,
            R.id.rechare_ll3,
            R.id.rechare_ll4,
            R.id.rechare_ll5,
            R.id.rechare_ll6
    };
    /**
     * 预设提供的充值金额
     */
    int []presetAmounts = new int[]{
            20,
            50,
            100,
            200,
            500,
            1000
    };

    /**
     * Starts at 20 to match presetAmounts[0], which initViews marks as selected. A preset click or
     * a typed amount replaces it, and the pay button sends it as yuan.
     */
    double selectedAmount = 20;//选择的金额
    /**
     * This is only the default; initViews resets it from PaySwitch before any click can happen.
     */
    PayCenter.PayType payType = PayCenter.PayType.WebChat_Type;//选择的支付方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // initViews must run before initListeners, because the listeners use the fields that
        // initViews assigns.
        initViews();
        loadBalance();
        initListeners();
    }

    public void initViews() {
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        balanceText = (TextView) findViewById(R.id.money_num_tv);
        amountInput = (EditText) findViewById(R.id.recharge_num_et);
        payButton = (TextView) findViewById(R.id.pay_tv);
        webChatPayIcon = (ImageView) findViewById(R.id.webchat_pay_iv);
        aliPayIcon = (ImageView) findViewById(R.id.zfb_pay_iv);

        webChatPayLayout = findViewById(R.id.webchat_pay_ll);
        dividerLine = findViewById(com.yy.core.R.id.line1);

        for(int i=0;i<amountLayouts.length;i++){
            amountLayouts[i] = (LinearLayout) findViewById(amountLayoutIds[i]);
            // The tag holds the boxed preset value. The handler below compares tags by identity
            // against each layout's own tag, so the match it finds is the clicked layout itself,
            // and it unboxes that tag as the new amount.
            amountLayouts[i].setTag(presetAmounts[i]);
            amountLayouts[i].setOnClickListener(this);
            // Highlights the clicked layout and its text, clears the highlight on the rest, sets
            // selectedAmount and the button label, then empties the input box.
            amountLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayout layout = (LinearLayout) view;
                    for(int i=0;i<amountLayouts.length;i++){
                        if(layout.getTag() == amountLayouts[i].getTag() ){
                            amountLayouts[i].setSelected(true);
                            amountTexts[i].setSelected(true);
                            selectedAmount = (int)amountLayouts[i].getTag();
                            payButton.setText("支付" + PriceUtls.formatPrice(selectedAmount) + "元");
                        }else{
                            amountLayouts[i].setSelected(false);
                            amountTexts[i].setSelected(false);
                        }
                    }
                    //清除输入框
                    amountInput.setText("");
                }
            });
            // This is filled after the listener is registered, which works because the listener
            // only reads amountTexts when a click happens later.
            amountTexts[i] = (TextView) findViewById(amountTextIds[i]);
        }

        amountLayouts[0].setSelected(true);
        // The label is built from selectedAmount's initial 20, in the same format the click
        // handlers use.
        payButton.setText("支付" + PriceUtls.formatPrice(selectedAmount) + "元");


        // When PaySwitch is disabled, the WebChat row is hidden and ZFB_TYP is preselected,
        // leaving one pay type to choose.
        if(!PaySwitch.getInstance().isEnabled()){
            payType = PayCenter.PayType.ZFB_TYP;
            aliPayIcon.setSelected(true);
            webChatPayIcon.setSelected(false);
            webChatPayLayout.setVisibility(View.GONE);
        }else{
            payType = PayCenter.PayType.WebChat_Type;
            webChatPayIcon.setSelected(true);
            webChatPayLayout.setVisibility(View.VISIBLE);
        }
    }

    public void loadBalance() {
        SOrderCore.getInstance().queryUserBalance();
    }

    public void initListeners() {
        actionBar.setOnTitleClickListener(this);
        webChatPayIcon.setOnClickListener(this);
        aliPayIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);

        amountInput.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A typed amount overrides any preset. It clears the layout highlights and parses
                // the text as a whole number, so "88" gives 88.0 and a label built from
                // PriceUtls.formatPrice(88).
                if(charSequence.length()>0){
                    clearAmountSelection();
                    //设置其他item取消
                    selectedAmount = Long.parseLong(charSequence.toString());
                    amountInput.setSelected(true);
                    payButton.setText("支付" + PriceUtls.formatPrice(selectedAmount)+ "元");
                }else{
                    amountInput.setSelected(false);
                    if(selectedAmount == 0){
                        payButton.setText("支付" );
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Tapping the whole row acts like tapping its icon. It switches only when the icon is not
        // yet selected, so a repeated tap never leaves both types unselected.
        findViewById(R.id.webchat_pay_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = webChatPayIcon.isSelected();
                if (!selected) {
                    webChatPayIcon.setSelected(!selected);
                    aliPayIcon.setSelected(selected);
                    payType = PayCenter.PayType.WebChat_Type;
                }
            }
        });

        findViewById(R.id.zfb_pay_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = aliPayIcon.isSelected();
                if (!selected) {
                    aliPayIcon.setSelected(!selected);
                    webChatPayIcon.setSelected(selected);
                    payType = PayCenter.PayType.ZFB_TYP;
                }
            }
        });
    }

    /**
     * 清除所有金额的选择状态
     */
    private void clearAmountSelection(){
        for(int i=0;i<amountLayouts.length;i++){
            amountLayouts[i].setSelected(false);
        }
    }


    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean userBalanceRsq) {
        if (userBalanceRsq != null) {
            balanceText.setText("¥ " + userBalanceRsq.balance);
        }
    }

    /**
     * Handles the action-bar title view, both pay icons and the pay button; the preset layouts use
     * their own listener.
     */
    @Override
    public void onClick(View view) {
        if (view == actionBar.getLeftView()) {
            finish();
        } else if (view == aliPayIcon) {
            boolean selected = aliPayIcon.isSelected();
            if (!selected) {
                aliPayIcon.setSelected(!selected);
                webChatPayIcon.setSelected(selected);
                payType = PayCenter.PayType.ZFB_TYP;
            }
        } else if (view == webChatPayIcon) {
            boolean selected = webChatPayIcon.isSelected();
            if (!selected) {
                webChatPayIcon.setSelected(!selected);
                aliPayIcon.setSelected(selected);
                payType = PayCenter.PayType.WebChat_Type;
            }} else if (view == payButton) {
                // Debounce on the pay button: a request goes out only if more than
                // CLICK_INTERVAL_MS has passed since the last accepted tap. With taps at 0, 1200
                // and 1600 ms after an accepted one, the 1200 ms tap is logged and dropped and the
                // 1600 ms tap pays. Because lastClickTime starts at 0, the first tap always
                // passes.
                long milliseconds = Calendar.getInstance().getTimeInMillis();
                if(milliseconds - lastClickTime > CLICK_INTERVAL_MS) {
                    lastClickTime = milliseconds;
                    startRecharge(payType, PayCenter.PayMethod.PM_WAP_AND_APP, selectedAmount);
                }else{
                    MLog.info(this, "xq onclick so fast");
                }
        }
    }

    public static final int CLICK_INTERVAL_MS = 1500;
    private long lastClickTime = 0;

    /**
     * msg is shown for every result. Only when resultCode equals 9000 is the balance text replaced
     * from payResult and the IRoomClient observer asked to refresh.
     */
    @CoreEvent(PayCenterBroadcast.class)
    public void onPayResult(int resultCode, String msg, PayCenterResult payResult) {
        CommonToast.showText(msg);
        if (resultCode == 9000) {
            balanceText.setText("¥ " + payResult.payData.new_account_balance);
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).refeshData();
        }
    }

    /**
     * Amounts above MAX_SINGLE_RECHARGE stop at a toast. Otherwise the amount goes to PayCenter
     * with PayUnit.YUAN.
     */
    private void startRecharge(PayCenter.PayType payType, PayCenter.PayMethod payMethod, double yuan) {
        if(yuan > MAX_SINGLE_RECHARGE){
            showToast("单笔充值限额" + MAX_SINGLE_RECHARGE + "元");
        }else{
            PayCenter.getInstance().pay(payType, payMethod, (double) yuan, PayCenter.PayUnit.YUAN);
        }
    }

}
