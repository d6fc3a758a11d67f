/*
 * Brick for becoming an apprentice, offering a QR scan entry and an invitation-code box. The
 * submit button is enabled only while the box is non-empty. Pressing it reports a statistics event
 * and hands the typed text to the brick event handler as EVENT_SUBMIT. setData shows or hides the
 * whole card based on the master info and the global TakeMasterCardHelper flag. Scanning opens
 * QrCodeScanActivity from the view's context.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.qrcode.QrCodeScanActivity;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.statistic.IHiidoStatisticCore;

import yang.brickfw.BrickEventHandler;
import yang.brickfw.BrickView;
import yang.brickfw.IBrickEventHandler;
import yang.brickfw.SetBrickData;

/**
 * 入徒的View，有扫码和输入框
 */
@BrickView("TakeMasterCardView")
public class TakeMasterCardView extends LinearLayout{

    /**
     * Event type passed to eventHandler, with the invitation code as its payload.
     */
    public static final int EVENT_SUBMIT = 0;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.take_master_btn)
    Button takeMaster;

    @BindView(R.id.invitation_code_input)
    EditText invitationCodeInput;

    @BrickEventHandler("TakeMasterCardView")
    public IBrickEventHandler eventHandler;

    /**
     * Context kept from construction and used to start the scan activity.
     */
    private Context context;
    private boolean ready;

    public TakeMasterCardView(Context context) {
        super(context);
        init(context);
    }

    public TakeMasterCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View root = inflate(context, R.layout.view_take_master_card, this);
        ButterKnife.bind(this, root);

        invitationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: clearing the box to "" disables the button, and typing one character
                // enables it again. Whitespace counts as content.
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
    }

    @SetBrickData("TakeMasterCardView")
    void setData(MasterInfoResult data) {
        // Null data leaves the current visibility unchanged.
        if (data != null) {
            // Hidden when tuid is positive or the helper flag is false. Shown only when tuid is
            // zero or negative and the flag is true.
            if (data.tuid > 0 || !TakeMasterCardHelper.showMasterCard) {
                rootView.setVisibility(GONE);
            } else {
                rootView.setVisibility(VISIBLE);
            }
        }
    }


    @OnClick(R.id.scan_btn)
    public void onScan() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0013");
        Intent intent = new Intent(context, QrCodeScanActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.take_master_btn)
    public void onTakeMasterPress() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0012");
        // Passes the EditText's Editable itself rather than a String copy.
        eventHandler.handleBrickEvent(EVENT_SUBMIT, invitationCodeInput.getText());
    }

    @OnClick(R.id.invitation_code_input)
    public void onInputClick() {
        // Only reports a statistics event; the tap does nothing else here.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0017");
    }
}
