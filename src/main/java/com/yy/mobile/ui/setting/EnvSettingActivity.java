/*
 * Debug settings screen where a tester picks backend environments and tunes live-streaming,
 * recording and upload parameters. It also offers tools: fake push broadcasts, crash triggers, a
 * plugin and library listing, and a launcher for a plugin action with a debug host. initViews
 * reads current values from Env, PreferenceManager2 and several cores into the widgets, then
 * attaches listeners. The main environment radios only update fields held on the activity;
 * saveEnvSettings writes those fields and every parsed text field to Env in onPause, then
 * reportEnvSettings posts the chosen names on EventBus. Many other switches write their preference
 * or core state immediately when toggled. Throughout initViews, whether a listener is attached
 * before or after the initial setChecked decides whether loading the stored value also runs that
 * listener.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.android.small.Small;
import com.yy.android.small.plugin.Plugin;
import com.yy.android.small.plugin.PluginManager;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.SmallInitializer;
import com.yy.mobile.plugin.main.BuildConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.sdkwrapper.yylive.media.H264DecRender;
import com.yy.mobile.sdkwrapper.yylive.media.H264CodecSelector;
import com.yy.mobile.sdkwrapper.yylive.utils.CodecUtils;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.notify.NotifyCenter;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.setting.uishow.YYUIShowActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.fps.FpsView;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.sdk.crashreport.CrashReporter;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.Env;
import com.garvato.core.EnvSettingModel;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.MobileServers;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.im.IImCore;
import com.garvato.core.media.VideoCodecType;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.utils.DiskCacheHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener and its own checked-change listener. The click side
 * serves the arrows, the crash buttons and the title bar back button; the checked side serves the
 * checkboxes that register `this`. Both dispatch on the view id, and an id with no case falls
 * through to the default branch and is ignored.
 */
public class EnvSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Used as the Logger2 tag inside the IM database confirmation dialog, where `this` would be
     * the anonymous listener rather than the activity.
     */
    private static final String logTag = EnvSettingActivity.class.getSimpleName();

    private RadioGroup uriSettingGroup;
    private RadioGroup svcSettingGroup;
    private RadioGroup turnTableSettingGroup;
    private CheckBox webSettingCheck;

    private EditText mobileLiveBitRateMin;
    private EditText mobileLiveBitRateMax;
    private EditText mobileLiveResolutionWidth;
    private EditText mobileLiveResolutionHeight;
    private EditText mobileLiveFrameRate;
    private EditText liveBeautyFilterFpsTips;
    private EditText cameraRecordBitRate;
    private EditText cameraRecordFrameRate;
    private EditText cameraCaptureMaxTime;
    private EditText cameraUploadMaxTime;
    private EditText cameraRecordCrf;
    private CheckBox recordOpenCrfModeCheck;
    private CheckBox recordOpenCustomResolutionCheck;
    private CheckBox videoUploadDnsCheck;
    private CheckBox videoUploadRetrySwitcher;
    private EditText videoUploadRetryTimeInterval;
    private EditText videoUploadRetryCounts;
    private EditText cameraRecordResolutionWidth;
    private EditText cameraRecordResolutionHeight;
    private EditText videoUploadLongitude;
    private EditText videoUploadLatitude;
    private EditText cameraCaptureFrameRate;
    private CheckBox fastPlayHighQualityCheck;
    private CheckBox testWrongVideoViewCheck;
    private CheckBox testVerifyErrorCheck;
    private CheckBox mobileLiveProductChannelCheck;
    private CheckBox hardwareDecodeCrashCheck;
    private CheckBox forceHardwareEncodeCheck;
    private EditText hardwareDecodeNoFrameText;
    private Button dropImDbButton;
    private RadioGroup imSettingGroup;
    private RadioButton imDevRadio;
    private RadioButton imProductRadio;
    private RadioButton imTestRadio;

    private RadioGroup smallSettingGroup;

    private RadioGroup hiidoSettingGroup;
    private RadioButton hiidoProductRadio;
    private RadioButton hiidoTestRadio;

    private EditText svcTypeText;

    private SimpleTitleBar titleBar;

    /**
     * Pending environment selections. The radio listeners change only these fields, and nothing
     * reaches Env until saveEnvSettings runs in onPause, so the screen has to pause (for example
     * by going back) before a new choice applies.
     */
    private EnvUriSetting uriSetting;
    private BaseEnv.SvcSetting svcSetting;
    private BaseEnv.TurnTableSetting turnTableSetting;
    private Env.WebSetting webSetting;

    private RadioGroup svcBroadcastSettingGroup;
    /**
     * Held the same way as the other pending settings: written to Env in onPause and reported by
     * name afterwards. It stays null until initViews loads it, and updateServiceHints handles that
     * because null matches none of its branches.
     */
    private Env.SvcBroadCastSetting svcBroadcastSetting;
    private EditText svcBroadcastTypeText;

    private CheckBox leakCanaryCheck;
    private CheckBox enableMobileLiveVideoControlCheck;
    private CheckBox forbidServerEncoderTypeCheck;
    private CheckBox colorimetricCardEncoderTypeCheck;
    private RadioGroup encoderTypeGroup;

    private CheckBox descantEntranceForceOnCheck; // 探音入口强制显示

    private CheckBox recordRtmpStreamCheck; // 录制rtmp流设置
    private CheckBox nearByLiveLocateFailCheck; // 附近直播定位失败的场景用

    /**
     * Together with getSdcardPath, these two names form the path <external
     * storage>/yysdk/config.txt that loadYysdkConfig, saveYysdkConfig and deleteYysdkConfig all
     * share.
     */
    private String yysdkDirName = "yysdk";
    private String yysdkConfigFileName = "config.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_env_setting);

        // initViews must run after setContentView because every findViewById depends on the
        // inflated layout. initRnDebugViews uses its own views and preferences, so its position
        // after initViews is not tied to anything it sets up.
        initViews();
        initRnDebugViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        // Built first because uriSettingListener switches svcSpinner's visibility. When the
        // service radio is checked further down, that listener runs and needs the spinner to exist
        // already.
        initSvcSpinner();

        findViewById(R.id.yyui_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EnvSettingActivity.this, YYUIShowActivity.class);
                startActivity(i);
            }
        });

        uriSettingGroup = (RadioGroup) findViewById(R.id.rg_uri_setting);
        // The listener is attached before the stored choice is checked, so the setChecked calls
        // further down also run uriSettingListener. That is what sets the service spinner and text
        // visibility and fills in the service hints on first display.
        uriSettingGroup.setOnCheckedChangeListener(uriSettingListener);


        RadioButton uriSettingDev = (RadioButton) findViewById(R.id.rb_uri_setting_dev);
        RadioButton uriSettingProduct = (RadioButton) findViewById(R.id.rb_uri_setting_product);
        RadioButton uriSettingTest = (RadioButton) findViewById(R.id.rb_uri_setting_test);

        svcSettingGroup = (RadioGroup) findViewById(R.id.rg_svc_setting);
        // The service, broadcast, SDK and turntable groups all share uriSettingListener. It tells
        // them apart only by the checked radio id, so each id it switches on must be unique across
        // all of these groups.
        svcSettingGroup.setOnCheckedChangeListener(uriSettingListener);


        RadioButton svcSettingDev = (RadioButton) findViewById(R.id.rb_svc_setting_dev);
        RadioButton svcSettingProduct = (RadioButton) findViewById(R.id.rb_svc_setting_product);
        RadioButton svcSettingTest = (RadioButton) findViewById(R.id.rb_svc_setting_test);

        svcBroadcastSettingGroup = (RadioGroup) findViewById(R.id.rg_svc_broadcast_setting);
        svcBroadcastSettingGroup.setOnCheckedChangeListener(uriSettingListener);


        RadioButton svcBroadcastSettingDev = (RadioButton) findViewById(R.id.rb_svc_broadcast_setting_dev);
        RadioButton svcBroadcastSettingProduct = (RadioButton) findViewById(R.id.rb_svc_broadcast_setting_product);
        RadioButton svcBroadcastSettingTest = (RadioButton) findViewById(R.id.rb_svc_broadcast_setting_test);

        yysdkSettingGroup = (RadioGroup) findViewById(R.id.rg_yysdk_setting);
        // Attached before loadYysdkConfig runs below. Any radio that loadYysdkConfig checks
        // therefore also triggers this listener, which for the SDK options deletes, writes or
        // reloads the config file.
        yysdkSettingGroup.setOnCheckedChangeListener(uriSettingListener);

        yysdkProductRadio = (RadioButton) findViewById(R.id.rb_yysdk_setting_product);
        yysdkTestRadio = (RadioButton) findViewById(R.id.rb_yysdk_setting_test);
        yysdkTypeText = (EditText) findViewById(R.id.et_yysdk_setting_type);
        yysdkTypeEnsureButton = (Button) findViewById(R.id.btn_yysdk_setting_type_ensure);

        turnTableSettingGroup = (RadioGroup) findViewById(R.id.rg_turntable_setting);
        turnTableSettingGroup.setOnCheckedChangeListener(uriSettingListener);

        RadioButton turntableTest = (RadioButton) findViewById(R.id.rb_turntable_setting_test);
        RadioButton turntableProduct = (RadioButton) findViewById(R.id.rb_turntable_setting_product);

        resetSubscribeDialogButton = (Button) findViewById(R.id.btn_yangmeng);
        resetSubscribeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored subscription list to an empty string and the last-shown time
                // and show counter to zero, so code reading these three keys sees the same state
                // as a fresh install.
                PreferenceManager2.getInstance().putString("subscribed_jsonarray", "");
                PreferenceManager2.getInstance().putLong("last_time_to_show_dialog", 0L);
                PreferenceManager2.getInstance().putInt("total_show_subscribed_dialog", 0);
            }
        });

        webSettingCheck = (CheckBox) findViewById(R.id.rg_web_setting);
        // Only sets the webSetting field; the choice reaches Env in saveEnvSettings and is
        // reported by name in reportEnvSettings.
        webSettingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    webSetting = Env.WebSetting.Debug;
                } else {
                    webSetting = Env.WebSetting.Normal;
                }
            }
        });
        // Both text views must be found before any radio is checked below, because
        // updateServiceHints, run through uriSettingListener, writes into them.
        svcTypeText = (EditText) findViewById(R.id.et_svc_type);
        svcBroadcastTypeText = (EditText) findViewById(R.id.et_svc_broadcast_type);

        // Each of the following blocks reads the current value from Env, stores it in its field,
        // then checks the matching radio. A value matching no branch leaves the group unchecked
        // while the field keeps that value and later saves it back unchanged.
        uriSetting = Env.getInstance().getUriSetting();
        if (uriSetting == EnvUriSetting.Dev) {
            uriSettingDev.setChecked(true);
        } else if (uriSetting == EnvUriSetting.Product) {
            uriSettingProduct.setChecked(true);
        } else if (uriSetting == EnvUriSetting.Test) {
            uriSettingTest.setChecked(true);
        }

        // Checking the service radio runs uriSettingListener: Dev shows the port spinner and hides
        // the text, while Product and Test hide the spinner and show the text. It then calls
        // updateServiceHints, which fills the text with the matching port code.
        svcSetting = Env.getInstance().getSvcSetting();
        if (svcSetting == BaseEnv.SvcSetting.Dev) {
            svcSettingDev.setChecked(true);
        } else if (svcSetting == BaseEnv.SvcSetting.Product) {
            svcSettingProduct.setChecked(true);
        } else if (svcSetting == BaseEnv.SvcSetting.Test) {
            svcSettingTest.setChecked(true);
        }

        // During the earlier updateServiceHints calls this field was still null, so the broadcast
        // hint text is filled only once the radio checked here runs the listener.
        svcBroadcastSetting = Env.getInstance().getSvcBroadCastSetting();
        if (svcBroadcastSetting == Env.SvcBroadCastSetting.Dev) {
            svcBroadcastSettingDev.setChecked(true);
        } else if (svcBroadcastSetting == Env.SvcBroadCastSetting.Product) {
            svcBroadcastSettingProduct.setChecked(true);
        } else if (svcBroadcastSetting == Env.SvcBroadCastSetting.Test) {
            svcBroadcastSettingTest.setChecked(true);
        }

        // Reads the config file and checks the product or test radio to match it. The click
        // handler below saves a non-empty input, re-reads the file so the radio and text reflect
        // what was written, and hides the keyboard. An empty input does nothing.
        loadYysdkConfig();
        yysdkTypeEnsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yysdkTypeText.getText() != null
                        && !TextUtils.isEmpty(yysdkTypeText.getText().toString())) {
                    saveYysdkConfig(yysdkTypeText.getText().toString());
                    loadYysdkConfig();
                    hideIME();
                }
            }
        });


        // The layout offers only Test and Product. A stored Dev value leaves both radios
        // unchecked, but the field still holds Dev and is written back to Env and reported as
        // "Dev".
        turnTableSetting = Env.getInstance().getTurnTableSetting();
        if (turnTableSetting == BaseEnv.TurnTableSetting.Test) {
            turntableTest.setChecked(true);
        } else if (turnTableSetting == BaseEnv.TurnTableSetting.Product) {
            turntableProduct.setChecked(true);
        }

        smallSettingGroup = (RadioGroup) findViewById(R.id.rg_small_setting);
        RadioButton smallProductButton = (RadioButton) findViewById(R.id.rb_small_product);
        RadioButton smallTestButton = (RadioButton) findViewById(R.id.rb_small_test);
        // SmallInitializer's stored flag maps true to the test radio and false to product. The
        // listener is attached only after this initial check, so opening the screen posts no
        // action. Each later change posts false for product and true for test.
        if (SmallInitializer.readBooleanState()) {
            smallTestButton.setChecked(true);
        } else {
            smallProductButton.setChecked(true);
        }
        smallSettingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_small_product) {
                    SmallInitializer.postBooleanAction(false);
                } else if (checkedId == R.id.rb_small_test) {
                    SmallInitializer.postBooleanAction(true);
                }
            }
        });

        try {
            // GL rendering is reported as on only when the hardware H.264 decode path is not in
            // use and GLES 2.0 is supported. For example, hardware decode enabled with the
            // renderer available gives false whatever the GLES result. Hardware decode disabled
            // with GLES 2.0 supported gives true.
            boolean useGlRender = !(CodecUtils.isHw264DecodeEnabled() && H264DecRender.isAvailable())
                    && CodecUtils.isGLES20Supported();

            if (!Logger2.isLoggable()) {
                Logger2.debug(this, "get OpenGL setting: HwCodecConfig.isHw264DecodeEnabled():"
                        + CodecUtils.isHw264DecodeEnabled()
                        +", H264DecRender.IsAvailable():"
                        + H264DecRender.isAvailable()
                        + ", GLVersionUtils.isGLES20Supported():"
                        + CodecUtils.isGLES20Supported());
            }

            TextView useGlTextView = (TextView) findViewById(R.id.tv_opengl_state);
            useGlTextView.setText("直播视频OpenGL渲染是否开启：" + (useGlRender ?  "是" : "否"));
        } catch (Throwable t) {
           // Any Throwable from the codec probes is caught and logged. The label then keeps its
           // layout text, and the rest of initViews still runs.
           Logger2.logWarn(this, "get opengl state error! " + t );
        }


        // The checkbox listener is already attached, so setChecked here also sets webSetting, to
        // the same value it was just given.
        webSetting = Env.getInstance().getWebSetting();
        if (webSetting == Env.WebSetting.Debug) {
            webSettingCheck.setChecked(true);
        } else if (webSetting == Env.WebSetting.Normal) {
            webSettingCheck.setChecked(false);
        }

        updateServiceHints();

        // The URL arrow is wired only in debug builds, so in other builds tapping it does nothing.
        // The two push arrows below are wired in every build.
        if (AppConfig.getInstance().isDebugVersion()) {
            findViewById(R.id.iv_arrow).setOnClickListener(this);
        }
        findViewById(R.id.iv_push_channel_arrow).setOnClickListener(this);
        findViewById(R.id.iv_push_mobile_live_arrow).setOnClickListener(this);

        //视频上传控制条
		videoUploadRetrySwitcher = (CheckBox) findViewById(R.id.video_upload_video_retry_switcher);
		// The upload, recording and live fields from here on get no listeners. They are only
		// filled from Env here, and their edited contents are parsed and written back to Env by
		// saveEnvSettings when the screen pauses.
		final boolean uploadRetrySwitcherState = Env.getInstance().isPreUploadVideoRetry();
		videoUploadRetrySwitcher.setChecked(uploadRetrySwitcherState);

        videoUploadRetryTimeInterval = (EditText) findViewById(R.id.video_upload_video_retry_time_interval);
        final int videoUploadRetryTimeIntervalText = Env.getInstance().getPreUploadVideoRetryInterval();
        videoUploadRetryTimeInterval.setText(String.valueOf(videoUploadRetryTimeIntervalText));

        videoUploadRetryCounts = (EditText) findViewById(R.id.video_upload_video_retry_counts);
        final int videoUploadRetryCountsText = Env.getInstance().getPreUploadVideoRetryCounts();
        videoUploadRetryCounts.setText(String.valueOf(videoUploadRetryCountsText));

		videoUploadDnsCheck = (CheckBox) findViewById(R.id.video_upload_video_dns);
		final boolean videoUploadDnsState = Env.getInstance().isPreUploadVideoDns();
		videoUploadDnsCheck.setChecked(videoUploadDnsState);

        //开启摄像头录制分辨率自定义
        recordOpenCustomResolutionCheck = (CheckBox) findViewById(R.id.record_open_custom_resolution);
        final boolean cameraRecordResolutionState = Env.getInstance().isPreCameraRecordResolution();
        recordOpenCustomResolutionCheck.setChecked(cameraRecordResolutionState);

        cameraRecordResolutionWidth = (EditText) findViewById(R.id.input_camera_record_resolution_width);
        final int cameraRecordResolutionWidthText = Env.getInstance().getPreCameraRecordResolutionWidth();
        cameraRecordResolutionWidth.setText(String.valueOf(cameraRecordResolutionWidthText));

        cameraRecordResolutionHeight = (EditText) findViewById(R.id.input_camera_record_resolution_height);
        final int cameraRecordResolutionHeightText = Env.getInstance().getPreCameraRecordResolutionHeight();
        cameraRecordResolutionHeight.setText(String.valueOf(cameraRecordResolutionHeightText));

        videoUploadLongitude = (EditText) findViewById(R.id.video_upload_video_longitude);
        final double videoUploadLongitudeText = Env.getInstance().getPreUploadVideoLongitude();
        videoUploadLongitude.setText(String.valueOf(videoUploadLongitudeText));

        videoUploadLatitude = (EditText) findViewById(R.id.video_upload_video_latitude);
        final double videoUploadLatitudeText = Env.getInstance().getPreUploadVideoLatitude();
        videoUploadLatitude.setText(String.valueOf(videoUploadLatitudeText));

        cameraRecordCrf = (EditText) findViewById(R.id.input_camera_record_crf);
        final int recordCrfText = Env.getInstance().getPreCameraRecordCrf();
        cameraRecordCrf.setText(String.valueOf(recordCrfText));

        recordOpenCrfModeCheck = (CheckBox) findViewById(R.id.record_open_crf_mode);
        final boolean recordOpenCrfModeState = Env.getInstance().isPreCameraRecordCrfCb();
        recordOpenCrfModeCheck.setChecked(recordOpenCrfModeState);

        cameraRecordBitRate = (EditText) findViewById(R.id.input_camera_record_bit_rate);
        final int cameraRecordBitRateText = Env.getInstance().getPreCameraRecordBitRate();
        // Shown divided by 1000 with integer division, so a stored 800000 appears as 800 and a
        // stored 1500 appears as 1.
        cameraRecordBitRate.setText(String.valueOf(cameraRecordBitRateText / 1000));

        cameraRecordFrameRate = (EditText) findViewById(R.id.input_camera_record_frame_rate);
        final int recordFrameRateText = Env.getInstance().getPreCameraRecordFrameRate();
        cameraRecordFrameRate.setText(String.valueOf(recordFrameRateText));

        cameraCaptureFrameRate = (EditText) findViewById(R.id.input_camera_capture_frame_rate);
        final int cameraCaptureFrameRateText = Env.getInstance().getPreCameraCaptureFrameRate();
        cameraCaptureFrameRate.setText(String.valueOf(cameraCaptureFrameRateText));

        cameraCaptureMaxTime = (EditText) findViewById(R.id.input_camera_capture_max_time);
        final int cameraCaptureMaxTimeText = Env.getInstance().getPreCameraRecordCaptureMaxTime();
        cameraCaptureMaxTime.setText(String.valueOf(cameraCaptureMaxTimeText));


        cameraUploadMaxTime = (EditText) findViewById(R.id.input_camera_upload_max_time);
        final int cameraUploadMaxTimeText = Env.getInstance().getPreCameraRecordUploadMaxTime();
        cameraUploadMaxTime.setText(String.valueOf(cameraUploadMaxTimeText));


        mobileLiveBitRateMin = (EditText) findViewById(R.id.input_mobile_live_bit_rate_min);
        // Min and max are saved together in saveEnvSettings, and only when min does not exceed
        // max; otherwise both stored values stay as they were.
        final int mobileLiveBitRateMinText = Env.getInstance().getPreMobileLiveBitRateMin();
        mobileLiveBitRateMin.setText(String.valueOf(mobileLiveBitRateMinText));

        mobileLiveBitRateMax = (EditText) findViewById(R.id.input_mobile_live_bit_rate_max);
        final int mobileLiveBitRateMaxText = Env.getInstance().getPreMobileLiveBitRateMax();
        mobileLiveBitRateMax.setText(String.valueOf(mobileLiveBitRateMaxText));


        mobileLiveResolutionWidth = (EditText) findViewById(R.id.input_mobile_live_revolution_width);
        final int mobileLiveRevolutionWidthText = Env.getInstance().getPreMobileLiveRevolutionWidth();
        mobileLiveResolutionWidth.setText(String.valueOf(mobileLiveRevolutionWidthText));

        mobileLiveResolutionHeight = (EditText) findViewById(R.id.input_mobile_live_revolution_height);
        final int mobileLiveRevolutionHeightText = Env.getInstance().getPreMobileLiveRevolutionHeight();
        mobileLiveResolutionHeight.setText(String.valueOf(mobileLiveRevolutionHeightText));

        mobileLiveFrameRate = (EditText) findViewById(R.id.input_mobile_live_frame_rate);
        final int mobileLiveFrameRateText = Env.getInstance().getPreMobileLiveFrameRate();
        mobileLiveFrameRate.setText(String.valueOf(mobileLiveFrameRateText));

        liveBeautyFilterFpsTips = (EditText) findViewById(R.id.input_live_beauty_filter_fps_tips);
        final int mobileLiveBeautyFilterTipsFrameRateText = Env.getInstance().getPreMobileLiveBeautyFilterTipsFrameRate();
        liveBeautyFilterFpsTips.setText(String.valueOf(mobileLiveBeautyFilterTipsFrameRateText));

        RadioGroup encodePresetGroup = (RadioGroup) findViewById(R.id.input_mobile_live_video_encode_preset_radio_group);
        int mobileLiveEncodePreset = Env.getInstance().getPreMobileLiveVideoEncodePreset();
        // Maps the stored preset 0 to 7 onto the radios in order, from default through slow. Any
        // other value checks none of them. encodePresetListener holds the reverse mapping, so the
        // two must change together.
        switch (mobileLiveEncodePreset) {
            case 0:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_default)).setChecked(true);
                break;
            case 1:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_ultrafast)).setChecked(true);
                break;
            case 2:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_superfast)).setChecked(true);
                break;
            case 3:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_veryfast)).setChecked(true);
                break;
            case 4:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_faster)).setChecked(true);
                break;
            case 5:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_fast)).setChecked(true);
                break;
            case 6:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_medium)).setChecked(true);
                break;
            case 7:
                ((RadioButton) encodePresetGroup.findViewById(R.id.input_mobile_live_video_encode_preset_radio_slow)).setChecked(true);
                break;
        }
        // The radio above was checked before the listener was attached, so the field is seeded
        // from the stored value here. Without this, a user who never touches the group would have
        // the field's initial 0 written on pause instead of the stored preset.
        encodePreset = mobileLiveEncodePreset;
        encodePresetGroup.setOnCheckedChangeListener(encodePresetListener);

        fastPlayHighQualityCheck = (CheckBox) findViewById(R.id.cb_enable_fast_play_high_quality_mode);
        // These checkboxes have no listener. Each is read with false as the default for a missing
        // key and written back under the same key in saveEnvSettings.
        final boolean fastPlayHighQuality = PreferenceManager2.getInstance().getBoolean("PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE", false);
        fastPlayHighQualityCheck.setChecked(fastPlayHighQuality);

        testWrongVideoViewCheck = (CheckBox) findViewById(R.id.cb_test_wrong_video_view);
        final boolean testWrongVideoView = PreferenceManager2.getInstance().getBoolean("PREF_TEST_WRONG_VIDEO_VIEW", false);
        testWrongVideoViewCheck.setChecked(testWrongVideoView);

        testVerifyErrorCheck = (CheckBox) findViewById(R.id.cb_test_verify_error);
        final boolean testVerifyError = PreferenceManager2.getInstance().getBoolean("PREF_TEST_VERIFY_ERROR", false);
        testVerifyErrorCheck.setChecked(testVerifyError);

        mobileLiveProductChannelCheck = (CheckBox) findViewById(R.id.cb_mobile_live_product_channel);
        final boolean mobileLiveProductChannel = PreferenceManager2.getInstance().getBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", false);
        mobileLiveProductChannelCheck.setChecked(mobileLiveProductChannel);

        hardwareDecodeCrashCheck = (CheckBox) findViewById(R.id.cb_hardware_decode_crash);
        final boolean hardwareDecodeCrashTest = PreferenceManager2.getInstance().getBoolean("PREF_HARDWARE_DECODE_CRASH_TEST", false);
        hardwareDecodeCrashCheck.setChecked(hardwareDecodeCrashTest);

        forceHardwareEncodeCheck = (CheckBox) findViewById(R.id.cb_force_hardware_encode);
        final boolean forceHardwareEncodeTest = PreferenceManager2.getInstance().getBoolean("PREF_FORCE_HARDWARE_ENCODE", false);
        forceHardwareEncodeCheck.setChecked(forceHardwareEncodeTest);
        // When forcing is stored as on but no encoder is reported available, the codec white list
        // is bypassed first. The encoder name read for the label then reflects that wider search.
        H264CodecSelector holder = H264CodecSelector.Holder.getInstance();
        if (forceHardwareEncodeTest && !holder.isH264EncoderAvailable()){
            holder.updateIgnoreCodecWhiteList();
        }
        forceHardwareEncodeCheck.setText("强开硬编码(需重启)" + holder.getH264EncoderName());
        // Attached after setChecked, so loading the stored value does not run the handler. The
        // forced flag itself is saved only in saveEnvSettings; the handler only probes the encoder
        // and updates the label.
        forceHardwareEncodeCheck.setOnCheckedChangeListener(this);

        hardwareDecodeNoFrameText = (EditText) findViewById(R.id.et_hardware_decode_no_frame);
        // Shows 0 when the key is missing. The edited text is parsed and saved back under the same
        // key on pause.
        hardwareDecodeNoFrameText.setText(String.valueOf(PreferenceManager2.getInstance().getInt("PREF_HARDWARE_DECODE_NO_FRAME_COUNT", 0)));

        // Unlike the checkboxes above, these three apply at once through their listeners. Each
        // listener is attached after the initial setChecked, so opening the screen does not toggle
        // the overlay or channel view.
        CheckBox fpsCheck = (CheckBox) findViewById(R.id.cb_env_setting_fps);
        boolean isFpsChecked = PreferenceManager2.getInstance().getBoolean("PRE_SETTING_JUMP_TO_FPS", false);
        fpsCheck.setChecked(isFpsChecked);
        fpsCheck.setOnCheckedChangeListener(fpsCheckListener);

        CheckBox channelCheck = (CheckBox) findViewById(R.id.cb_env_setting_channel);
        boolean isChannelChecked = PreferenceManager2.getInstance().getBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", false);
        channelCheck.setChecked(isChannelChecked);
        channelCheck.setOnCheckedChangeListener(channelCheckListener);

        CheckBox slipChannelCheck = (CheckBox) findViewById(R.id.cb_env_setting_slipchannel);
        // Read from the slip channel core, not from a preference, and written straight back to the
        // core by slipChannelCheckListener.
        boolean isSlipChannelChecked = CoreManager.getCore(ISlipChannelCore.class).isSlipChannelEnabled();
        slipChannelCheck.setChecked(isSlipChannelChecked);
        slipChannelCheck.setOnCheckedChangeListener(slipChannelCheckListener);

        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("环境设置");
        // Passing `this` routes the back button to onClick, where the simple_title_left case
        // finishes the activity and so triggers onPause and the save.
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, this);

        findViewById(R.id.btn_entlie_module).setOnClickListener(this);

        leakCanaryCheck = (CheckBox)findViewById( R.id.leakcanary_choose_check);
        initLeakCanaryCheck();

        enableMobileLiveVideoControlCheck = (CheckBox) findViewById(R.id.cb_enable_mobile_live_video_control);
        final boolean enableMobileLiveVideoControl = PreferenceManager2.getInstance().getBoolean("PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL", false);
        enableMobileLiveVideoControlCheck.setChecked(enableMobileLiveVideoControl);
        // From here on, the checkboxes are persisted immediately by the activity's
        // onCheckedChanged, which picks the preference key by view id. Each is attached after its
        // initial setChecked.
        enableMobileLiveVideoControlCheck.setOnCheckedChangeListener(this);

        colorimetricCardEncoderTypeCheck = (CheckBox)findViewById(R.id.cb_colorimetric_card_encoder_type);
        final boolean colorimetricCardEncoderType = PreferenceManager2.getInstance().getBoolean("PREF_COLORIMETRIC_CARD_ENCODER_TYPE", false);
        colorimetricCardEncoderTypeCheck.setChecked(colorimetricCardEncoderType);
        colorimetricCardEncoderTypeCheck.setOnCheckedChangeListener(this);

        descantEntranceForceOnCheck = (CheckBox)findViewById(R.id.cb_descant_entrance_force_on);
        final boolean forceOn = PreferenceManager2.getInstance().getBoolean("PREF_DESCANT_LIVE_ENTRANCE_FORCE_ON", false);
        descantEntranceForceOnCheck.setChecked(forceOn);
        descantEntranceForceOnCheck.setOnCheckedChangeListener(this);

        recordRtmpStreamCheck = (CheckBox) findViewById(R.id.cb_record_rtmp_stream);
        final boolean recordRtmpStream = PreferenceManager2.getInstance().getBoolean("PREF_ENABLE_RECORD_RTMP_STREAM", false);
        recordRtmpStreamCheck.setChecked(recordRtmpStream);
        recordRtmpStreamCheck.setOnCheckedChangeListener(this);

        nearByLiveLocateFailCheck = (CheckBox)findViewById(R.id.cb_near_by_live_locate_fail);
        nearByLiveLocateFailCheck.setChecked(PreferenceManager2.getInstance().getBoolean("pref_test_locate_fail", false));
        nearByLiveLocateFailCheck.setOnCheckedChangeListener(this);


        // Sets up the encoder type radios, the IM environment radios with the IM database drop
        // button, and the statistics environment radios.
        initCodecSettings();

        activePluginText = (TextView)findViewById(R.id.tv_show_active_plugin);
        // Computed once when the screen is created; plugins started or stopped afterwards are not
        // reflected until the screen is recreated.
        activePluginText.setText(getRunningPluginsInfo());

        TextView librariesText = (TextView)findViewById(R.id.tv_show_libs);
        // The null check lets a layout without this view skip the library listing instead of
        // failing.
        if (librariesText != null) {
            librariesText.setText(getLibrariesInfo());
        }

        findViewById(R.id.btn_crash_test).setOnClickListener(this);
        findViewById(R.id.btn_native_crash_test).setOnClickListener(this);
        initHiidoViews();
    }

    /**
     * Reads the whole file as a string in the platform default charset. Missing storage, a missing
     * file and an empty file all count as empty. Empty checks the product radio and shows an
     * address-format hint; otherwise the test radio is checked and the file content is put in the
     * text field. The returned string is the empty literal, so callers rely only on these widget
     * updates.
     */
    private String loadYysdkConfig() {
        String ret = "";

        String PATH = getSdcardPath();
        if (!TextUtils.isEmpty(PATH) && FileUtils.exists(PATH + "/" + yysdkDirName + "/" + yysdkConfigFileName)) {
            byte[] bytes = FileUtils.readBytes(new File(PATH + "/" + yysdkDirName, yysdkConfigFileName));
            if (bytes != null && bytes.length > 0) {
                ret = new String(bytes);
            }
        }

        if (TextUtils.isEmpty(ret)) {
            yysdkProductRadio.setChecked(true);
            yysdkTypeText.setHint("signal:ip:port");
            yysdkTypeText.setText("");
        } else {
            yysdkTestRadio.setChecked(true);
            yysdkTypeText.setText(ret);
        }

        return "";
    }

    /**
     * An empty input or missing storage writes nothing, so the existing file keeps its content.
     * Otherwise the string's default-charset bytes go to FileUtils.writeBytes under the yysdk
     * directory, matching the charset loadYysdkConfig decodes with.
     */
    private void saveYysdkConfig(String yysdkConfig) {
        if (!TextUtils.isEmpty(yysdkConfig)) {
            String PATH = getSdcardPath();
            if (!TextUtils.isEmpty(PATH)) {
                FileUtils.writeBytes(PATH + "/" + yysdkDirName, yysdkConfigFileName, yysdkConfig.getBytes());
            }
        }
    }

    /**
     * Deletes only when a storage path is known and the file exists; otherwise it is a no-op.
     */
    private void deleteYysdkConfig() {
        String PATH = getSdcardPath();
        if (!TextUtils.isEmpty(PATH) && FileUtils.exists(PATH + "/" + yysdkDirName + "/" + yysdkConfigFileName)) {
            FileUtils.deleteFile(PATH + "/" + yysdkDirName, yysdkConfigFileName);
        }
    }

    /**
     * Returns the external storage root only when the state is exactly MEDIA_MOUNTED, so read-only
     * or absent storage gives null. Callers check the result with TextUtils.isEmpty, which treats
     * null as empty.
     */
    public String getSdcardPath() {
        String temp = null;
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
        } else {
            file = null;
        }

        if (file != null) {
            temp = file.toString();
        }

        return temp;
    }

    private void initCodecSettings() {
        forbidServerEncoderTypeCheck = (CheckBox)findViewById(R.id.cb_forbid_server_encoder_type);
        final boolean forbidServerEncoderType = PreferenceManager2.getInstance().getBoolean("PREF_FORBID_SERVER_ENCODER_TYPE", false);
        forbidServerEncoderTypeCheck.setChecked(forbidServerEncoderType);
        forbidServerEncoderTypeCheck.setOnCheckedChangeListener(this);

        encoderTypeGroup = (RadioGroup) findViewById(R.id.rg_encoder_type);
        // Attached before the stored type is checked below, so check() also runs the listener and
        // writes the same type back to Env.
        encoderTypeGroup.setOnCheckedChangeListener(encoderTypeListener);

        // When the live core reports the encoder type as not selectable, the group is disabled and
        // no radio is checked. Otherwise the stored type selects one of three radios, and a type
        // outside those cases checks none.
        if(!CoreManager.getCore(IMobileLiveCore.class).isEncoderTypeSelectable()) {
            encoderTypeGroup.setEnabled(false);
        }else {
            switch (Env.getInstance().getPreVideoEncoderType()) {
                case HARD_CODEC_H264:
                    encoderTypeGroup.check(R.id.rb_encoder_hw_h264);
                    break;
                case HARD_CODEC_H265:
                    encoderTypeGroup.check(R.id.rb_encoder_hw_h265);
                    break;
                case SOFT_CODEC_X264:
                    encoderTypeGroup.check(R.id.rb_encoder_sw_x264);
                    break;
            }
        }

        imSettingGroup = (RadioGroup) findViewById(R.id.rg_im_setting);
        imDevRadio = (RadioButton) findViewById(R.id.rb_im_dev);
        imProductRadio = (RadioButton) findViewById(R.id.rb_im_product);
        imTestRadio = (RadioButton) findViewById(R.id.rb_im_test);
        // Defaults to 2 when the key is missing. Only 2 checks the product radio; every other
        // stored value checks the test radio. The listener is attached afterwards, so this initial
        // check writes nothing.
        int imEnvPref = PreferenceManager2.getInstance().getInt("IM_ENV_SETTINGS_PREF_KEY", 2);

        if(imEnvPref == 2 ){
            imProductRadio.setChecked(true);
        } else  {
            imTestRadio.setChecked(true);
        }

        dropImDbButton = (Button) findViewById(R.id.btn_drop_im_db);
        dropImDbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-in user gets a confirmation dialog. Anyone else is sent to the login
                // screen and nothing is dropped.
                if(LoginUtil.isAccountValid()) {
                    getDialogLinkManager().showCustomDialog(new OkCancelDialog("确定删除当前用户的IM数据库吗？", true, new OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            if(!Logger2.isLoggable()) {
                                Logger2.debug(logTag, "[btnDropImDb] dropImDb onClick");
                            }
                            // The IM core may be absent, so it is checked before dropping. After
                            // that the current user's credential is cleared, the session is logged
                            // out, and the screen closes, which also runs onPause and saves the
                            // settings.
                            if (CoreManager.getCore(IImCore.class) != null) {
                                CoreManager.getCore(IImCore.class).dropImDb();
                            }

                            LoginSdk.sdk.getAccountManager().clearCredit(LoginUtil.getCurrentUserId());
                            AuthCoreImpl.getInstance().logout();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            //nothing to do
                        }
                    }));
                } else {
                    NavigationUtils.toLoginWithFlags(EnvSettingActivity.this, true, false);
                }

            }
        });

        // Writes immediately, with 1 for dev, 2 for product and 3 for test, under the same key
        // read above.
        imSettingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_im_dev) {
                    //内网设置开发环境
                    PreferenceManager2.getInstance().putInt("IM_ENV_SETTINGS_PREF_KEY", 1);
                } else if (checkedId == R.id.rb_im_product) {
                    //正式环境
                    PreferenceManager2.getInstance().putInt("IM_ENV_SETTINGS_PREF_KEY", 2);
                } else if(checkedId == R.id.rb_im_test){
                    //测试环境
                    PreferenceManager2.getInstance().putInt("IM_ENV_SETTINGS_PREF_KEY", 3);
                }
            }
        });

        hiidoSettingGroup = (RadioGroup) findViewById(R.id.rg_hiido_setting);
        hiidoProductRadio = (RadioButton) findViewById(R.id.rb_hiido_product);
        hiidoTestRadio = (RadioButton) findViewById(R.id.rb_hiido_test);
        // Defaults to 1, which checks the product radio. Any other value, including the 2 written
        // by the test option, checks the test radio.
        int hiidoEnvPref = PreferenceManager2.getInstance().getInt("HIIDO_ENV_SETTINGS_PREF_KEY", 1);

        if (hiidoEnvPref == 1) {
            hiidoProductRadio.setChecked(true);
        } else  {
            hiidoTestRadio.setChecked(true);
        }

        // Writes immediately: 1 for product, 2 for test.
        hiidoSettingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_hiido_product) {
                    PreferenceManager2.getInstance().putInt("HIIDO_ENV_SETTINGS_PREF_KEY", 1);
                } else if (checkedId == R.id.rb_hiido_test) {
                    PreferenceManager2.getInstance().putInt("HIIDO_ENV_SETTINGS_PREF_KEY", 2);
                }
            }
        });

    }

    /**
     * Port codes offered by the spinner, index-aligned with svcItemNames: position 0 holds 60005
     * and positions 1 to 10 hold 60130 to 60139.
     */
    private int svcCodes[];
    private Spinner svcSpinner;
    private ArrayAdapter<String> svcAdapter;
    private List<String> svcItemNames;
    private void initSvcSpinner() {
        svcSpinner = (Spinner)findViewById(R.id.spinner);

        svcItemNames = new ArrayList<String>();
        // Stays 0 when MobileServers.primaryPort matches none of the ten dev ports. For example, a
        // port of 60133 matches at i = 3, so position 4 is selected, and that item's label shows
        // index 3 with that port.
        int selected = 0;
        svcCodes = new int[11];
        svcCodes[0] = 60005;
        svcItemNames.add("60005");
        for ( int i = 0; i <= 9; i++) {
            svcCodes[i+1] = i+60130;
            svcItemNames.add("开发环境" + i + ": " + (i + 60130));

            if (MobileServers.primaryPort == svcCodes[i + 1]) {
                selected = i + 1;
            }
        }


        svcAdapter = new ArrayAdapter<String>(this, R.layout.env_spinner_item, svcItemNames);
        svcAdapter.setDropDownViewResource(R.layout.env_spinner_item);
        svcSpinner.setAdapter(svcAdapter);
        svcSpinner.setSelection(selected);
        svcSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an entry takes effect at once rather than in onPause. The position
                // indexes svcCodes directly, the port is stored under svc_type_dev_save, and
                // MobileServers is asked to refresh.
                MobileServers.primaryPort = svcCodes[position];
                PreferenceManager2.getInstance().putInt("svc_type_dev_save", MobileServers.primaryPort);
                MobileServers.refreshPrimaryPort();

                if (!Logger2.isLoggable()) {
                    Logger2.debug(this, "SVC_TYPE_DEV=" + MobileServers.primaryPort);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the screen loses the foreground, including when it opens another screen
        // or finishes, so pending selections and text fields are applied every time.
        saveEnvSettings();

        // Posted after saving, so the names in the event match the settings that were just written
        // to Env.
        reportEnvSettings();
    }

    /**
     * Unlike the environment radios, this writes the chosen encoder type to Env immediately; an id
     * outside the three cases changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener encoderTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                //硬编h264
                case R.id.rb_encoder_hw_h264:
                    Env.getInstance().setPreVideoEncoderType(VideoCodecType.HARD_CODEC_H264);
                    break;
                //硬编h265
                case R.id.rb_encoder_hw_h265:
                    Env.getInstance().setPreVideoEncoderType(VideoCodecType.HARD_CODEC_H265);
                    break;
                //软编x264
                case R.id.rb_encoder_sw_x264:
                    Env.getInstance().setPreVideoEncoderType(VideoCodecType.SOFT_CODEC_X264);
                    break;
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener uriSettingListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The environment cases only update fields and spinner visibility, while the SDK cases
            // act on the config file at once. Every call ends in updateServiceHints, so the hints
            // always follow the latest service and broadcast fields.
            switch (checkedId) {
                case R.id.rb_uri_setting_dev:
                    uriSetting = EnvUriSetting.Dev;
                    break;
                case R.id.rb_uri_setting_product:
                    uriSetting = EnvUriSetting.Product;
                    break;
                case R.id.rb_uri_setting_test:
                    uriSetting = EnvUriSetting.Test;
                    break;
                case R.id.rb_svc_setting_dev:
                    svcSetting = BaseEnv.SvcSetting.Dev;
                    svcSpinner.setVisibility(View.VISIBLE);
                    svcTypeText.setVisibility(View.GONE);
                    break;
                case R.id.rb_svc_setting_product:
                    svcSetting = BaseEnv.SvcSetting.Product;
                    svcSpinner.setVisibility(View.GONE);
                    svcTypeText.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_svc_setting_test:
                    svcSetting = BaseEnv.SvcSetting.Test;
                    svcSpinner.setVisibility(View.GONE);
                    svcTypeText.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_svc_broadcast_setting_dev:
                    svcBroadcastSetting = Env.SvcBroadCastSetting.Dev;
                    break;
                case R.id.rb_svc_broadcast_setting_product:
                    svcBroadcastSetting = Env.SvcBroadCastSetting.Product;
                    break;
                case R.id.rb_svc_broadcast_setting_test:
                    svcBroadcastSetting = Env.SvcBroadCastSetting.Test;
                    break;
                case R.id.rb_yysdk_setting_product:
                    // Removing the file and reloading checks the product radio, clears the text
                    // and shows the address-format hint.
                    deleteYysdkConfig();
                    loadYysdkConfig();
                    break;
                case R.id.rb_yysdk_setting_test:
                    // The input here is empty, so the toast asks for a manual address and
                    // saveYysdkConfig writes nothing. loadYysdkConfig then re-checks the radio to
                    // match whatever file already exists; an address is written only through the
                    // text field and its confirm button.
                    String curInput = "";
                    if (TextUtils.isEmpty(curInput)) {
                        toast("请手动输入sdk连接的IP,如无必要请勿设置");
                    }
                    saveYysdkConfig(curInput);
                    loadYysdkConfig();
                    break;
                case R.id.rb_turntable_setting_test:
                    turnTableSetting = BaseEnv.TurnTableSetting.Test;
                    break;
                case R.id.rb_turntable_setting_product:
                    turnTableSetting = BaseEnv.TurnTableSetting.Product;
                    break;
            }
            updateServiceHints();
        }
    };

    private RadioGroup.OnCheckedChangeListener encodePresetListener = new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reverse of the switch in initViews: each preset radio id maps to 0 through 7 in the
            // same order. The value is stored in Env only by saveEnvSettings.
            switch (checkedId) {
                case R.id.input_mobile_live_video_encode_preset_radio_default :
                    encodePreset = 0;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_ultrafast :
                    encodePreset = 1;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_superfast :
                    encodePreset = 2;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_veryfast :
                    encodePreset = 3;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_faster :
                    encodePreset = 4;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_fast :
                    encodePreset = 5;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_medium :
                    encodePreset = 6;
                    break;

                case R.id.input_mobile_live_video_encode_preset_radio_slow :
                    encodePreset = 7;
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener fpsCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The preference is written first. The overlay is then always removed and shown again
            // only when checked, at positions and sizes converted from 50, 100 and 50 dp for the
            // current screen.
            PreferenceManager2.getInstance().putBoolean("PRE_SETTING_JUMP_TO_FPS", isChecked);
            FpsView.getInstance(getApplicationContext(), "com.duowan.mobile").remove();
            if(isChecked){
                FpsView.getInstance(getApplicationContext(), "com.duowan.mobile").showAt(0, ScreenUtil.dpToPx(50f, EnvSettingActivity.this), ScreenUtil.dpToPx(100f, EnvSettingActivity.this), ScreenUtil.dpToPx(50f, EnvSettingActivity.this));
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener channelCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the flag, always hides the channel view through the live plugin core, and
            // shows it again only when checked.
            PreferenceManager2.getInstance().putBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", isChecked);
            ICoreManagerBase.getCore(ILivePluginCore.class).hideChannelView();
            if(isChecked){
                ICoreManagerBase.getCore(ILivePluginCore.class).showChannelView();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener slipChannelCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // No preference is written here; the core itself holds the flag, and initViews reads
            // it back from the core.
            CoreManager.getCore(ISlipChannelCore.class).setSlipChannelEnabled(isChecked);
        }
    };


    /**
     * Display only: fills the two text views with the port code for the current service and
     * broadcast settings. Dev service shows the live MobileServers.primaryPort, and the other
     * cases show fixed codes. saveEnvSettings never reads these views, so editing them has no
     * effect.
     */
    private void updateServiceHints() {
        if (svcSetting == BaseEnv.SvcSetting.Dev) {
            svcTypeText.setText("" + MobileServers.primaryPort);
        } else if (svcSetting == BaseEnv.SvcSetting.Product) {
            svcTypeText.setText("15013");
        } else if (svcSetting == BaseEnv.SvcSetting.Test) {
            svcTypeText.setText("60035");
        }
        if (svcBroadcastSetting == Env.SvcBroadCastSetting.Dev) {
            svcBroadcastTypeText.setText("60074");
        } else if (svcBroadcastSetting == Env.SvcBroadCastSetting.Product) {
            svcBroadcastTypeText.setText("15029");
        } else if (svcBroadcastSetting == Env.SvcBroadCastSetting.Test) {
            svcBroadcastTypeText.setText("60074");
        }
    }

    /**
     * Writes the held environment fields to Env, then parses each text field and stores the
     * result. The text-field values are stored without range checks; only the bit-rate pair is
     * guarded.
     */
    private void saveEnvSettings() {
        Env.getInstance().setUriSetting(uriSetting);
        Env.getInstance().setSvcBroadCastSetting(svcBroadcastSetting);
        Env.getInstance().setSvcSetting(svcSetting);
        Env.getInstance().setTurnTableSetting(turnTableSetting);
        Env.getInstance().setWebSetting(webSetting);

        try {
            // The only guarded values: they are wrapped in try/catch and stored only when min <=
            // max. For example, 300 and 800 are both saved, while 900 and 800 leave both stored
            // values unchanged.
            int min = StringUtils3.parseInt(mobileLiveBitRateMin.getText().toString());
            int max = StringUtils3.parseInt(mobileLiveBitRateMax.getText().toString());
            if (min <= max) {
                Env.getInstance().setPreMobileLiveBitRateMin(min);
                Env.getInstance().setPreMobileLiveBitRateMax(max);
            }
        } catch (Throwable e) {
            Logger2.error(this, e);
        }

        // Every setting other than Product, including Dev, Test and a null field, tells the live
        // core it is in a test environment.
        CoreManager.getCore(IMobileLiveCore.class).setTestEnv(svcSetting != BaseEnv.SvcSetting.Product);

        int mobileLiveRevolutionWidth = StringUtils3.parseInt(mobileLiveResolutionWidth.getText().toString());
        Env.getInstance().setPreMobileLiveRevolutionWidth(mobileLiveRevolutionWidth);

        int mobileLiveRevolutionHeight = StringUtils3.parseInt(mobileLiveResolutionHeight.getText().toString());
        Env.getInstance().setPreMobileLiveRevolutionHeight(mobileLiveRevolutionHeight);

        int mobileLiveFrameRate = StringUtils3.parseInt(this.mobileLiveFrameRate.getText().toString());
        Env.getInstance().setPreMobileLiveFrameRate(mobileLiveFrameRate);

        // Either the value seeded from Env in initViews or the latest radio choice from
        // encodePresetListener.
        Env.getInstance().setPreMobileLiveVideoEncodePreset(encodePreset);

        int mobileLiveBeautyFilterTipsFrameRate = StringUtils3.parseInt(liveBeautyFilterFpsTips.getText().toString());
        Env.getInstance().setPreMobileLiveBeautyFilterTipsFrameRate(mobileLiveBeautyFilterTipsFrameRate);

        int cameraUploadMaxTime = StringUtils3.parseInt(this.cameraUploadMaxTime.getText().toString());
        Env.getInstance().setPreCameraRecordUploadMaxTime(cameraUploadMaxTime);

        int cameraCaptureMaxTime = StringUtils3.parseInt(this.cameraCaptureMaxTime.getText().toString());
        Env.getInstance().setPreCameraRecordCaptureMaxTime(cameraCaptureMaxTime);

        int cameraRecordBitRate = StringUtils3.parseInt(this.cameraRecordBitRate.getText().toString());
        Env.getInstance().setPreCameraRecordBitRate(cameraRecordBitRate);

        int cameraRecordFrameRate = StringUtils3.parseInt(this.cameraRecordFrameRate.getText().toString());
        Env.getInstance().setPreCameraRecordFrameRate(cameraRecordFrameRate);

        int recordCrf = StringUtils3.parseInt(cameraRecordCrf.getText().toString());
        Env.getInstance().setPreCameraRecordCrf(recordCrf);

        Env.getInstance().setPreCameraRecordCrfCb(recordOpenCrfModeCheck.isChecked());

        int cameraCaptureFrameRate = StringUtils3.parseInt(this.cameraCaptureFrameRate.getText().toString());
        Env.getInstance().setPreCameraCaptureFrameRate(cameraCaptureFrameRate);

        Env.getInstance().setPreCameraRecordResolution(recordOpenCustomResolutionCheck.isChecked());

        int cameraRecordResolutionWidth = StringUtils3.parseInt(this.cameraRecordResolutionWidth.getText().toString());
        Env.getInstance().setPreCameraRecordResolutionWidth(cameraRecordResolutionWidth);

        int cameraRecordResolutionHeight = StringUtils3.parseInt(this.cameraRecordResolutionHeight.getText().toString());
        Env.getInstance().setPreCameraRecordResolutionHeight(cameraRecordResolutionHeight);

        double videoUploadLongitude = StringUtils3.parseDouble(this.videoUploadLongitude.getText().toString());
        Env.getInstance().setPreUploadVideoLongitude(videoUploadLongitude);

        double videoUploadLatitude = StringUtils3.parseDouble(this.videoUploadLatitude.getText().toString());
        Env.getInstance().setPreUploadVideoLatitude(videoUploadLatitude);

		Env.getInstance().setPreUploadVideoDns(videoUploadDnsCheck.isChecked());

		Env.getInstance().setPreUploadVideoRetry(videoUploadRetrySwitcher.isChecked()? true : false);

        int videoUploadRetryTimeInterval = StringUtils3.parseInt(this.videoUploadRetryTimeInterval.getText().toString());
        Env.getInstance().setPreUploadVideoRetryInterval(videoUploadRetryTimeInterval);

        int videoUploadRetryCounts = StringUtils3.parseInt(this.videoUploadRetryCounts.getText().toString());
        Env.getInstance().setPreUploadVideoRetryCounts(videoUploadRetryCounts);

        // The checkbox-only settings loaded from PreferenceManager2 in initViews are written back
        // here under the same keys.
        PreferenceManager2.getInstance().putBoolean("PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE", fastPlayHighQualityCheck.isChecked());

        PreferenceManager2.getInstance().putBoolean("PREF_TEST_WRONG_VIDEO_VIEW", testWrongVideoViewCheck.isChecked());

        PreferenceManager2.getInstance().putBoolean("PREF_TEST_VERIFY_ERROR", testVerifyErrorCheck.isChecked());

        PreferenceManager2.getInstance().putBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", mobileLiveProductChannelCheck.isChecked());

        PreferenceManager2.getInstance().putBoolean("PREF_HARDWARE_DECODE_CRASH_TEST", hardwareDecodeCrashCheck.isChecked());

        PreferenceManager2.getInstance().putInt("PREF_HARDWARE_DECODE_NO_FRAME_COUNT", StringUtils3.parseInt(hardwareDecodeNoFrameText.getText().toString()));

        // The forced hardware encode flag is persisted only here; its checkbox handler only probes
        // the encoder and updates the label.
        PreferenceManager2.getInstance().putBoolean("PREF_FORCE_HARDWARE_ENCODE", forceHardwareEncodeCheck.isChecked());
    }

    private void reportEnvSettings() {
        // Converts each held setting to its name string and posts the model on the default
        // EventBus. A setting that matches no branch, such as a still-null field, leaves that
        // model field as the model assigns it.
        final EnvSettingModel envSettingModel = new EnvSettingModel();
        if (uriSetting == EnvUriSetting.Dev) {
            envSettingModel.uriSetting = "Dev";
        } else if (uriSetting == EnvUriSetting.Product) {
            envSettingModel.uriSetting = "Product";
        } else if (uriSetting == EnvUriSetting.Test) {
            envSettingModel.uriSetting = "Test";
        }

        if (svcBroadcastSetting == Env.SvcBroadCastSetting.Dev) {
            envSettingModel.svcBroadcastSetting = "Dev";
        } else if (svcBroadcastSetting == Env.SvcBroadCastSetting.Product) {
            envSettingModel.svcBroadcastSetting = "Product";
        } else if (svcBroadcastSetting == Env.SvcBroadCastSetting.Test) {
            envSettingModel.svcBroadcastSetting = "Test";
        }

        if (svcSetting == BaseEnv.SvcSetting.Dev) {
            envSettingModel.svcSetting = "Dev";
        } else if (svcSetting == BaseEnv.SvcSetting.Product) {
            envSettingModel.svcSetting = "Product";
        } else if (svcSetting == BaseEnv.SvcSetting.Test) {
            envSettingModel.svcSetting = "Test";
        }

        // Unlike the radios, which offer only Test and Product, this covers Dev, so a stored Dev
        // value is still reported by name.
        if (turnTableSetting == BaseEnv.TurnTableSetting.Dev) {
            envSettingModel.turnTableSetting = "Dev";
        } else if (turnTableSetting == BaseEnv.TurnTableSetting.Product) {
            envSettingModel.turnTableSetting = "Product";
        } else if (turnTableSetting == BaseEnv.TurnTableSetting.Test) {
            envSettingModel.turnTableSetting = "Test";
        }

        if (webSetting == Env.WebSetting.Debug) {
            envSettingModel.webSetting = "Debug";
        } else if (webSetting == Env.WebSetting.Normal) {
            envSettingModel.webSetting = "Normal";
        }

        EventBus.getDefault().post(envSettingModel);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards against a null source; a view id with no case falls to the default branch and is
        // ignored.
        if (buttonView == null) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.cb_enable_mobile_live_video_control:
                PreferenceManager2.getInstance().putBoolean("PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL", isChecked);
                break;
            case R.id.cb_forbid_server_encoder_type:
                PreferenceManager2.getInstance().putBoolean("PREF_FORBID_SERVER_ENCODER_TYPE", isChecked);
                break;
            case R.id.cb_colorimetric_card_encoder_type:
                PreferenceManager2.getInstance().putBoolean("PREF_COLORIMETRIC_CARD_ENCODER_TYPE", isChecked);
                break;
            case R.id.cb_descant_entrance_force_on:
                PreferenceManager2.getInstance().putBoolean("PREF_DESCANT_LIVE_ENTRANCE_FORCE_ON", isChecked);
                break;
            case R.id.cb_force_hardware_encode:
                // Only turning the box on is handled. If no encoder is reported, the white list is
                // bypassed and the name is read again. A still-null name means no usable encoder,
                // so a toast shows and the box is unchecked; that re-enters this method with
                // false, which does nothing. The label is then refreshed with the encoder name.
                if(isChecked) {
                    H264CodecSelector holder = H264CodecSelector.Holder.getInstance();
                    if (!holder.isH264EncoderAvailable()) {
                        holder.updateIgnoreCodecWhiteList();
                        if (holder.getH264EncoderName() == null) {
                            toast("手机不支持，无法开启");
                            forceHardwareEncodeCheck.setChecked(false);
                        }
                    }
                    forceHardwareEncodeCheck.setText("强开硬编码(需重启)" + holder.getH264EncoderName());
                }
                break;
            case R.id.cb_record_rtmp_stream:
                PreferenceManager2.getInstance().putBoolean("PREF_ENABLE_RECORD_RTMP_STREAM", isChecked);
                break;
            case R.id.cb_near_by_live_locate_fail:
                PreferenceManager2.getInstance().putBoolean("pref_test_locate_fail", isChecked);
                break;
            default: break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_arrow:
                TextView textView = (TextView) findViewById(R.id.tv_title);
                String url = textView.getText().toString();
                if (url != null && url.length() > 0 && (!url.startsWith("http://") && !url.startsWith("https://"))) {
                    url = "http://" + url;
                }
                if (URLUtil.isValidUrl(url)) {
                    NavigationUtils.toWebPage(EnvSettingActivity.this, url);
                } else {
                    toast("invalid url!");
                }
                break;
            case R.id.iv_push_channel_arrow:
                textView = (TextView) findViewById(R.id.tv_push_top_sid);
                // Input that parses to zero or less is rejected with a toast. A valid id is sent
                // as both the top and sub channel of the test push.
                long topSid = StringUtils3.parseLong(textView.getText().toString());
                if (topSid > 0) {
                    sendChannelPush(topSid, topSid);
                } else {
                    Toast.makeText(this, "输入错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_push_mobile_live_arrow:
                textView = (TextView) findViewById(R.id.tv_push_anchor_uid);
                // Same rule as the channel push: only a positive anchor uid sends the test
                // broadcast.
                long anchorUid = StringUtils3.parseLong(textView.getText().toString());
                if (anchorUid > 0) {
                    sendMobileLivePush(anchorUid);
                } else {
                    Toast.makeText(this, "输入错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_crash_test:
                // Thrown on purpose and not caught, so it leaves the click callback and goes
                // through the app's Java crash handling. The next button triggers a native crash
                // through CrashReporter instead.
                throw new NullPointerException("环境设置里“点我Java崩溃”测试");
            case R.id.btn_native_crash_test:
                CrashReporter.triggerNativeCrash();
                break;
            case com.ixnofen.R.id.simple_title_left:
                finish();
                break;
            default: break;
        }
    }


    /**
     * Builds a popup-type payload (type 1) whose skip link opens the given channel; for example,
     * 123 and 123 give .../Channel/Live/123/123. The payload is attached under "payload" and sent
     * as an ordered broadcast with NotifyCenter's push action constant.
     */
    private void sendChannelPush(long topSid, long subSid) {
        final NotifyInfo notifyInfo = new NotifyInfo();
        //1、数据
        notifyInfo.type = 1;//1弹框
        notifyInfo.pushtext = "push测试 topSid:" + topSid + ", subSid:" + subSid;
        notifyInfo.pushTitle = "直播间push测试";
        //garvato://Channel/Live/{topChid}/{subChid}
        notifyInfo.skiplink = "garvato://Channel/Live/" + topSid + "/" + subSid;
        notifyInfo.skiptype = 0;
        notifyInfo.layout = 0;
        notifyInfo.largeThumbUrl = "http://static.example/group16/M00/16/F8/tz0M9Vg-j4AAAAAAAABA0g06Up4005.jpg";
        notifyInfo.pushId = 3775;
        notifyInfo.subchid = subSid;
        notifyInfo.topchid = topSid;
        notifyInfo.photourl = "http://static.example/group16/M00/16/F8/tz0M9Vg-j4AAAAAAAABA0g06Up4005.jpg";

        //2、组装成启动组件action
        Intent intent = new Intent();
        // Restricting the intent to this app's package keeps the fake push from reaching receivers
        // in other apps.
        intent.setPackage(getContext().getApplicationContext().getPackageName());
        intent.putExtra("MsgID", 8765);
        intent.putExtra("payload", notifyInfo);
        intent.setAction(NotifyCenter.PUSH_MSG_ACTION);
        //3、发送有序广播
        getContext().getApplicationContext().sendOrderedBroadcast(intent, null);

    }

    /**
     * Same shape as sendChannelPush, but the skip link targets a mobile live room by anchor uid
     * and no channel ids are set on the payload.
     */
    private void sendMobileLivePush(long anchorUid) {
        final NotifyInfo notifyInfo = new NotifyInfo();
        //1、数据
        notifyInfo.type = 1;//1弹框
        notifyInfo.pushtext = "push测试 anchorUid:" + anchorUid;
        notifyInfo.pushTitle = "手机开播push测试";
        notifyInfo.skiplink = "garvato://MobileLive/Uid/" + anchorUid;
        notifyInfo.skiptype = 0;
        notifyInfo.layout = 0;
        notifyInfo.largeThumbUrl = "http://static.example/group16/M00/16/F8/tz0M9Vg-j4AAAAAAAABA0g06Up4005.jpg";
        notifyInfo.pushId = 3775;
        notifyInfo.photourl = "http://static.example/group16/M00/16/F8/tz0M9Vg-j4AAAAAAAABA0g06Up4005.jpg";

        //2、组装成启动组件action
        Intent intent = new Intent();
        intent.setPackage(getContext().getApplicationContext().getPackageName());
        intent.putExtra("MsgID", 8765);
        intent.putExtra("payload", notifyInfo);
        intent.setAction(NotifyCenter.PUSH_MSG_ACTION);
        //3、发送有序广播
        getContext().getApplicationContext().sendOrderedBroadcast(intent, null);

    }

    private Button resetSubscribeDialogButton;

    private TextView staticHiidoHostText;   // 静态hiido测试域名设置
    private Button staticHiidoArrowButton;  // 静态hiido测试域名设置确认按钮
    private Button clearStaticHiidoButton;  // 静态hiido测试域名设置清空按钮

    private static final String entModuleTag = "ent_module_tag";

    /**
     * 设置：leakcanary检测实行开关
     */
    private void initLeakCanaryCheck() {
        // The listener mirrors the box into the leakcanaryCheck preference. It is attached before
        // the stored value is applied, so setChecked below writes through it whenever the state
        // changes. The explicit put in each branch then writes the same value again, leaving the
        // key present with false as its default.
        leakCanaryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceManager2.getInstance().putBoolean("leakcanaryCheck", true);
                } else {

                    PreferenceManager2.getInstance().putBoolean("leakcanaryCheck", false);
                }
            }
        });

        if (PreferenceManager2.getInstance().getBoolean("leakcanaryCheck", false)) {
            leakCanaryCheck.setChecked(true);
            PreferenceManager2.getInstance().putBoolean("leakcanaryCheck", true);
            Logger2.info(this, "dev initLeakcanaryCheck() == true");
        } else {
            leakCanaryCheck.setChecked(false);
            PreferenceManager2.getInstance().putBoolean("leakcanaryCheck", false);
            Logger2.info(this, "dev initLeakcanaryCheck() == false");
        }

    }
    private void initHiidoViews() {
        // The field starts empty, with the statistics SDK's current host shown as a hint. Confirm
        // normalises the input the same way as the URL arrow in onClick.
        staticHiidoHostText = (EditText) findViewById(R.id.tv_static_hiido_host);
        staticHiidoHostText.setHint(HiidoSDK.instance().getOptions().statisticsHost);
        staticHiidoArrowButton = (Button) findViewById(R.id.iv_static_hiido_arrow);
        staticHiidoArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String url = staticHiidoHostText.getText().toString();
                if (url != null && url.length() > 0 && (!url.startsWith("http://") && !url.startsWith("https://"))) {
                    url = "http://" + url;
                }
                // A valid URL is stored through DiskCacheHelper under
                // input_hiido_statistic_server, and then the screen closes, which runs onPause and
                // saves the other settings too. An invalid one only shows a toast.
                if (URLUtil.isValidUrl(url)) {
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    DiskCacheHelper.setHiidoStatisticInputTestServer(AppConfig.getInstance().getAppContext(),
                            "input_hiido_statistic_server", url);
                    finish();
                } else {
                    toast("设置失败，url不合法");
                }
            }
        });
        clearStaticHiidoButton = (Button) findViewById(R.id.iv_clear_static_hiido);
        clearStaticHiidoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored test host through DiskCacheHelper; the hint and text field
                // are left as they are.
                DiskCacheHelper.clearHiidoStatisticInputTestServerCache(AppConfig.getInstance().getAppContext());
                toast("清除缓存成功");
            }
        });
    }

    private TextView activePluginText;
    private RadioGroup yysdkSettingGroup;
    private EditText yysdkTypeText;
    private Button yysdkTypeEnsureButton;
    private RadioButton yysdkTestRadio;
    private RadioButton yysdkProductRadio;
    /**
     * Live encode preset 0 to 7: seeded from Env in initViews, changed by encodePresetListener and
     * written back in saveEnvSettings.
     */
    private int encodePreset = 0;

    private String getRunningPluginsInfo() {
        StringBuilder sPluginInfo = new StringBuilder();

        // Lists each running plugin with its id, whether the plugin manager reports it active, its
        // package name and its version. An empty list yields only the header line.
        List<Plugin> activePluings = PluginManager.INSTANCE.getRunningPluginList();

        sPluginInfo.append("已启动组件：\n\n");
        for(Plugin p : activePluings) {
            sPluginInfo.append("id : " + p.id() + " (active:" + PluginManager.INSTANCE.isPluginActive(p.id()) + ")\n")
                    .append("packageName : " + p.packageName() + "\n")
                    .append("version : " + p.version() + "\n\n");
        }

        return sPluginInfo.toString();

    }

    private String getLibrariesInfo() {
        // Greedy groups split on the last two colons. For example, "group:artifact:1.0" yields
        // artifact and 1.0, and "a:b:c:d" gives group 1 "a:b", group 2 "c" and group 3 "d".
        // Entries with fewer than two colons do not match and are skipped.
        Pattern libRegex = Pattern.compile("(.+):(.+):(.+)");
        StringBuilder sLibInfo = new StringBuilder();
        sLibInfo.append("第三方库信息：\n");
        for (String s : BuildConfig.DEPENDENCIES) {
            Matcher m = libRegex.matcher(s);
            // The pattern always has three groups, so groupCount() is fixed at 3; whether an entry
            // is listed depends only on find().
            if (m.find() && m.groupCount() == 3) {
                sLibInfo.append("\n").append(m.group(2)).append("    ").append(m.group(3));
            }
        }

        return sLibInfo.toString();
    }

    private static final String defaultText = "";

    private void initRnDebugViews() {
        // Uses the default shared preferences under debug_http_host. A previously entered host is
        // prefilled into the server field, and an empty stored value leaves the field as laid out.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String lastAddress = prefs.getString("debug_http_host", defaultText);

        final EditText id = (EditText)findViewById(R.id.et_rn_id) ;
        final EditText module =  (EditText)findViewById(R.id.et_rn_module);
        final EditText server = (EditText)findViewById(R.id.et_rn_server);

        if (!TextUtils.isEmpty(lastAddress)) {
            server.setText(lastAddress);
        }

        Button btn = (Button) findViewById(R.id.btn_rn_entry);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pluginId = id.getText().toString();
                String moduleTile = module.getText().toString();
                String hostServer = server.getText().toString();

                // Writes only when the host differs from the stored one. commit() writes
                // synchronously, so the new host is stored before the action below starts.
                if(!hostServer.equals(prefs.getString("debug_http_host", defaultText))) {
                    prefs.edit().putString("debug_http_host", hostServer).commit();
                }

                // Carries the entered plugin id and module name as extras with action RN_PLUGIN;
                // empty fields are passed as empty strings.
                Intent intent = new Intent();
                intent.setAction("RN_PLUGIN");
                intent.putExtra("pluginId", pluginId);
                intent.putExtra("module", moduleTile);

                // Hands the intent to the Small plugin framework, which resolves and starts the
                // action with this activity as the context.
                Small.startAction(intent, EnvSettingActivity.this);

            }
        });

    }

}
