/*
 * Screen where the user enters or scans an invite code to take a master. onCreate inflates the
 * layout, binds views, prefills the code from the "inviteCode" extra and subscribes to
 * OnSuccessMasterEvent on the main thread. The take-master button is enabled only while the input
 * is non-empty. Pressing it reports a statistic event and submits the code through TaskRepository;
 * success opens MasterSuccessActivity with the returned tuid and closes this screen. An
 * OnSuccessMasterEvent also closes the screen, and the subscription is disposed on that event or
 * in onDestroy.
 */
package com.yy.mobile.ui.task.master;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.qrcode.QrCodeScanActivity;
import com.yy.mobile.ui.rxevents.OnSuccessMasterEvent;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.ui.widget.SimpleRightTextTitleBar;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.FillInvitationCodeResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;
import com.garvato.core.statistic.IHiidoStatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 填写邀请码页面
 */

public class FillInviteCodeActivity extends BaseActivity {
    private static final String TAG = "FillInviteCodeActivity";
    public static final String EXTRA_INVITE_CODE = "inviteCode";

    @BindView(R.id.toolbar)
    SimpleRightTextTitleBar toolbar;

    @BindView(R.id.invitation_code_input)
    EditText invitationCodeInput;

    @BindView(R.id.take_master_btn)
    Button takeMaster;

    private MasterModel masterModel;

    /**
     * Kept in a field so that both the event handler and onDestroy can dispose it.
     */
    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_invitecode);
        // Binding must come before initInput, which uses the bound toolbar, input and button.
        ButterKnife.bind(this);
        masterModel = new MasterModel();
        initInput();

        subscribeMasterEvent();
    }

    private void initInput() {
        initToolbar();

        invitationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    takeMaster.setEnabled(true);
                } else {
                    takeMaster.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the prefilled text fires onTextChanged, so a non-empty extra also enables the
        // button.
        if(getIntent() != null && getIntent().getStringExtra(EXTRA_INVITE_CODE) != null){
            if(invitationCodeInput != null){
               invitationCodeInput.setText(getIntent().getStringExtra(EXTRA_INVITE_CODE));
            }
        }

        invitationCodeInput.clearFocus();
    }

    private void initToolbar() {
        toolbar.setTitlte("填写邀请码");
        toolbar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.scan_btn)
    public void onScan() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"20201", "0013");
        startActivity(new Intent(this, QrCodeScanActivity.class));
    }

    @OnClick(R.id.take_master_btn)
    public void onTakeMasterPress() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"20201", "0012");
        // The text is submitted exactly as typed, with no trimming or format check here.
        submitInviteCode(invitationCodeInput.getText().toString());
    }

    public void submitInviteCode(String inviteCode) {
        TaskRepository.getInstance().submitInvitationCode(inviteCode, new DataCallBack<FillInvitationCodeResult>() {
            @Override
            public void onSuccess(FillInvitationCodeResult data) {
                onInviteCodeSubmitted(data);
            }

            public void onInviteCodeSubmitted (FillInvitationCodeResult result) {
                // A result that arrives after the screen has begun finishing is ignored.
                if (FillInviteCodeActivity.this == null || FillInviteCodeActivity.this.isFinishing()) {
                    return;
                }
                openMasterSuccess(result.getTuid());
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the error goes to RetCodeUtil and the screen stays open, so the user
                // can retry.
                RetCodeUtil.getInstance().handleError(t);
            }
        });
    }

    /**
     * 打开收徒成功页面
     * @param tuid 师父uid
     */
    private void openMasterSuccess(long tuid) {
        // The master's uid is stored under the "tuid" key in the extras bundle for
        // MasterSuccessActivity.
        Intent inviteIntent = new Intent(this, MasterSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("tuid", tuid);
        inviteIntent.putExtras(bundle);
        startActivity(inviteIntent);
        finish();
    }

    private void subscribeMasterEvent() {

        subscription = EventBus.getInstance()
                .toObservable(OnSuccessMasterEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OnSuccessMasterEvent>() {
                    @Override
                    public void accept(@NonNull OnSuccessMasterEvent OnSuccessMasterEvent) throws Exception {
                        onMasterSuccess(OnSuccessMasterEvent);
                    }

                    public void onMasterSuccess(@NonNull OnSuccessMasterEvent onSuccessMasterEvent) throws Exception {
                        // Disposing first stops any further events from calling finish() again.
                        if (subscription != null) {
                            subscription.dispose();
                        }
                        finish();
                    }
                });
    }

    @OnClick(R.id.invitation_code_input)
    public void onInputClick() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"20201", "0017");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
