/*
 * Receives WeChat payment callbacks. The WeChat API object built in onCreate passes the launching
 * intent, and any later intent delivered through onNewIntent, back to this activity's onReq and
 * onResp. onResp turns the response's errCode into a client notification: 0 sends onWXPaySuccess
 * and every other code sends onWXPayCancel, with -1 also showing a failure toast. After handling
 * any response, the activity finishes itself.
 */
package com.duowan.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.mobile.ui.pay.YYPayUtils;
import com.yy.mobile.ui.shortcutRecharge.IShortCutPayClient;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;

/** 微信支付回调
 * */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	public static final String RECHARGE_TAG = "yyRechargeCenter";
    private IWXAPI wxApi;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wxApi = WXAPIFactory.createWXAPI(this, YYPayUtils.WX_APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}
    
    
	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this intent rather than
        // the one the activity was created with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        Logger2.info(this, "wwd weixinPay onRea:" + req.toString(), new Object[0]);
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger2.info(this, "wwd weixinPay onPayFinish, errCode = %d type=%d", resp.errCode,resp.getType());
		switch (resp.errCode) {
		case -2:
			// 用户取消
			Logger2.info(RECHARGE_TAG,"yyRechargeCenter:third pay failure by weixin! USER_CANCEL");
			ICoreManagerBase.notifyClients(IShortCutPayClient.class, "onWXPayCancel", resp.errCode);
			break;
		case 0:
			// 支付成功
			Logger2.info(RECHARGE_TAG,"yyRechargeCenter:third pay success by weixin!");
			ICoreManagerBase.notifyClients(IShortCutPayClient.class, "onWXPaySuccess", resp.errCode);
			break;
		// Every code other than -2 and 0 lands here, including -1, so -1 is reported as a cancel
		// here and also gets the toast below.
		default:
			Logger2.info(RECHARGE_TAG,"yyRechargeCenter:third pay failure by weixin! AUTH_DENIED");
			ICoreManagerBase.notifyClients(IShortCutPayClient.class, "onWXPayCancel", resp.errCode);
			break;
		}
		// Checked after the switch, so the cancel notification for -1 has already gone out before
		// the toast is shown.
		if (resp.errCode == -1) {
			// 支付出错
			Logger2.info(RECHARGE_TAG,"yyRechargeCenter:third pay failure by weixin!");
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

}
