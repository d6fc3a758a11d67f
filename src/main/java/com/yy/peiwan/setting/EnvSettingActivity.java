/*
 * Shows a debug screen for choosing which back-end environments the app talks to, plus shortcuts
 * to test screens and tools. The URI, service and IM radio groups share one listener that only
 * updates the uriSetting, svcSetting and imSetting fields. saveSettings writes those fields to Env
 * and CommonPref from onPause, so a choice takes effect only once the screen pauses. The plugin
 * test-server choice and the leak-detection checkbox instead persist on each change. The service
 * id box mirrors the selected service setting and is parsed back into Env's custom service id on
 * save.
 */
package com.yy.peiwan.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yy.android.small.Small;
import com.yy.android.small.plugin.Plugin;
import com.yy.android.small.plugin.PluginManager;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.DbManager;
import com.yy.core.consts.Env;
import com.yy.core.yyp.PeiwanServers;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.audio.AudioRecordFragment;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.plugin.SmallPreference;
import com.yy.peiwan.test.TestActivity;
import com.yy.peiwan.test.VideoBannerTestActivity;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.choosevideo.VideoListActivity;

import java.util.List;

/**
 * 环境设置
 */
public class EnvSettingActivity extends BaseActivity {
    public static final String TAG = "EnvSettingActivity";
    /**
     * Preference key for the leak-detection checkbox state, read and rewritten in
     * initLeakCanarySwitch.
     */
    private static final String LEAK_CANARY_CHECK_KEY = "leakcanaryCheck";
    /**
     * Preference keys for the React Native entry: the debug server host and module name the user
     * typed, restored into their edit boxes when the screen opens.
     */
    private static final String DEBUG_HTTP_HOST_KEY = "debug_http_host";
    private static final String DEBUG_RN_MODULE_KEY = "debug_rn_module";

    private RadioGroup uriSettingGroup, svcSettingGroup;
    private EditText svcTypeEdit;
    private EditText urlEdit;
    private Button goUrlButton;
    /**
     * Working copies of the environment choices, changed by checkedChangeListener and written out
     * only by saveSettings.
     */
    private Env.UriSetting uriSetting;
    private Env.SvcSetting svcSetting;
    private SimpleTitleBar titleBar;
    private RadioGroup imSettingGroup;
    private Env.ImSetting imSetting;
    private TextView uidText;
    private CheckBox leakCanaryCheck;

    /**
     * Page opened by the web test button through openJsWebViewWithTitle.
     */
    String webTestUrl = "http://webtest.example/app_doc/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_setting);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        VersionUtil.Ver appVersion = VersionUtil.getVersion(getContext());
        uidText = (TextView) findViewById(R.id.uid_text);
        // The text joins the current uid with the version name, placed after the about-screen
        // version prefix string.
        uidText.setText("你的UID是：" + AuthCore.getInstance().getUid() +
                "\n\n当前版本： " + getString(R.string.str_about_version_str_prefix) + appVersion.getVersionName(EnvSettingActivity.this));
        uriSettingGroup = (RadioGroup) findViewById(R.id.rg_uri_setting);
        // The listener is attached before the buttons are checked below, so restoring the saved
        // choice also runs it. That only assigns the same value back to the field and refreshes
        // the service id text.
        uriSettingGroup.setOnCheckedChangeListener(checkedChangeListener);
        RadioButton rbUriDev = (RadioButton) findViewById(R.id.rb_uri_setting_dev);
        RadioButton rbUriProduct = (RadioButton) findViewById(R.id.rb_uri_setting_product);
        RadioButton rbUriTest = (RadioButton) findViewById(R.id.rb_uri_setting_test);

        svcSettingGroup = (RadioGroup) findViewById(R.id.rg_svc_setting);
        svcSettingGroup.setOnCheckedChangeListener(checkedChangeListener);
        RadioButton rbSvcDev = (RadioButton) findViewById(R.id.rb_svc_setting_dev);
        RadioButton rbSvcProduct = (RadioButton) findViewById(R.id.rb_svc_setting_product);
        RadioButton rbSvcTest = (RadioButton) findViewById(R.id.rb_svc_setting_test);
        RadioButton rbSvcCustom = (RadioButton) findViewById(R.id.rb_svc_setting_custom);

        imSettingGroup = (RadioGroup) findView(R.id.rg_im_setting);
        RadioButton rbIMDev = (RadioButton) findView(R.id.rb_im_setting_dev);
        RadioButton rbIMProduct = (RadioButton) findView(R.id.rb_rb_im_setting_product);

        imSettingGroup.setOnCheckedChangeListener(checkedChangeListener);
        leakCanaryCheck = (CheckBox) findViewById(R.id.leakcanary_choose_check);
        initLeakCanarySwitch();

        // Must be looked up before the service radio buttons are checked below. Checking one runs
        // checkedChangeListener, which enables or disables this box and rewrites its text.
        svcTypeEdit = (EditText) findViewById(R.id.et_svc_type);

        urlEdit = (EditText) findViewById(R.id.et_url);
        goUrlButton = (Button) findViewById(R.id.go_url);
        goUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever text is typed, passed on as is.
                NavigationUtils.toWebView(EnvSettingActivity.this, urlEdit.getText().toString());
            }
        });

        // Each group checks the button for the current Env value; a value with no matching branch
        // leaves the group as the layout defines it.
        uriSetting = Env.getInstance().getUriSetting();
        if (uriSetting == Env.UriSetting.Dev) {
            rbUriDev.setChecked(true);
        } else if (uriSetting == Env.UriSetting.Product) {
            rbUriProduct.setChecked(true);
        } else if (uriSetting == Env.UriSetting.Test) {
            rbUriTest.setChecked(true);
        }

        svcSetting = Env.getInstance().getSvcSetting();
        if (svcSetting == Env.SvcSetting.Dev) {
            rbSvcDev.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.Product) {
            rbSvcProduct.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.Test) {
            rbSvcTest.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.selfDefind) {
            rbSvcCustom.setChecked(true);
        }

        imSetting = Env.getInstance().getImSetting();
        if (imSetting == Env.ImSetting.Dev) {
            rbIMDev.setChecked(true);
        } else if (imSetting == Env.ImSetting.Product) {
            rbIMProduct.setChecked(true);
        }

        // Shows test or product according to SmallPreference. The button is checked before the
        // listener is attached, so this does not write the preference. After that, unlike the
        // other groups, each change is written at once.
        RadioGroup smallEnvSetting = (RadioGroup) findView(R.id.small_env_setting);
        ((RadioButton) findView(
                SmallPreference.isUseTestServer() ?
                        R.id.small_env_setting_test :
                        R.id.small_env_setting_product)
        ).setChecked(true);

        smallEnvSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.small_env_setting_test:
                        SmallPreference.setUseTestServer(true);
                        break;
                    case R.id.small_env_setting_product:
                        SmallPreference.setUseTestServer(false);
                        break;
                    default:
                        break;
                }
            }
        });

        // Fills the service id box for the restored setting; a saved selfDefind setting shows
        // Env's stored custom id.
        updateSvcTypeText();
        findViewById(R.id.btn_ptr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnvSettingActivity.this, TestActivity.class));
            }
        });
        findViewById(R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRecordFragment.newInstance().show(getSupportFragmentManager(), "AudioRecordFragment");
            }
        });
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EnvSettingActivity.this, VideoListActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.video_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EnvSettingActivity.this, VideoBannerTestActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.delete_im_db_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImDb();
            }
        });
        // The click calls trim on a null String, which throws an uncaught NullPointerException and
        // crashes the app.
        findViewById(R.id.crash_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //noinspection ConstantConditions
                ((String) null).trim();
            }
        });
        findViewById(R.id.web_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openJsWebViewWithTitle(EnvSettingActivity.this, webTestUrl, "WEB实验室");
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // Lists the plugins running when the screen is created; the text is not refreshed
        // afterwards.
        showActivePlugins();

        initRnEntry();
    }


    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("环境设置");
        titleBar.setLeftButton(R.drawable.icon_nav_back2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showActivePlugins() {
        ((TextView) findViewById(R.id.tv_show_active_plugin)).setText(buildActivePluginInfo());
    }

    /**
     * Builds one block per running plugin: the id with its active flag, then the package name,
     * then the version, each block ending in a blank line. For example, an active plugin whose
     * id() is main starts with "id : main (active:true)". An empty running list leaves only the
     * heading.
     */
    private static String buildActivePluginInfo() {
        StringBuilder builder = new StringBuilder();
        List<Plugin> runningPluginList = PluginManager.INSTANCE.getRunningPluginList();
        builder.append("已启动组件：\n\n");
        for (Plugin plugin : runningPluginList) {
            builder.append("id : " + plugin.id() + " (active:" + PluginManager.INSTANCE.isPluginActive(plugin.id()) + ")\n")
                    .append("packageName : " + plugin.packageName() + "\n")
                    .append("version : " + plugin.version() + "\n\n");
        }
        return builder.toString();
    }

    /**
     * Restores the checkbox from CommonPref, default false, and keeps the preference in step with
     * each toggle.
     */
    private void initLeakCanarySwitch() {

        // Registered before setChecked below, so restoring a true value also writes true through
        // this listener.
        leakCanaryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonPref.getInstance().putBoolean(LEAK_CANARY_CHECK_KEY, true);
                } else {
                    CommonPref.getInstance().putBoolean(LEAK_CANARY_CHECK_KEY, false);
                }
            }
        });

        // The explicit put after setChecked stores the key even when the box was already unchecked
        // and the listener did not fire.
        if (CommonPref.getInstance().getBoolean(LEAK_CANARY_CHECK_KEY, false)) {
            leakCanaryCheck.setChecked(true);
            CommonPref.getInstance().putBoolean(LEAK_CANARY_CHECK_KEY, true);
        } else {
            leakCanaryCheck.setChecked(false);
            CommonPref.getInstance().putBoolean(LEAK_CANARY_CHECK_KEY, false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here means the environment choice is persisted however the screen is left,
        // including by finish from the title bar.
        saveSettings();
    }

    /**
     * Shows the app id of the preset service type for the chosen setting, or Env's saved custom id
     * for selfDefind. It never disables the box itself; only checkedChangeListener does that.
     * While svcSetting is still null no branch matches, and the box is left unchanged.
     */
    private void updateSvcTypeText() {
        if (svcSetting == Env.SvcSetting.Dev) {
            svcTypeEdit.setText(PeiwanServers.SvcType.Dev.appId() + "");
        } else if (svcSetting == Env.SvcSetting.Product) {
            svcTypeEdit.setText(PeiwanServers.SvcType.Product.appId() + "");
        } else if (svcSetting == Env.SvcSetting.Test) {
            svcTypeEdit.setText(PeiwanServers.SvcType.Test.appId() + "");
        } else if (svcSetting == Env.SvcSetting.selfDefind) {
            // Enabled here as well, so a restored selfDefind choice is editable without touching
            // the radio group.
            svcTypeEdit.setEnabled(true);
            svcTypeEdit.setText(Env.getInstance().getCustomSvcId() + "");
        }

    }

    /**
     * Writes the URI and service choices to Env and the IM choice to CommonPref, as 0 for Dev and
     * 1 for any other value. It then writes the service id box to Env as the custom id.
     */
    private void saveSettings() {

        Env.getInstance().setUriSetting(uriSetting);
        Env.getInstance().setSvcSetting(svcSetting);
        if (imSetting == Env.ImSetting.Dev) {
            CommonPref.getInstance().putInt("PREF_IM_SETTING", 0);
        } else {
            CommonPref.getInstance().putInt("PREF_IM_SETTING", 1);
        }

        // 您可在环境切换页面重新自定义serviceID
        String idText = svcTypeEdit.getText().toString();
        // The box is saved whenever it is non-empty, even for a preset setting. With Product
        // chosen, the Product app id shown in the box becomes the stored custom id.
        // Integer.parseInt accepts only a decimal int and throws NumberFormatException for any
        // other text, and this runs from onPause.
        if (!FP.isEmpty(idText)) {
            Integer svcId = Integer.parseInt(idText);
            Env.getInstance().setCustomSvcId(svcId);
        }

    }

    /**
     * Shared by the URI, service and IM groups. Resource ids are unique, so one switch maps each
     * button to its field; a cleared group reports -1, which falls to default. The three preset
     * service types lock the id box and the custom type unlocks it.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_uri_setting_dev:
                    uriSetting = Env.UriSetting.Dev;
                    break;
                case R.id.rb_uri_setting_product:
                    uriSetting = Env.UriSetting.Product;
                    break;
                case R.id.rb_uri_setting_test:
                    uriSetting = Env.UriSetting.Test;
                    break;
                case R.id.rb_svc_setting_dev:
                    svcSetting = Env.SvcSetting.Dev;
                    svcTypeEdit.setEnabled(false);
                    break;
                case R.id.rb_svc_setting_product:
                    svcSetting = Env.SvcSetting.Product;
                    svcTypeEdit.setEnabled(false);
                    break;
                case R.id.rb_svc_setting_test:
                    svcSetting = Env.SvcSetting.Test;
                    svcTypeEdit.setEnabled(false);
                    break;
                case R.id.rb_svc_setting_custom:
                    svcSetting = Env.SvcSetting.selfDefind;
                    svcTypeEdit.setEnabled(true);
                    break;
                case R.id.rb_im_setting_dev:
                    imSetting = Env.ImSetting.Dev;
                    break;
                case R.id.rb_rb_im_setting_product:
                    imSetting = Env.ImSetting.Product;
                    break;

                default:
                    break;
            }

            // Runs after every change, URI and IM ones included. The id box is rewritten from
            // svcSetting each time, replacing any unsaved text typed into it.
            updateSvcTypeText();
        }
    };

    /**
     * 登出系统
     */
    private void logout() {
        // Clears the cached auth and coupon data first, then finishes this screen before opening
        // login.
        AuthCore.getInstance().clearCache();
        CouponManager.getInstance().clearCouponData();
        finish();
        NavigationUtils.toLogin(this);
    }

    /**
     * Deletes the IM database of the current uid through a new DbManager and reports the boolean
     * result in the log and a toast.
     */
    private void deleteImDb() {
        DbManager dbManager = new DbManager();
        boolean isSuccess = dbManager.deleteDatabaseByUserId(this, AuthCore.getInstance().getUid());
        MLog.info(this, "deleteIMDb isSuccess:" + isSuccess);
        if (isSuccess) {
            CommonToast.showTextLater("删除成功");
        } else {
            CommonToast.showTextLater("删除失败");
        }
    }

    /**
     * Fills the host and module boxes from CommonPref only when the stored values are non-empty.
     * The plugin id box is never restored or saved.
     */
    private void initRnEntry() {
        String httpHost = CommonPref.getInstance().getString(DEBUG_HTTP_HOST_KEY);
        String rnModule = CommonPref.getInstance().getString(DEBUG_RN_MODULE_KEY);
        final EditText rnIdEdit = (EditText) findViewById(R.id.et_rn_id);
        final EditText rnModuleEdit = (EditText) findViewById(R.id.et_rn_module);
        final EditText rnServerEdit = (EditText) findViewById(R.id.et_rn_server);
        if (!TextUtils.isEmpty(httpHost)) rnServerEdit.setText(httpHost);
        if (!TextUtils.isEmpty(rnModule)) rnModuleEdit.setText(rnModule);
        findViewById(R.id.btn_rn_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pluginId = rnIdEdit.getText().toString();
                String module = rnModuleEdit.getText().toString();
                String httpHost = rnServerEdit.getText().toString();
                // Each value is written back only when it differs from the stored one. The host is
                // kept only in the preference and is not added to the intent.
                if (!httpHost.equals(CommonPref.getInstance().getString(DEBUG_HTTP_HOST_KEY))){
                    CommonPref.getInstance().putString(DEBUG_HTTP_HOST_KEY, httpHost);
                }
                if (!module.equals(CommonPref.getInstance().getString(DEBUG_RN_MODULE_KEY))){
                    CommonPref.getInstance().putString(DEBUG_RN_MODULE_KEY, module);
                }
                Intent intent = new Intent();
                // The action string plus the pluginId and module extras are all that
                // Small.startAction receives. Empty boxes are passed as empty strings.
                intent.setAction("RN_PLUGIN");
                intent.putExtra("pluginId", pluginId);
                intent.putExtra("module", module);
                Small.startAction(intent, EnvSettingActivity.this);
            }
        });
    }
}
