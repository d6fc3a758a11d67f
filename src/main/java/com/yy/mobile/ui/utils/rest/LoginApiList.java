/*
 * Handles host "Login" with two routes. "Login" opens either the full login screen or a popup
 * login dialog, depending on the data attached to the navigation. "Register" opens phone-number
 * login. Both routes post their work to the activity's UI thread. The popup path first checks that
 * the activity is still alive before handing a LoginPopupDialog to the shared dialog link manager,
 * so a finishing or destroyed activity gets no dialog and no log.
 */
package com.yy.mobile.ui.utils.rest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.login.LoginPopupDialogPresenter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.garvato.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关跳转
 * module：Login
 */
public class LoginApiList implements IRestApiList {
    private static final String loginModuleName = "Login";
    private static final String loginPathName = "Login";
    private static final String registerPathName = "Register";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createLoginApi());
        list.add(createRegisterApi());
        return list;
    }

    private IRestApiEx createLoginApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return loginModuleName;
            }

            @Override
            public String getPath() {
                return loginPathName;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                // Only a Boolean true selects the popup. Null, false or any non-Boolean value
                // falls through to the full login screen.
                final Object data = param.data;
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // data 为 true 时使用弹出式登录
                        if (data != null && data instanceof Boolean) {
                            // The unboxing cannot fail because the instanceof check above has
                            // already ruled out null and other types.
                            boolean showLoginPopup = (boolean) data;
                            if (showLoginPopup) {
                                // The return keeps the full login screen from also opening after
                                // the popup.
                                LoginApiList.this.showLoginPopup(param.activity);
                                return;
                            }
                        }

                        NavigationUtils.toLoginWithFlags(param.activity, true, false);
                    }
                });
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    public void showLoginPopup(Activity activity) {
        if (isActivityAlive(activity)) {
            // The dialog's presenter is bound to this activity and shown through the dialog link
            // manager core.
            ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                    .showCustomDialog(new LoginPopupDialog(
                            new LoginPopupDialogPresenter(activity)));
        }
    }

    private IRestApiEx createRegisterApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return loginModuleName;
            }

            @Override
            public String getPath() {
                return registerPathName;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Register opens phone-number login rather than a separate registration
                        // screen.
                        NavigationUtils.toPhoneNumLogin(param.activity);
                    }
                });
            }
        };
    }
}
