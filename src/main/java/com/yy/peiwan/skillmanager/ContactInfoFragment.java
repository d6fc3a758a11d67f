/*
 * Collects a contact handle, a phone number and an SMS verification code, binds them to the
 * current account, then saves the skill application passed in through the arguments. Text watchers
 * keep the clear icons and the submit and verify buttons in step with the three fields. Tapping
 * verify requests an SMS and, once the server accepts, runs a 60-second countdown on the button.
 * Submit calls bindMobileAccount; on success saveProfile hands applyParams to ProfileCoreImpl, and
 * the outcome comes back through the onUpdateSkillInfo event, which hides loading and shows the
 * success panel.
 */
package com.yy.peiwan.skillmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.StringUtils;
import com.yy.common.util.VersionUtil;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.api.AuthApi;
import com.yy.core.category.bean.ApplyCategoryParams;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.RxTimerUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ContactInfoFragment extends BaseMainFragment implements View.OnClickListener {

    private static final String TAG = "ContactInfoFragment";

    /**
     * Inflated layout, kept so findViews can look up its children after onCreateView.
     */
    private View rootView;
    private LinearLayout msgLayout; //发送验证码窗体
    private RelativeLayout successLayout; //成功提交窗体
    private EditText tencentEdit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private ImageView clearTencentIv;
    private ImageView clearPhoneIv;
    private ImageView clearVerifyCodeIv;
    private TextView verifyCodeTv;
    private TextView submitTv;
    private TextView completeBtn;

    /**
     * Application data read from the "extra_bean" argument; it stays null when the fragment has no
     * arguments, and then saveProfile sends nothing.
     */
    private ApplyCategoryParams applyParams;
    /**
     * Seconds left before the verify button works again; reset to 60 by each sendVerifyCode and
     * lowered by one on every timer tick.
     */
    private int countdown = 60;

    /**
     * Stores params as a Serializable under "extra_bean", the key readArguments reads back, so the
     * object reaches the fragment through its arguments Bundle.
     */
    public static ContactInfoFragment newInstance(ApplyCategoryParams params) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_bean", params);
        ContactInfoFragment fragment = new ContactInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and kept in rootView for findViews.
        rootView = inflater.inflate(R.layout.fragment_contact_info, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before bindListeners, which dereferences every view it looked up.
        readArguments();
        findViews();
        bindListeners();
        initData();
    }

    private void readArguments() {
        if (getArguments() != null) {
            applyParams = (ApplyCategoryParams) getArguments().getSerializable("extra_bean");
        }
    }

    private void findViews() {
        msgLayout = (LinearLayout) rootView.findViewById(R.id.main_contact_info_msg_rl);
        successLayout = (RelativeLayout) rootView.findViewById(R.id.main_contact_info_success_rl);
        tencentEdit = (EditText) rootView.findViewById(R.id.main_contact_info_tencent_edt);
        phoneEdit = (EditText) rootView.findViewById(R.id.main_contact_info_phone_edt);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.verfity_code_et);
        clearTencentIv = (ImageView) rootView.findViewById(R.id.main_clear_tencent_iv);
        clearPhoneIv = (ImageView) rootView.findViewById(R.id.main_clear_phone_iv);
        clearVerifyCodeIv = (ImageView) rootView.findViewById(R.id.clear_verfity_code);
        verifyCodeTv = (TextView) rootView.findViewById(R.id.verify_code_tv);
        submitTv = (TextView) rootView.findViewById(R.id.main_contact_info_submit_tv);
        completeBtn = (TextView) rootView.findViewById(R.id.main_contact_info_complete_btn);
    }

    private void bindListeners() {
        clearTencentIv.setOnClickListener(this);
        clearPhoneIv.setOnClickListener(this);
        clearVerifyCodeIv.setOnClickListener(this);
        verifyCodeTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        // Shows or hides the clear icon's parent view rather than the icon itself. INVISIBLE keeps
        // its space in the layout. The watcher then rechecks whether submit may be enabled.
        tencentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ((View) clearTencentIv.getParent()).setVisibility(View.INVISIBLE);
                } else {
                    ((View) clearTencentIv.getParent()).setVisibility(View.VISIBLE);
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Phone edits also recheck the verify button, which needs exactly 11 characters.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ((View) clearPhoneIv.getParent()).setVisibility(View.INVISIBLE);
                } else {
                    ((View) clearPhoneIv.getParent()).setVisibility(View.VISIBLE);
                }
                updateSubmitState();
                updateVerifyButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ((View) clearVerifyCodeIv.getParent()).setVisibility(View.INVISIBLE);
                } else {
                    ((View) clearVerifyCodeIv.getParent()).setVisibility(View.VISIBLE);
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {

    }

    /**
     * Swaps the form panel for the success panel; INVISIBLE keeps the form's space reserved.
     */
    private void showSuccess() {
        msgLayout.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Submit is enabled only when all three trimmed fields are non-empty; for example, a phone
     * field holding only spaces trims to empty and keeps it disabled. The phone format is not
     * checked here, because onClick checks it before submitting.
     */
    private void updateSubmitState() {
        String tencentStr = tencentEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(tencentStr)) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    /**
     * Only length is checked: a trimmed entry of 10 or 12 characters leaves verify disabled, and
     * the content is validated later by StringUtils.isMobileNumber.
     */
    private void updateVerifyButtonState() {
        String phone = phoneEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            verifyCodeTv.setEnabled(true);
        } else {
            verifyCodeTv.setEnabled(false);
        }
    }

    private void sendVerifyCode() {
        // Reset on every request so a new countdown always starts from 60, whatever an earlier one
        // left.
        countdown = 60;

        String mobile = phoneEdit.getText().toString().trim();
        String version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).toVersionString();

        // A number that fails isMobileNumber gets a toast and no request is sent.
        if (!StringUtils.isMobileNumber(mobile)) {
            CommonToast.showTextRes(R.string.main_contactinfo_tips5);
            return;
        }

        SmartFlyper.getInstance()
                .createProxy(AuthApi.class)
                .sendVerifySms(mobile, version)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(Object o) {
                        handleVerifyResponse((BaseEntity) o);
                    }

                    // A result of 0 starts the countdown, any other code shows the server's msg,
                    // and a null body shows a generic failure toast. The countdown starts only
                    // when the server accepts the request.
                    public void handleVerifyResponse(BaseEntity result) {
                        MLog.info(TAG, "sendVerifySMS rsp :" + (result == null ? "null" : result.toString()));
                        if (result != null) {
                            if (result.result == 0) {
                                startCountdown();
                            } else {
                                CommonToast.showText(result.msg);
                            }
                        } else {
                            CommonToast.showText("请求验证码失败，请稍后再试");
                        }
                    }

                    // Errors are only logged after the base handling; the button stays usable
                    // because no countdown was started.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        MLog.info(TAG, "sendVerifySMS error :" + throwable.getMessage());
                    }
                });
    }

    /**
     * Sends uid, contact handle, phone, code and version to bindMobileAccount. Only the contact
     * handle is checked here: onClick already checked the phone format, and the disabled submit
     * button keeps empty fields from getting this far.
     */
    private void submitContact() {
        long uid = AuthCore.getInstance().getUid();
        String tencent = tencentEdit.getText().toString().trim();
        String mobile = phoneEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).toVersionString();

        if (StringUtils.isNullOrEmpty(tencent)) {
            CommonToast.showTextRes(R.string.main_contactinfo_tips4);
            return;
        }

        // The loading dialog opened here is closed below on failure, or, after success, by
        // onUpdateSkillInfo once the profile update reports back.
        showLoading(getResources().getString(R.string.main_contactinfo_submiting));

        SmartFlyper.getInstance()
                .createProxy(AuthApi.class)
                .bindMobileAccount(uid, tencent, mobile, verifyCode, version)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(Object o) {
                        handleSubmitResponse((BaseEntity) o);
                    }

                    public void handleSubmitResponse(BaseEntity result) {
                        MLog.info(TAG, "submitPersonalContact rsp :" + (result == null ? "null" : result.toString()));
                        if (result != null) {
                            if (result.result == 0) {
                                // Loading stays visible on success because saveProfile's outcome
                                // arrives later through onUpdateSkillInfo, which hides it.
                                saveProfile();
                            } else {
                                hideLoading();
                                CommonToast.showText(result.msg);
                            }
                        } else {
                            hideLoading();
                            CommonToast.showText("提交失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        MLog.info(TAG, "submitPersonalContact error :" + throwable.getMessage());
                    }
                });
    }

    /**
     * Passes the fields of applyParams to ProfileCoreImpl.updatePeiInfo, with 0 as the first
     * argument; it does nothing when applyParams is null.
     */
    private void saveProfile() {
        if (applyParams != null) {
            ProfileCoreImpl.getInstance().updatePeiInfo(0, applyParams.categoryId, applyParams.uid, applyParams.logo, applyParams.introdution,
                    applyParams.video, applyParams.audio,
                    applyParams.videoLength, applyParams.audioLength,
                    applyParams.kd);
        }
    }

    /**
     * Runs on the UI thread when IProfileClient reports the update. The success panel is shown
     * whatever the result. A result of 0 also asks IRoomClient observers to refresh, and any other
     * code shows msg as a toast.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onUpdateSkillInfo(int result, String msg) {
        MLog.info(TAG, "onUpdateSkillInfo result=" + result);
        hideLoading();
        showSuccess();
        if (result == 0) {
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onRefreshData();
        } else {
            CommonToast.showText(msg);
        }
    }

    /**
     * Starting from 60, the first tick shows "59s" and disables the button. The 60th tick brings
     * the count to 0, re-enables the button with the retry text and disposes the timer.
     */
    private void startCountdown() {
        // 每秒更新一次倒计时，归零后恢复获取验证码按钮
        RxTimerUtil.startInterval(1000, new RxTimerUtil.IRxNext() {
            @Override
            public void onTick(long number) {
                countdown--;
                if (countdown == 0) {
                    verifyCodeTv.setEnabled(true);
                    verifyCodeTv.setText(getResources().getString(R.string.main_contactinfo_get_verifycode_retry));
                    stopCountdown();
                } else {
                    verifyCodeTv.setEnabled(false);
                    verifyCodeTv.setText(countdown + "s");
                }
            }
        });
    }

    /**
     * Disposes the timer through RxTimerUtil's static dispose; it is also called from onDestroy to
     * end any countdown still running.
     */
    private void stopCountdown() {
        RxTimerUtil.dispose();
    }

    @Override
    public void onClick(View view) {
        // Clearing a field fires its watcher, which updates the button states. Submit rechecks the
        // phone with isMobileNumber and returns early with a toast on failure. Complete closes the
        // host activity.
        switch (view.getId()) {
            case R.id.main_clear_tencent_iv:
                tencentEdit.setText("");
                break;
            case R.id.main_clear_phone_iv:
                phoneEdit.setText("");
                break;
            case R.id.clear_verfity_code:
                verifyCodeEdit.setText("");
                break;
            case R.id.verify_code_tv:
                    sendVerifyCode();

                break;
            case R.id.main_contact_info_submit_tv:
                if(!StringUtils.isMobileNumber(phoneEdit.getText().toString().trim())){
                    CommonToast.showText(getResources().getString(R.string.str_wrong_number));
                    return;
                }
                    submitContact();
                break;
            case R.id.main_contact_info_complete_btn:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the SmartFlyper mappings for the pairs (101, 974) and (101, 970), then ends any
        // running countdown.
        SmartFlyper.getInstance().removeMapping(101, 974);
        SmartFlyper.getInstance().removeMapping(101, 970);
        stopCountdown();
    }
}
