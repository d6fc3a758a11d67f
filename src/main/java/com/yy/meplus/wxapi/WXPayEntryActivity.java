/*
 * Android activity that receives WeChat SDK callbacks. On creation, and again for each new intent,
 * it passes the intent to an IWXAPI built with YYPayUtils.WX_APP_ID, which calls back onReq or
 * onResp. onResp logs the payment result and broadcasts success or cancel to IShortCutPayClient
 * listeners through ICoreManagerBase.notifyClients. It adds a toast for ERR_COMM and then closes
 * the activity.
 */
package com.yy.meplus.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String RECHARGE_LOG_TAG = "yyRechargeCenter";
	
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// wxApi is created here and reused by onNewIntent, so onCreate must run before any new
		// intent is handled.
		wxApi = WXAPIFactory.createWXAPI(this, YYPayUtils.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest callback
		// intent rather than the one that started the activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        Logger2.info(this, "wwd weixinPay onRea:" + req.toString());
	}


	@Override
	public void onResp(BaseResp resp) {
        Logger2.info(this, "wwd weixinPay onPayFinish, errCode = %d type=%d", resp.errCode, resp.getType());
        // Only ERR_OK maps to "onWXPaySuccess". Every other code, ERR_AUTH_DENIED and ERR_COMM
        // through default included, sends "onWXPayCancel" with the raw errCode, so listeners can
        // still tell the codes apart.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger2.info(RECHARGE_LOG_TAG,"yyRechargeCenter:third pay failure by weixin! USER_CANCEL");
                ICoreManagerBase.notifyClients(IShortCutPayClient.class, "onWXPayCancel", resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_OK:
                Logger2.info(RECHARGE_LOG_TAG,"yyRechargeCenter:third pay success by weixin!");
                ICoreManagerBase.notifyClients(IShortCutPayClient.class, "onWXPaySuccess", resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                Logger2.info(RECHARGE_LOG_TAG,"yyRechargeCenter:third pay failure by weixin! AUTH_DENIED");
                ICoreManagerBase.notifyClients(IShortCutPayClient.class, "onWXPayCancel", resp.errCode);
                break;
        }
		// ERR_COMM has already reached the default branch above and notified a cancel; this check
		// only adds the failure toast.
		if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            Logger2.info(RECHARGE_LOG_TAG,"yyRechargeCenter:third pay failure by weixin!");
			Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		// The activity closes after every response, whatever its code.
		this.finish();
	}
}
