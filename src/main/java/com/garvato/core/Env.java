/*
 * Holds the app's environment switches and its video and live-stream tuning values, kept in
 * PreferenceManager2 and honoured only while AppConfig reports enabled. Otherwise setters do
 * nothing and most getters return their built-in defaults. Env is a singleton reached through
 * getInstance. applySettings pushes the current choices to the URI provider core, to EventBus
 * listeners and to EntCoreManagerV2. Enum choices are stored by ordinal, the encoder type by
 * constant name, and coordinates as text.
 */
package com.garvato.core;

import com.yy.mobile.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.yy.core.yyp.base.ServiceApp;
import com.garvato.core.media.VideoCodecType;
import com.garvato.core.uriprovider.IUriProviderCore;

/**
 * 应用环境配置
 */

public class Env extends BaseEnv {

    /**
     * Service app whose environment follows the broadcast setting; MobileServers.SERVICE_APP
     * follows SvcSetting instead.
     */
    public static final ServiceApp svcBroadcastApp = MobileBroadCastServers.SERVICE_APP;

    /**
     * Creates the Env under the class lock when the inherited instance is absent or belongs to
     * another class, so an earlier instance that is not an Env is replaced and later calls return
     * the same Env.
     */
    public static Env getInstance() {
        synchronized (Env.class) {
            if (instance == null || !(instance instanceof Env)) {
                synchronized (Env.class) {
                    instance = new Env();
                }
            }
        }
        return (Env) instance;
    }

    //应用设置
    public void applySettings() {
        // When enabled, stored choices drive everything; otherwise the else branch forces
        // production regardless of what is stored.
        if (AppConfig.getInstance().isEnabled()) {
            // Order matters: the primary port is refreshed first, then the URI provider gets the
            // setting, then listeners are told, and only then is each service app switched to the
            // ordinal of its own setting.
            MobileServers.refreshPrimaryPort();
            ICoreManagerBase.getCore(IUriProviderCore.class).applyUriSetting(getUriSetting());
            persistUriSetting(getUriSetting());
            EntCoreManagerV2.getInstance().switchEnvironment(svcBroadcastApp, getSvcBroadCastSetting().ordinal());
            EntCoreManagerV2.getInstance().switchEnvironment(MobileServers.SERVICE_APP, getSvcSetting().ordinal());
        } else {
            // Disabled config never reads preferences; Product is applied and announced directly.
            ICoreManagerBase.getCore(IUriProviderCore.class).applyUriSetting(EnvUriSetting.Product);
            persistUriSetting(EnvUriSetting.Product);
            // 1 is the ordinal of SvcBroadCastSetting.Product (Dev 0, Product 1, Test 2), the same
            // value the enabled branch sends when broadcast is left at Product.
            EntCoreManagerV2.getInstance().switchEnvironment(svcBroadcastApp, 1);
            EntCoreManagerV2.getInstance().switchEnvironment(MobileServers.SERVICE_APP, 1);
        }
    }

    /**
     * Stores nothing itself: it posts an EnvSettingModel on the default EventBus with "Dev",
     * "Product" or "Test"; for any other EnvUriSetting the environment field keeps whatever the
     * new model starts with.
     */
    private void persistUriSetting(EnvUriSetting envUriSetting) {
        EnvSettingModel envSettingModel = new EnvSettingModel();
        if (envUriSetting == EnvUriSetting.Dev) {
            envSettingModel.environment = "Dev";
        } else if (envUriSetting == EnvUriSetting.Product) {
            envSettingModel.environment = "Product";
        } else if (envUriSetting == EnvUriSetting.Test) {
            envSettingModel.environment = "Test";
        }
        EventBus.getDefault().post(envSettingModel);
    }

    /**
     * Writes the ordinal and switches the broadcast service app at once, so the change takes
     * effect without calling applySettings; a null argument or disabled config leaves both the
     * preference and the environment untouched.
     */
    public void setSvcBroadCastSetting(SvcBroadCastSetting svcBroadCastSetting) {
        if (svcBroadCastSetting != null) {
            if (AppConfig.getInstance().isEnabled()) {
                PreferenceManager2.getInstance().putInt("PREF_SVC_BROADCAST_SETTING", svcBroadCastSetting.ordinal());
                EntCoreManagerV2.getInstance().switchEnvironment(svcBroadcastApp, svcBroadCastSetting.ordinal());
            }
        }
    }

    public SvcBroadCastSetting getSvcBroadCastSetting() {
        if (AppConfig.getInstance().isEnabled()) {
            // -1 marks a missing value; when it is read, or the config is disabled, Product is
            // returned.
            int pref = PreferenceManager2.getInstance().getInt("PREF_SVC_BROADCAST_SETTING", -1);
            if (pref > -1 && pref < SvcSetting.values().length) {
                return SvcBroadCastSetting.values()[pref];
            }
        }
        return SvcBroadCastSetting.Product;
    }

    /**
     * Same write-then-switch pattern as setSvcBroadCastSetting, but for MobileServers.SERVICE_APP.
     */
    public void setSvcSetting(SvcSetting svcSetting) {
        if (svcSetting != null && AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PREF_SVC_SETTING", svcSetting.ordinal());
            EntCoreManagerV2.getInstance().switchEnvironment(MobileServers.SERVICE_APP, svcSetting.ordinal());
        }
    }

    /**
     * Persists the ordinal, then hands whatever getUriSetting now returns to the URI provider;
     * unlike applySettings it posts no EnvSettingModel and does not refresh the primary port.
     */
    public void setUriSetting(EnvUriSetting envUriSetting) {
        if (envUriSetting != null && AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PREF_URI_SETTING", envUriSetting.ordinal());
            ICoreManagerBase.getCore(IUriProviderCore.class).applyUriSetting(getUriSetting());
        }
    }

    /**
     * Delegates wholly to EnvUriSetting, so this getter has no AppConfig check of its own.
     */
    public EnvUriSetting getUriSetting() {
        return EnvUriSetting.getUriSetting();
    }

    /**
     * Only persisted; nothing is switched, so the new value is seen on the next getComboSetting
     * call.
     */
    public void setComboSetting(ComboSetting comboSetting) {
        if (comboSetting != null && AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PREF_COMBO_SETTING", comboSetting.ordinal());
        }
    }

    public ComboSetting getComboSetting() {
        if (AppConfig.getInstance().isEnabled()) {
            int pref = PreferenceManager2.getInstance().getInt("PREF_COMBO_SETTING", -1);
            if (pref > -1 && pref < EnvUriSetting.values().length) {
                return ComboSetting.values()[pref];
            }
        }
        // Custom is the fallback when disabled or when nothing is stored.
        return ComboSetting.Custom;
    }

    /**
     * Written under PREF_TURNTABLE_SETTING only; nothing in this class reads that key back.
     */
    public void setTurnTableSetting(TurnTableSetting turnTableSetting) {
        if (turnTableSetting != null && AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PREF_TURNTABLE_SETTING", turnTableSetting.ordinal());
        }
    }

    public WebSetting getWebSetting() {
        if (AppConfig.getInstance().isEnabled()) {
            int pref = PreferenceManager2.getInstance().getInt("PREF_WEB_SETTING", -1);
            if (pref > -1 && pref < EnvUriSetting.values().length) {
                return WebSetting.values()[pref];
            }
        }
        // Normal is the fallback when disabled or when nothing is stored.
        return WebSetting.Normal;
    }

    public void setWebSetting(WebSetting webSetting) {
        if (webSetting != null && AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PREF_WEB_SETTING", webSetting.ordinal());
        }
    }

    /**
     * Each tuning getter pairs with a setter under one key, and the preference default equals the
     * disabled fallback, so a fresh install and a disabled config both give 5 here.
     */
    public int getPreUploadVideoRetryInterval() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_upload_video_retry_interval", 5);
        }
        return 5;
    }

    public void setPreUploadVideoRetryInterval(int interval) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_upload_video_retry_interval", interval);
        }
    }

    /**
     * Same pattern: 3 when unset or disabled.
     */
    public int getPreUploadVideoRetryCounts() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_upload_video_retry_counts", 3);
        }
        return 3;
    }

    public void setPreUploadVideoRetryCounts(int retryCounts) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_upload_video_retry_counts", retryCounts);
        }
    }

    /**
     * 27 both as the unset default and as the disabled fallback.
     */
    public int getPreCameraRecordCrf() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_record_crf", 27);
        }
        return 27;
    }

    public void setPreCameraRecordCrf(int crf) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_crf", crf);
        }
    }

    /**
     * Defaults to true in both cases.
     */
    public boolean isPreCameraRecordCrfCb() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getBoolean("pre_camera_record_crf_cb", true);
        }
        return true;
    }

    public void setPreCameraRecordCrfCb(boolean preCameraRecordCrfCb) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putBoolean("pre_camera_record_crf_cb", preCameraRecordCrfCb);
        }
    }

    /**
     * 10 when unset or disabled; the upload limit below defaults to 20 under a separate key.
     */
    public int getPreCameraRecordCaptureMaxTime() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_record_capture_max_time", 10);
        }
        return 10;
    }

    public void setPreCameraRecordCaptureMaxTime(int preCameraRecordCaptureMaxTime) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_capture_max_time", preCameraRecordCaptureMaxTime);
        }
    }

    public int getPreCameraRecordUploadMaxTime() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_record_upload_max_time", 20);
        }
        return 20;
    }

    public void setPreCameraRecordUploadMaxTime(int preCameraRecordUploadMaxTime) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_upload_max_time", preCameraRecordUploadMaxTime);
        }
    }

    /**
     * The stored value is in thousands and is scaled on the way out: the default 400 gives 400 *
     * 1000 = 400000, and a stored 800 gives 800000.
     */
    public int getPreCameraRecordBitRate() {
        if (AppConfig.getInstance().isEnabled()) {
            return 1000 * PreferenceManager2.getInstance().getInt("pre_camera_record_bit_rate", 400);
        }
        return 400 * 1000;
    }

    /**
     * Takes the value in thousands, unscaled, matching the multiplication done by
     * getPreCameraRecordBitRate; passing 400000 here would read back as 400000000.
     */
    public void setPreCameraRecordBitRate(int preCameraRecordBitRate) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_bit_rate", preCameraRecordBitRate);
        }
    }

    /**
     * Recording and capture frame rates use separate keys, both defaulting to 10.
     */
    public int getPreCameraRecordFrameRate() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_record_frame_rate", 10);
        }
        return 10;
    }

    public void setPreCameraRecordFrameRate(int preCameraRecordFrameRate) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_frame_rate", preCameraRecordFrameRate);
        }
    }

    public int getPreCameraCaptureFrameRate() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_capture_frame_rate", 10);
        }
        return 10;
    }

    public void setPreCameraCaptureFrameRate(int preCameraCaptureFrameRate) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_capture_frame_rate", preCameraCaptureFrameRate);
        }
    }

    /**
     * Retry flag and the interval and count above are independent keys; nothing here ties them
     * together.
     */
    public boolean isPreUploadVideoRetry() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getBoolean("pre_upload_video_retry", true);
        }
        return true;
    }

    public void setPreUploadVideoRetry(boolean preUploadVideoRetry) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putBoolean("pre_upload_video_retry", preUploadVideoRetry);
        }
    }

    public boolean isPreUploadVideoDns() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getBoolean("pre_upload_video_dns", true);
        }
        return true;
    }

    public void setPreUploadVideoDns(boolean preUploadVideoDns) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putBoolean("pre_upload_video_dns", preUploadVideoDns);
        }
    }

    /**
     * Off by default; the width and height getters below return 810 and 1080 regardless of this
     * flag.
     */
    public boolean isPreCameraRecordResolution() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getBoolean("pre_camera_record_resolution", false);
        }

        return false;
    }

    public void setPreCameraRecordResolution(boolean preCameraRecordResolution) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putBoolean("pre_camera_record_resolution", preCameraRecordResolution);
        }
    }

    public int getPreCameraRecordResolutionWidth() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_record_resolution_width", 810);
        }

        return 810;
    }

    public void setPreCameraRecordResolutionWidth(int preCameraRecordResolutionWidth) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_resolution_width", preCameraRecordResolutionWidth);
        }
    }

    public int getPreCameraRecordResolutionHeight() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("pre_camera_record_resolution_height", 1080);
        }

        return 1080;
    }

    public void setPreCameraRecordResolutionHeight(int preCameraRecordResolutionHeight) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("pre_camera_record_resolution_height", preCameraRecordResolutionHeight);
        }
    }

    /**
     * Minimum 500 and maximum 1000 live under separate keys, and no setter here keeps the minimum
     * below the maximum.
     */
    public int getPreMobileLiveBitRateMin() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_BIT_RATE_MIN", 500);
        }

        return 500;
    }

    public void setPreMobileLiveBitRateMin(int preMobileLiveBitRateMin) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_BIT_RATE_MIN", preMobileLiveBitRateMin);
        }
    }

    public int getPreMobileLiveBitRateMax() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_BIT_RATE_MAX", 1000);
        }

        return 1000;
    }

    public int getPreMobileLiveRevolutionWidth() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_REVOLUTION_WIDTH", 368);
        }

        return 368;
    }

    /**
     * 640 when unset or disabled, paired with the 368 width above.
     */
    public int getPreMobileLiveRevolutionHeight() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_REVOLUTION_HEIGHT", 640);
        }

        return 640;
    }

    public int getPreMobileLiveFrameRate() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_FRAME_RATE", 15);
        }

        return 15;
    }

    /**
     * The place given to uploaded videos, stored as text so that no precision is lost; 0 when none
     * is stored.
     */
    public double getPreUploadVideoLongitude() {
        return getDoublePref("pre_upload_video_longitude");
    }

    /**
     * String.valueOf writes a text form that Double.parseDouble reads back to the same double,
     * e.g. 121.5 stored as "121.5".
     */
    public void setPreUploadVideoLongitude(double longitude) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putString("pre_upload_video_longitude", String.valueOf(longitude));
        }
    }

    public double getPreUploadVideoLatitude() {
        return getDoublePref("pre_upload_video_latitude");
    }

    public void setPreUploadVideoLatitude(double latitude) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putString("pre_upload_video_latitude", String.valueOf(latitude));
        }
    }

    /**
     * Shared reader for double values: 0 when the config is disabled, the key is missing or the
     * text is not a number, so a stored 0 and an absent value look the same to callers.
     */
    private double getDoublePref(String key) {
        if (AppConfig.getInstance().isEnabled()) {
            String value = PreferenceManager2.getInstance().getString(key, null);
            if (value != null) {
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * The stored encoder type, read back by constant name (see setPreVideoEncoderType); hardware
     * H.264 when none or an unknown name is stored.
     */
    public VideoCodecType getPreVideoEncoderType() {
        if (AppConfig.getInstance().isEnabled()) {
            String name = PreferenceManager2.getInstance().getString("PREF_VIDEO_ENCODER_TYPE", null);
            if (name != null) {
                try {
                    return VideoCodecType.valueOf(name);
                } catch (IllegalArgumentException e) {
                    return VideoCodecType.HARD_CODEC_H264;
                }
            }
        }
        return VideoCodecType.HARD_CODEC_H264;
    }

    /**
     * Setter for the maximum read by getPreMobileLiveBitRateMax; stored as given, with no check
     * against the minimum.
     */
    public void setPreMobileLiveBitRateMax(int preMobileLiveBitRateMax) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_BIT_RATE_MAX", preMobileLiveBitRateMax);
        }
    }

    public void setPreMobileLiveRevolutionWidth(int preMobileLiveRevolutionWidth) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_REVOLUTION_WIDTH", preMobileLiveRevolutionWidth);
        }
    }

    public void setPreMobileLiveRevolutionHeight(int preMobileLiveRevolutionHeight) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_REVOLUTION_HEIGHT", preMobileLiveRevolutionHeight);
        }
    }

    public void setPreMobileLiveFrameRate(int preMobileLiveFrameRate) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_FRAME_RATE", preMobileLiveFrameRate);
        }
    }

    /**
     * 10 when unset or disabled.
     */
    public int getPreMobileLiveBeautyFilterTipsFrameRate() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE", 10);
        }

        return 10;
    }

    public void setPreMobileLiveBeautyFilterTipsFrameRate(int tipsFrameRate) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE", tipsFrameRate);
        }
    }

    /**
     * Overrides the BaseEnv version so the preset can be tuned through preferences; 1 when unset
     * or disabled.
     */
    @Override
    public int getPreMobileLiveVideoEncodePreset() {
        if (AppConfig.getInstance().isEnabled()) {
            return PreferenceManager2.getInstance().getInt("PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET", 1);
        }

        return 1;
    }

    public void setPreMobileLiveVideoEncodePreset(int preMobileLiveVideoEncodePreset) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putInt("PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET", preMobileLiveVideoEncodePreset);
        }
    }

    /**
     * Stores the constant name rather than the ordinal, so reordering VideoCodecType keeps saved
     * choices readable, while renaming a constant sends it to the H.264 fallback.
     */
    public void setPreVideoEncoderType(VideoCodecType videoCodecType) {
        if (AppConfig.getInstance().isEnabled()) {
            PreferenceManager2.getInstance().putString("PREF_VIDEO_ENCODER_TYPE", videoCodecType.name());
        }
    }

    /**
     * True only when the URI setting is Dev; the service and broadcast settings are not consulted.
     */
    public boolean isDevEnv() {
        return getUriSetting() == EnvUriSetting.Dev;
    }

    /**
     * Saved by ordinal and matched by the hard-coded 1 in applySettings, so reordering these
     * constants changes what existing stored values and that 1 mean.
     */
    public enum SvcBroadCastSetting {
        Dev,
        Product,
        Test
    }

    /**
     * Saved by ordinal under PREF_WEB_SETTING; reordering changes what stored values select.
     */
    public enum WebSetting {
        Debug,
        Normal
    }

    /**
     * Saved by ordinal under PREF_COMBO_SETTING, so the order of these constants must stay fixed.
     */
    public enum ComboSetting {
        Dev,
        Product,
        Custom
    }
}
