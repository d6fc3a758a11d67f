/*
 * Checks how the payment web page handles two kinds of links through its WebViewClient: a payment
 * app's own scheme and a bridge link built by YYBridge. Each case runs on a freshly opened page
 * whose url comes from the page_url extra. In both cases shouldOverrideUrlLoading must return
 * true, and the web view must still show that page afterwards.
 */
package com.yy.mobile.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.yy.mobile.plugin.main.MainPluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class YYPayWebviewActivityTest {

    private static final String PAGE = "http://127.0.0.1/pay/gateway";

    /** The payment page as the recharge screen opens it. */
    private static YYPayWebviewActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent intent = new Intent(host, YYPayWebviewActivity.class);
        intent.putExtra("page_url", PAGE);
        return Robolectric.buildActivity(YYPayWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void aPaymentAppsLinkGoesToThatAppAndTheBridgeLinkToTheRechargeScreen() {
        MainPluginHost.initialize();
        YYPayWebviewActivity page = open();
        WebView web = (WebView) page.findViewById(com.ixnofen.R.id.webview);
        ShadowWebView shadow = shadowOf(web);

        String payApp = "weixin://wap/pay?prepayid=wx1";
        // True means the web view does not load the link itself; instead an ACTION_VIEW intent
        // carrying the link as its data is started.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, payApp));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(payApp), started.getData());
        // The gateway page is still the last loaded url, so the app link never replaced it.
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        String bridge = YYBridge.getInstance().buildBridgeUrl("recharge_session", RechargeActivity.class);
        // A new page, so this case starts from a fresh activity and its own queue of started
        // activities.
        page = open();
        web = (WebView) page.findViewById(com.ixnofen.R.id.webview);
        shadow = shadowOf(web);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, bridge));
        // Idling runs posted work; the start of RechargeActivity and the finishing page are only
        // checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RechargeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(PAGE, shadow.getLastLoadedUrl());
    }
}
