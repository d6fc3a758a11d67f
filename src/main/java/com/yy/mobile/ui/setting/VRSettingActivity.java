/*
 * Shows the push-stream address screen, where an anchor copies VR, common and OBS push URLs and
 * the OBS live code, opens a QR-code screen for a URL, reads a help guide for each mode and sends
 * a live invite. onCreate binds views, passes the channel sid from the intent extras to the
 * setting core, then sets up the title bar. The four address fields are filled only by the
 * onHandleQrCode core event, and the click handlers read them later. The invite runs as a chain:
 * the title-bar button requests the user's profile, onRequestProfile queries the pop status if the
 * user is live, and onQueryPushPopStatusRsp then opens an input dialog or shows a wait toast.
 */
package com.yy.mobile.ui.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SimpleRightTextTitleBar;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.IMobileLiveInvitePushClient;
import com.garvato.core.mobilelive.IMobileLiveInvitePushCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.setting.ISettingCoreEx;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VRSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String CLASS_TAG = "VRSettingActivity";
    /**
     * Keys read from the subParams map in onHandleQrCode, one for each address field below.
     */
    private static final String PUSH_KEY = "push";
    private static final String OPEN_PUSH_KEY = "openPush";
    private static final String OBS_PUSH_KEY = "obsPush";
    private static final String OBS_CODE_KEY = "obsCode";

    private SimpleRightTextTitleBar titleBar;
    private ViewStub helpGuideStub;
    private Button vrCopyUrlButton;
    private ImageView vrHelpManualView;
    private Button commonCopyUrlButton;
    private ImageView commonHelpManualView;
    private Button obsCopyUrlButton;
    private Button obsCopyLiveCodeButton;
    private ImageView obsHelpManualView;

    /**
     * These four stay null until onHandleQrCode stores a value, so copy taps before then do
     * nothing.
     */
    private String vrPushUrl;
    private String commonPushUrl;
    private String obsPushUrl;
    private String obsLiveCode;
    /**
     * Channel sid taken from the launch intent and handed to the setting core in loadSettings.
     */
    private long channelSid;

    /**
     * One entry for each help icon, matched by viewId in showHelpGuide; the VR and common entries
     * share the same step images and differ only in their texts.
     */
    private List<GuideConfig> guideConfigs = Arrays.asList(
            new GuideConfig(R.id.vr_help_manual, R.string.push_stream_vr_manual_title, R.string.push_stream_vr_manual_top,
                    R.drawable.vr_help_step1, R.string.push_stream_vr_manual_center, R.drawable.vr_help_step2, R.string.push_stream_vr_manual_bottom),
            new GuideConfig(R.id.common_help_manual, R.string.push_stream_common_manual_title, R.string.push_stream_common_manual_top,
                    R.drawable.vr_help_step1, R.string.push_stream_common_manual_center, R.drawable.vr_help_step2, R.string.push_stream_common_manual_bottom),
            new GuideConfig(R.id.obs_help_manual, R.string.push_stream_obs_manual_title, R.string.push_stream_obs_manual_top,
                    R.drawable.obs_help_step1, R.string.push_stream_obs_manual_center, R.drawable.obs_help_step2, R.string.push_stream_obs_manual_bottom)
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.activity_vr_setting);
        bindViews();
        loadSettings();
        initTitleBar();
    }

    private void bindViews() {
        vrCopyUrlButton = (Button) findViewById(R.id.vr_bt_copy_url);
        vrHelpManualView = (ImageView) findViewById(R.id.vr_help_manual);
        commonCopyUrlButton = (Button) findViewById(R.id.common_bt_copy_url);
        commonHelpManualView = (ImageView) findViewById(R.id.common_help_manual);
        obsCopyUrlButton = (Button) findViewById(R.id.obs_bt_copy_url);
        obsHelpManualView = (ImageView) findViewById(R.id.obs_help_manual);
        obsCopyLiveCodeButton = (Button) findViewById(R.id.obs_bt_copy_live_code);
        titleBar = (SimpleRightTextTitleBar)findViewById(R.id.title_bar);
        // The guide layout is inflated on the first setVisibility(VISIBLE) in showHelpGuide, so
        // its inner views cannot be found before that; later visibility calls on this stub
        // reference apply to the inflated view.
        helpGuideStub = (ViewStub)findViewById(R.id.layout_help_guide);

        // The two QR-code buttons are only wired here and not kept in fields.
        findViewById(R.id.bt_goto_qr_code).setOnClickListener(this);
        findViewById(R.id.common_goto_qr_code).setOnClickListener(this);

        vrCopyUrlButton.setOnClickListener(this);
        vrHelpManualView.setOnClickListener(this);
        commonCopyUrlButton.setOnClickListener(this);
        commonHelpManualView.setOnClickListener(this);
        obsCopyUrlButton.setOnClickListener(this);
        obsHelpManualView.setOnClickListener(this);
        obsCopyLiveCodeButton.setOnClickListener(this);
    }

    private void  loadSettings() {
        // This assumes the intent carried extras; getLong returns 0 when the "sid" key is absent.
        channelSid = getIntent().getExtras().getLong("sid");
        ((ISettingCoreEx) CoreManager.getCore(ISettingCore.class)).setAnchorAuthUid(channelSid);
    }

    private void  initTitleBar() {
        // setTitlte is the title bar's method name as it stands.
        titleBar.setTitlte(getString(R.string.push_stream_addr));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The invite button does not open a dialog itself; it starts the chain by requesting the
        // profile, and the answer arrives in onRequestProfile.
        titleBar.setRightTextButton(getString(R.string.push_stream_invite), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = LoginUtil.getCurrentUserId();
                CoreManager.getCore(IProfileCore.class).requestProfile(uid);
                // Reports a statistic event for the current user alongside the profile request.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51411", "0001");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids with no case, including the title-bar buttons that have their own listeners, are
        // ignored.
        switch (id) {
            case R.id.vr_help_manual:
            case R.id.common_help_manual:
            case R.id.obs_help_manual:
                // All three help icons share one handler, and showHelpGuide picks the texts and
                // images by the clicked id.
                showHelpGuide(id);
                break;
            case R.id.vr_bt_copy_url: {
                copyToClipboard(vrPushUrl, getString(R.string.push_stream_copy_success));
                break;
            }
            case R.id.bt_goto_qr_code:
                gotoQrCode(vrPushUrl, getString(R.string.push_stream_type_vr));
                break;
            case R.id.common_bt_copy_url:
                copyToClipboard(commonPushUrl, getString(R.string.push_stream_copy_success));
                break;

            case R.id.common_goto_qr_code:
                gotoQrCode(commonPushUrl, getString(R.string.push_stream_type_common));
                break;

            case R.id.obs_bt_copy_url:
                copyToClipboard(obsPushUrl, getString(R.string.push_stream_copy_obs_url_success));
                break;
            case R.id.obs_bt_copy_live_code:
                copyToClipboard(obsLiveCode, getString(R.string.push_stream_copy_obs_code_success));
                break;
            // The close button is wired inside showHelpGuide; this case undoes both of its steps
            // by hiding the guide and clearing the full-screen flag it set.
            case R.id.vr_guide_close_btn:
                helpGuideStub.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @CoreEvent(value = ISettingClient.class)
    public void onHandleQrCode(Map<String, JsonElement> subParams, Exception exception) {
        // A null map or any exception gives a long failure toast and leaves the stored addresses
        // unchanged.
        if (subParams == null || exception != null) {
            Toast.makeText(getContext(), R.string.push_stream_request_url_failed, Toast.LENGTH_LONG).show();
        } else {
            // This expects a "result" entry in every non-null response; only 0 counts as success.
            int result = subParams.get("result").getAsInt();
            if (result == 0) {
                // Each key is checked on its own, so a response holding only "push" and "obsPush"
                // updates vrPushUrl and obsPushUrl, while commonPushUrl and obsLiveCode keep their
                // earlier values (null on first load).
                if (subParams.containsKey(PUSH_KEY)) {
                    vrPushUrl = subParams.get(PUSH_KEY).getAsString();
                }
                if (subParams.containsKey(OPEN_PUSH_KEY)) {
                    commonPushUrl = subParams.get(OPEN_PUSH_KEY).getAsString();
                }
                if (subParams.containsKey(OBS_PUSH_KEY)) {
                    obsPushUrl = subParams.get(OBS_PUSH_KEY).getAsString();
                }
                if (subParams.containsKey(OBS_CODE_KEY)) {
                    obsLiveCode = subParams.get(OBS_CODE_KEY).getAsString();
                }
            } else {
                Logger2.error(CLASS_TAG, "onHandleQrCode, result: %d", result);
                Toast.makeText(getContext(), R.string.push_stream_request_url_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void copyToClipboard(String content, String toastText) {
        // Null or empty content skips both the clipboard write and the toast, so nothing is shown.
        if (!StringUtils3.isNullOrEmpty(content)) {
            ((ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(content);
            Toast.makeText(getContext(), toastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The key parameter is the display title stored under "title", not a map key; the URL goes
     * under "push" even when it is still null.
     */
    private void gotoQrCode(String lurl, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("push", lurl);
        bundle.putString("title", key);
        NavigationUtils.toVrQrCode(getContext(), bundle);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //                                        invite
    ///////////////////////////////////////////////////////////////////////////////////

    @CoreEvent(value = IMobileLiveInvitePushClient.class)
    public void onQueryPushPopStatusRsp(int result, int pop_status, int left_time, Map<String, String> extendInfo, int inviteState, String inviteCoverUrl) {
        // Logs every argument so that the branch taken below can be traced.
        Logger2.info(this, "onQueryPushPopStatusRsp:result" + result + " pop_status " + pop_status + " left_time" + left_time + " extendInfo：" + extendInfo + "invitestate:" + inviteState, new Object[0]);
        // Every UI reaction below, the failure toast included, needs inviteState 2; any other
        // state only produces the log line.
        if (result == 0) {
            // Pop status 1 opens the invite input dialog, and pop status 2 tells the user how long
            // to wait before inviting again.
            if (pop_status == 1 && inviteState == 2) {
                String dialogTitle = getString(R.string.push_stream_invite_title);
                String dialogHint = getString(R.string.push_stream_invite_hint);
                String dialogSend = getString(R.string.push_stream_invite_send);
                // confirm returns false for empty or over-length input and true otherwise,
                // including when a sensitive word stops the send.
                DialogLinkManager.InputDialogAdapter listener = new DialogLinkManager.InputDialogAdapter() {
                    @Override
                    public boolean confirm(String inputString) {
                        // The text is trimmed first, so whitespace-only input counts as empty and
                        // the length check counts trimmed characters; "abc " counts as 3.
                        inputString = inputString.trim();
                        if (TextUtils.isEmpty(inputString)) {
                            return false;
                        } else if (inputString.length() > 16) {
                            // The limit is 16 characters, so 17 characters show the over-length
                            // toast and nothing is sent.
                            toast(R.string.push_stream_invite_over_length);
                            return false;
                        } else if (ICoreManagerBase.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(inputString)) {
                            Logger2.info(this, "onQueryPushPopStatusRsp:containHighSensitiveWord" + inputString, new Object[0]);
                            toast(R.string.push_stream_invite_sensitive);
                        } else {
                            // This is the only branch that sends the invite push and reports its
                            // statistic.
                            ICoreManagerBase.getCore(IMobileLiveInvitePushCore.class).sendInvitePush(inputString);
                            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51302", "0023");
                        }
                        return true;

                    }

                    @Override
                    public void cancel() {
                        // Cancelling marks the invite as cancelled in the invite core instead of
                        // just closing the dialog.
                        ICoreManagerBase.getCore(IMobileLiveInvitePushCore.class).setInviteCancelled(true);
                    }
                };
                getDialogLinkManager().showInputDialog(R.layout.layout_setting_invite_dialog, dialogTitle, null, null, dialogHint,
                        dialogSend, true, true, true, listener, false);
            } else if (pop_status == 2 && inviteState == 2) {
                String toast = "";
                // Values under 60 are shown as they are, for example 45 followed by the first
                // string; 60 or more are divided by 60 with integer division, so 150 becomes 2
                // followed by the second string and the remainder is dropped.
                if (left_time < 60) {
                    toast = left_time + getString(R.string.push_stream_invite_again_1);
                } else {
                    toast = left_time / 60 + getString(R.string.push_stream_invite_again_2);
                }
                toast(toast);
            }
        } else if (inviteState == 2) {
            // A non-zero result shows the failure toast only when inviteState is 2.
            toast(R.string.push_stream_invite_failed);
        }

    }

    @CoreEvent(value = IMobileLiveInvitePushClient.class)
    public void onAnchorLivePushRspRsp(int result, Map<String, String> extendInfo) {
        Logger2.info(this, "onAnchorLivePushRspRsp : result=" + result + ", extendInfo : " + extendInfo.toString(), new Object[0]);
        // Only result 0 gives user feedback; other results are logged only.
        if (result == 0) {
            toast(R.string.push_stream_invite_success);
        }
    }

    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        Logger2.info("VRSettingActivity", "onRequestProfile", new Object[0]);
        // The query runs only for a non-null profile with isLiving equal to 1; in every other case
        // the user is told to start pushing first. The argument 2 is the same value that
        // onQueryPushPopStatusRsp requires of inviteState.
        if (userInfo != null && userInfo.isLiving == 1) {
            CoreManager.getCore(IMobileLiveInvitePushCore.class).queryPushPopStatus(2);
        } else {
            toast(R.string.push_stream_invite_before_push);
        }
    }


    /**
     * Resource ids for one help page: the icon that opens it, a title, three text blocks and two
     * step images.
     */
    private static class GuideConfig {
        int viewId;
        int titleRes;
        int topTextRes;
        int topImageRes;
        int centerTextRes;
        int bottomImageRes;
        int bottomTextRes;

        public GuideConfig(@android.support.annotation.IdRes int viewId, @android.support.annotation.StringRes int titleRes,
                           @android.support.annotation.StringRes int topTextRes, @android.support.annotation.DrawableRes int topImageRes,
                           @android.support.annotation.StringRes int centerTextRes, @android.support.annotation.DrawableRes int bottomImageRes,
                           @android.support.annotation.StringRes int bottomTextRes) {
            this.viewId = viewId;
            this.titleRes = titleRes;
            this.topTextRes = topTextRes;
            this.topImageRes = topImageRes;
            this.centerTextRes = centerTextRes;
            this.bottomImageRes = bottomImageRes;
            this.bottomTextRes = bottomTextRes;
        }
    }

    private void showHelpGuide(@android.support.annotation.IdRes int viewId) {
        // The first call inflates the stub, and later calls show the same inflated views again.
        helpGuideStub.setVisibility(View.VISIBLE);

        TextView titleTextView = (TextView)findViewById(R.id.tv_title);
        TextView tipTopTextView = (TextView)findViewById(R.id.tv_tips_top);
        TextView tipCenterTextView = (TextView)findViewById(R.id.tv_tips_center);
        TextView tipBottomTextView = (TextView)findViewById(R.id.tv_tips_bottom);
        ImageView step1ImageView = (ImageView)findViewById(R.id.iv_step1);
        ImageView step2ImageView = (ImageView)findViewById(R.id.iv_step2);
        // The close listener can only be set after inflation, because the button lives inside the
        // stub's layout; it is set again on each call.
        findViewById(R.id.vr_guide_close_btn).setOnClickListener(this);
        // Full screen is entered here and cleared again in the close case of onClick.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is a linear search that stops at the first matching id; with no match, the guide
        // keeps the texts and images it showed last.
        for (GuideConfig config : guideConfigs) {
            if (viewId == config.viewId) {
                titleTextView.setText(config.titleRes);
                // The top and center texts are parsed as HTML, while the title and bottom text are
                // set directly from their resource ids.
                tipTopTextView.setText(Html.fromHtml(getString(config.topTextRes)));
                tipCenterTextView.setText(Html.fromHtml(getString(config.centerTextRes)));
                tipBottomTextView.setText(config.bottomTextRes);
                step1ImageView.setImageResource(config.topImageRes);
                step2ImageView.setImageResource(config.bottomImageRes);
                break;
            }
        }

    }

}
