/*
 * Turns web deep links into in-app web views. Three routes under host "Web" carry a numeric
 * segment and an encoded URL at fixed path positions; run pulls both out and passes them to
 * openWebPage or openWebPageWithRefresh. These decode the URL on the UI thread, read the isRefresh
 * and isReshPart flags from its query with parseIntParam, and pick the web view variant.
 * openWebPage instead hands the URL to a pop-up window while a mobile live session is open. A
 * fourth route, under host "Login", opens the OTP web page.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.utils.IHandlerCore;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class WebCtrlApiList implements IRestApiList {

    private static final String HOST = "Web";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createFeaturesWebApi());
        list.add(createOnePieceWebApi());
        list.add(createAsyncWebViewApi());
        list.add(createBindPhoneApi());
        return list;
    }

    private IRestApiEx createBindPhoneApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return "Login";
            }

            @Override
            public String getPath() {
                return "BindPhoneNumber";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                // This route reads no path segments and calls toOtpWebPage directly from run,
                // without posting to the UI thread.
                NavigationUtils.toOtpWebPage(activity);
            }
        };
    }

    private IRestApiEx createAsyncWebViewApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "AsynWebView/Features/#/Url/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                List<String> pathSegments = param.uri.getPathSegments();
                // For Web/AsynWebView/Features/3/Url/<encoded url>, segment 2 is the "#" value (3)
                // and segment 4 the still-encoded URL. Integer.valueOf throws
                // NumberFormatException if segment 2 is not a number.
                int type = Integer.valueOf(pathSegments.get(2));
                String url = String.valueOf(pathSegments.get(4));

                openWebPage(param, type, url);
            }
        };
    }


    private IRestApiEx createFeaturesWebApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "Features/#/Url/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                List<String> pathSegments = param.uri.getPathSegments();
                // This pattern lacks the AsynWebView prefix, so the same values sit one position
                // earlier, at segments 1 and 3.
                int type = Integer.valueOf(pathSegments.get(1));
                String url = String.valueOf(pathSegments.get(3));

                openWebPage(param, type, url);
            }
        };
    }

    private IRestApiEx createOnePieceWebApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "OnePiece/Features/#/Url/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                List<String> pathSegments = param.uri.getPathSegments();
                int type = Integer.valueOf(pathSegments.get(2));
                // Same segment positions as the AsynWebView route, but the URL goes to
                // openWebPageWithRefresh, which skips the live-session check and always uses the
                // OnePiece web view.
                String url = String.valueOf(pathSegments.get(4));

                openWebPageWithRefresh(param, type, url);
            }
        };
    }

    private void openWebPage(final INavParam param, final int type, final String url) {
        final Activity activity = param.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a url, realUrl stays empty; parseIntParam then finds no query and
                // returns 0 for both flags.
                String realUrl = "";
                if (!StringUtils2.isEmpty(url)) {
                    // Uri.decode turns the percent-encoded path segment back into the full URL, so
                    // its query string can be read.
                    realUrl = Uri.decode(url);
                }

                int isRefresh = parseIntParam(realUrl, "isRefresh");
                int isReshPart = parseIntParam(realUrl, "isReshPart");
                // If the live-core check throws, the error is logged and the link falls through to
                // the normal web view instead of being dropped.
                try {
                    //检查是否正在直播页面，如果直播页面 则直接调用h5webview打开链接
                    if (ICoreManagerBase.getCore(IMobileLiveCore.class).isMobileLiveOpened()) {
                        // While a mobile live session is open, the URL goes to IMobileLiveClient
                        // clients as "onOpenWebPopWindow" on the main thread, and no web view is
                        // started.
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveClient.class, "onOpenWebPopWindow", realUrl);
                        return;
                    }
                } catch (Throwable e) {
                    Logger2.error(this, e);
                }


                Logger2.info(this, " toJSSupportedWebView...");
                // A URL with isReshPart=1 opens toWebViewWithRefresh with 7200. With only
                // isRefresh=1 it passes 7100. With neither flag set to 1, it opens a plain
                // toWebPage.
                if (isRefresh == 1 || isReshPart == 1) {
                    NavigationUtils.toWebViewWithRefresh(activity, realUrl,
                            isReshPart == 1 ? 7200 : 7100,
                            isRefresh, isReshPart);
                } else {
                    NavigationUtils.toWebPage(activity, realUrl);
                }
            }
        });
    }

    private void openWebPageWithRefresh(final INavParam param, final int type, final String url) {
        final Activity activity = param.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String realUrl = "";
                if (!StringUtils2.isEmpty(url)) {
                    realUrl = Uri.decode(url);
                }

                int isRefresh = parseIntParam(realUrl, "isRefresh");
                int isReshPart = parseIntParam(realUrl, "isReshPart");

                Logger2.info(this, " toJSSupportedWebView...");
                // Unlike openWebPage, the OnePiece view opens whatever the flags are, with 7200
                // when isReshPart is 1 and 7100 otherwise.
                NavigationUtils.toOnePieceWebView(activity, realUrl,
                        isReshPart == 1 ? 7200 : 7100,
                        isRefresh, isReshPart);
            }
        });
    }

    /**
     * Returns the value of the first query parameter named paramName, parsed through
     * StringUtils3.parseInt. It returns 0 when the name is absent or when realUrl fails to parse
     * as a java.net.URI; that URISyntaxException is caught and logged. Example: a URL ending in
     * ?isRefresh=1&isRefresh=0 yields 1.
     */
    private int parseIntParam(String realUrl, String paramName) {
        try {
            URI uri = new URI(realUrl);
            List<NameValuePair> parse = URLEncodedUtils.parse(uri, "UTF-8");
            for (NameValuePair param : parse) {
                if (paramName.equals(param.getName())) {
                    return StringUtils3.parseInt(param.getValue());
                }
            }
        } catch (Exception e) {
            Logger2.info(this, e.getMessage());
        }
        return 0;
    }
}
