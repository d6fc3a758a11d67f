/*
 * Builds the settings screen: onCreate sets the layout, makes the action bar's left view close the
 * screen, hides the floating voice ball, fills the item container with rows in a fixed order, sets
 * up the login/logout button, and then loads the profile if logged in. Each row is inflated from
 * an item layout and configured by setupItem with a title, arrow, divider and click handler. The
 * phone-binding label has two sources: onResume shows the value cached in SOrderPref, and the
 * onPhoneBindState event updates both the label and that cache. Logging out clears auth and coupon
 * data, finishes, and opens login, but if the order switch is on it must be closed successfully
 * first.
 */
package com.yy.peiwan.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.setting.ISettingClient;
import com.yy.core.setting.SettingCore;
import com.yy.core.speedorder.SOrderPref;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.items.orderswitch.controller.OrderSwitchController;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.util.NavigationUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private ActionBar actionBar;
    private View voiceBallFloating;
    private ViewGroup containerGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initActionBar();
        initVoiceBallView();
        // Must run before onResume, because it assigns phoneBindText, which onResume writes
        // through setPhoneBindText.
        initMenuItems();
        initLogoutButton();

        // Skipped when not logged in, since the load needs the current uid; the binding label then
        // keeps the cached value shown in onResume.
        refreshProfile();
    }


    /**
     * 刷新用户信息
     */
    private void refreshProfile() {
        if (AuthCore.getInstance().isLoggedIn()) {
            ProfileCoreImpl profileCore = ProfileCoreImpl.getInstance();
            profileCore.loadPeiInfo(AuthCore.getInstance().getUid());
        }
    }

    private void initActionBar() {
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        // The activity itself is the title listener; onClick reacts only when the clicked view is
        // the action bar's left view.
        actionBar.setOnTitleClickListener(this);
    }


    private void initVoiceBallView() {
        voiceBallFloating = findViewById(R.id.voice_ball_floating);
        voiceBallFloating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoiceBallClick();
            }
        });
        // Hidden right after setup, and nothing in this class shows it again.
        voiceBallFloating.setVisibility(View.GONE);

    }

    private void onVoiceBallClick() {
    }

    private void initMenuItems() {
        containerGroup = (ViewGroup) findViewById(R.id.ll_item_container);

        // Rows are appended in call order, so the order of these blocks is the on-screen order;
        // the environment row appears only when the app context reports debug mode.
        if (AppContextHolder.getInstance().isDebugMode()) {
            setupItem(addNormalItem(containerGroup), "环境设置", true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toEnvSetting(getContext());
                }
            });
        }

        // Checked once at creation, so logging in later does not add the message row until the
        // screen is built again.
        if (isLoggedIn2()) {
            setupItem(addNormalItem(containerGroup), "消息设置", true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toMsgNotice(getContext());
                }
            });
        }

        // The only row with right-hand text; addRightTextItem keeps its TextView in phoneBindText
        // for setPhoneBindText.
        setupItem(addRightTextItem(containerGroup), "绑定手机号", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定手机号
                if (AuthCore.getInstance().isLoggedIn()) {
                    NavigationUtils.toBindPhone(SettingActivity.this);
                } else {
                    // Logged-out users are sent to login instead of the target page; the blacklist
                    // row below applies the same check.
                    NavigationUtils.toLogin(getContext());
                }
            }
        });

        setupItem(addNormalItem(containerGroup), "黑名单", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已登录才能进入
                if (AuthCore.getInstance().isLoggedIn()) {
                    NavigationUtils.toBlackList(SettingActivity.this);
                } else {
                    NavigationUtils.toLogin(getContext());
                }
            }
        });

        setupItem(addNormalItem(containerGroup), getString(R.string.str_clean_cache), true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared only after the user confirms; the success toast comes from
                // onCleanCacheSuccess.
                getDialogManager().showOkCancelDialog(getString(R.string.str_clean_cache_confirm), true, new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        SettingCore.getInstance().cleanCache();
                    }

                    @Override
                    public void onCancel2() {

                    }
                });

            }
        });

        // The only row given an explicit view id; the other rows keep the id from their layout.
        setupItem(addItemWithId(containerGroup, 265), getString(R.string.str_help_suggest), true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters are appended with '&' directly onto the constant: when logged in the
                // uid and token are added, e.g. uid 42 adds '&uid=42&ticket=…', and systime with
                // the current millisecond time is always added.
                String url = UrlConstants.FEEDBACK_URL;
                if (AuthCore.getInstance().isLoggedIn()) {   // 已登录，加上uid和ticket
                    url += "&uid=" + AuthCore.getInstance().getUid();
                    url += "&ticket=" + AuthCore.getInstance().getToken();
                }
                url += "&systime=" + System.currentTimeMillis();
                NavigationUtils.toWebViewRight(SettingActivity.this, url, R.string.str_help_feedback);
                // Records a statistics event with fixed codes on every tap of this row.
                HiidoStatisticCore.getInstance().reportStringValue("0901", "0001");
            }
        });

        // The last row uses the bottom item layout.
        setupItem(addBottomItem(containerGroup), getString(R.string.str_about), true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toAbout(SettingActivity.this);
            }
        });


    }

    private void initLogoutButton() {
        final TextView tvLogout = (TextView) findViewById(R.id.tv_logout);
        // A login uid gives a visible button with logout text, and not being logged in hides it;
        // if neither holds (no login uid but isLoggedIn true), the layout's default text and
        // visibility stay.
        if (AuthCore.getInstance().hasLoginUid()) {
            tvLogout.setText("退出登录");
            tvLogout.setVisibility(View.VISIBLE);

        } else if (!AuthCore.getInstance().isLoggedIn()) {
            tvLogout.setVisibility(View.GONE);
            tvLogout.setText("登录");
        }
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap checks hasLoginUid again instead of relying on the label, so users
                // without a login uid are routed to login.
                if (AuthCore.getInstance().hasLoginUid()) {
                    // With the switch already off, a plain confirm dialog leads to logout;
                    // otherwise the user confirms closing the switch, and logout runs only in
                    // onCloseSuccess, so if the close does not succeed the user stays logged in.
                    if (OrderSwitchController.getInstance().isOrderSwitchOff()) {
                        getDialogManager().showOkCancelDialog(getString(R.string.str_logout_confirm), true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onOk() {
                                logout();
                            }

                            @Override
                            public void onCancel2() {

                            }
                        });
                    } else {
                        // 先关闭接单开关，成功后再退出登录
                        OrderSwitchController.getInstance().showCloseConfirmDialog(getContext(), new DialogManager.AbsOkDialogListener() {
                            @Override
                            public void onOk() {
                                OrderSwitchController.getInstance().requestCloseOrderSwitch(new OrderSwitchController.ICloseOrderSwitchCallBack() {
                                    @Override
                                    public void onCloseSuccess() {
                                        logout();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    NavigationUtils.toLogin(SettingActivity.this);
                }
            }
        });
    }


    /**
     * Clears the auth and coupon caches, closes this screen, and then opens the login screen.
     */
    private void logout() {
        AuthCore.getInstance().clearCache();
        CouponManager.getInstance().clearCouponData();
        finish();
        NavigationUtils.toLogin(this);
    }

    private View addNormalItem(ViewGroup parent) {
        // Inflated with a null parent, so the root's layout_* attributes from XML are ignored and
        // addView gives the row the container's default layout params.
        View itemView = getLayoutInflater().inflate(R.layout.layout_setting_item, null);
        parent.addView(itemView);
        return itemView;
    }

    private View addItemWithId(ViewGroup parent, int id) {
        View itemView = getLayoutInflater().inflate(R.layout.layout_setting_item, null);
        itemView.setId(id);
        parent.addView(itemView);
        return itemView;
    }

    private TextView phoneBindText;

    private View addRightTextItem(ViewGroup parent) {
        View itemView = getLayoutInflater().inflate(R.layout.layout_setting_with_right_item, null);
        // Overwritten on each call; only one right-text row is added, so it always refers to the
        // bind-phone row.
        phoneBindText = (TextView) itemView.findViewById(R.id.tv_right);
        parent.addView(itemView);
        return itemView;
    }

    private View addBottomItem(ViewGroup parent) {
        View itemView = getLayoutInflater().inflate(R.layout.layout_setting_bottom_item, null);
        parent.addView(itemView);
        return itemView;
    }

    /**
     * A null listener or title leaves the view's current click handler or text unchanged, while
     * the arrow and divider are always set to VISIBLE or GONE; every layout passed here needs
     * tv_title, iv_arrow and divider, or findViewById returns null and the call throws.
     */
    private void setupItem(View view, String title, boolean showArrow, boolean showDivider, View.OnClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        if (title != null) {
            TextView tv = (TextView) view.findViewById(com.yy.core.R.id.tv_title);
            tv.setText(title);
        }
        if (showArrow) {
            view.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        }

        if (showDivider) {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }


    @CoreEvent(ISettingClient.class)
    public void onCleanCacheSuccess() {
        showToast(getResources().getString(R.string.str_clean_cache_success));
    }

    private void setPhoneBindText(boolean bind) {
        if (bind) {
            phoneBindText.setText("已绑定");
        } else {
            phoneBindText.setText("未绑定");
        }
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        // Repeats refreshProfile's load after a login event, on the UI thread, so the binding
        // state is fetched for the new uid.
        if (AuthCore.getInstance().isLoggedIn()) {
            ProfileCoreImpl profileCore = ProfileCoreImpl.getInstance();
            profileCore.loadPeiInfo(AuthCore.getInstance().getUid());
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPhoneBindState(int state) {
        MLog.info(this,"onPhoneBindState state=" + state);
        // Only state 1 counts as bound, and any other value shows unbound; the result is cached
        // under key_is_bind_phone so onResume can show it before the next event.
        boolean isBindPhone = (state == 1);
        setPhoneBindText(isBindPhone);
        SOrderPref.getInstance().setBoolean("key_is_bind_phone",isBindPhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to false when nothing is cached yet, so the row reads unbound until a
        // bind-state event arrives.
        setPhoneBindText(SOrderPref.getInstance().getBoolean("key_is_bind_phone",false));
    }




    @Override
    public void onClick(View view) {
        // Other views that report title clicks are ignored.
        if (view == actionBar.getLeftView()) {
            finish();
        }
    }

}
