/*
 * Puts an order entrance view on the right of a title bar and shows a red dot on it when the
 * server's latest order timestamp differs from the one saved when the user last opened the order
 * page. fetchOrderStatus posts the login token and stores the returned timestamp in
 * lastOrderTimestamp. A click while logged in saves that timestamp to preferences, hides the dot
 * and opens the order web page. A click while logged out goes to login instead. release drops the
 * view references and unregisters from the core.
 */
package com.yy.mobile.ui.onepiece.title;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.onepiece.OnePieceH5Provider;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面没有包含title，由Native的title部分来型显示订单button
 */
public class OnePieceTitleControl implements IOnePieceTitleApi {

    private SimpleTitleBar titleBar;
    /**
     * Stays 0 until a status response parses. While it is 0, clicks do not overwrite the saved
     * timestamp.
     */
    private long lastOrderTimestamp = 0;
    private View entranceView;
    private View redDotView;

    public OnePieceTitleControl(SimpleTitleBar titleBar) {
        // Paired with removeClient in release.
        ICoreManagerBase.addClient(this);
        this.titleBar = titleBar;
        entranceView = LayoutInflater.from(titleBar.getContext()).inflate(R.layout.one_piece_tab_order_entrance, null);
        redDotView = entranceView.findViewById(R.id.view_order_red_dot);
        titleBar.setRightView(entranceView);
        // 点击后直接打开对应H5页面
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isLoggedIn()) {
                    NavigationUtils.toLoginWithTag(v.getContext(), "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE");
                } else {
                    //保存当前时间戳
                    if (lastOrderTimestamp > 0) {
                        // Saving the shown timestamp marks it as seen, so a later fetch returning
                        // the same value leaves the dot hidden.
                        PreferenceManager2.getInstance().putLong("order_status_last_timestamp", lastOrderTimestamp);
                    }
                    redDotView.setVisibility(View.GONE);
                    // The title bar's context is cast to Activity, so the bar must be inflated
                    // from an Activity.
                    NavigationUtils.toOnePieceWebView((Activity) OnePieceTitleControl.this.titleBar.getContext(), OnePieceH5Provider.ORDER_PAGE_URL, 0, 0, 0);
                    IHiidoStatisticCore hiidoStatisticCore = CoreFactory.getCore(IHiidoStatisticCore.class);
                    // Reports a click statistic event tagged with the current user id.
                    hiidoStatisticCore.reportEvent(LoginUtil.getCurrentUserId(),"53401","0001");
                }
            }
        });
    }

    @Override
    public void fetchOrderStatus() {
        // When logged out no request is sent and the dot keeps its current state.
        if (LoginUtil.isLoggedIn()) {
            RequestParams orderStatusParams = new RequestConfig();
            orderStatusParams.put("token", LoginSdk.instance.getLoginInfo().getToken("5060"));
            HttpManager.getInstance().post(OnePieceH5Provider.ORDER_STATUS_URL, orderStatusParams, new ResponseListener<String>() {

                @Override
                public void onResponse(String s) {
                    parseStatus(s);
                }

                public void parseStatus(String s) {
                    Logger2.info(this, "ORDER_STATUS:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The response must hold data.timestamp. A missing key throws
                        // JSONException, which is logged, and the dot is unchanged. For example, a
                        // server value of 1500 against a stored 1200 shows the dot, while a stored
                        // 1500 leaves it as is. This code only ever makes the dot visible; hiding
                        // happens on click.
                        lastOrderTimestamp = jsonObject.getJSONObject("data").getLong("timestamp");
                        if (lastOrderTimestamp > 0 && PreferenceManager2.getInstance().getLong("order_status_last_timestamp", 0) != lastOrderTimestamp) {
                            redDotView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Logger2.warn(this, "ORDER_STATUS:" + e);
                    }

                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger2.warn(this, "ORDER_STATUS:" + error);
                }
            });
        }
    }

    @Override
    public void release() {
        // Unregisters so core events stop reaching this object.
        titleBar = null;
        entranceView = null;
        ICoreManagerBase.removeClient(this);
    }
}
