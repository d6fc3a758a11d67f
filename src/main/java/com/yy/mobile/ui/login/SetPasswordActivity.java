/*
 * Collects a new password for a user whose user name and SMS code arrive as extras in the
 * launching intent, then registers and logs them in. onCreate reads the extras and wires up the
 * title bar back button, a show/hide toggle, a text watcher and the confirm button. The watcher
 * calls updateConfirmButton on every edit, which enables the button only while isPasswordValid
 * accepts the text. A confirm tap shows a progress dialog and calls registerAndLogin. The
 * onLoginSucceed and onLoginFail callbacks dismiss that dialog, and the success callback also
 * closes the screen.
 */
package com.yy.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.PasswordUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;

public class SetPasswordActivity extends BaseActivity {
    private static final String TAG = SetPasswordActivity.class.getSimpleName().toString();

    private SimpleTitleBar titleBar;
    private InputMethodManager inputMethodManager;
    private EditText passwordEditText;
    private RecycleImageView passwordVisibilityToggle;
    private TextView confirmButton;

    /**
     * Starts false to match the masked default of the field; the toggle click flips it together
     * with the icon and the transformation method.
     */
    private boolean passwordVisible = false;

    private static final int MAX_PASSWORD_LENGTH = 128;
    private String userName;
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "SetPasswordActivity onCreate");
        setContentView(R.layout.layout_set_password_activity);
        Intent intent = getIntent();
        // Either extra is null if the launching intent lacks it, and both values are passed to
        // registerAndLogin exactly as read.
        userName = intent.getStringExtra("user");
        smsCode = intent.getStringExtra("smsCode");

        titleBar = (SimpleTitleBar) findViewById(R.id.set_password_title_bar);

        passwordEditText = (EditText) findViewById(R.id.set_password_edit_text);

        passwordVisibilityToggle = (RecycleImageView) findViewById(R.id.set_password_is_visible);

        confirmButton = (TextView) findViewById(R.id.set_password_confirm_btn);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleBar.setTitlte("设置密码");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordVisibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch calls setSelection at the text length after swapping the
                // transformation method, so the cursor ends up after the last character.
                if (passwordVisible) {
                    passwordVisibilityToggle.setImageResource(R.drawable.m_icon_invisible);
                    passwordVisible = false;
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                } else {
                    passwordVisibilityToggle.setImageResource(R.drawable.m_icon_visible);
                    passwordVisible = true;
                    // HideReturnsTransformationMethod shows the typed characters as plain text,
                    // which makes the password visible.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state always follows the current text
                // rather than the text from an earlier keystroke.
                updateConfirmButton(s);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(TAG, "SetPasswordActivity mConfirmBtn clicked");
                // When checkNetToast returns false, no progress dialog is shown and no request is
                // sent.
                if (checkNetToast()) {
                    getDialogManager().showProgress(getContext(), "注册中...");
                    AuthCoreImpl.getInstance().registerAndLogin(userName, smsCode, passwordEditText.getText().toString());
                }
            }
        });

        // Starts disabled because the field is empty and the watcher has not fired yet; the first
        // edit decides the state from then on.
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);
    }

    /**
     * Sets the background, clickable and enabled together, so the button's look and behaviour
     * change at the same moment.
     */
    private void updateConfirmButton(Editable mEditable) {
        if (isPasswordValid(mEditable)) {
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.m_btn_dis_corner);
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Accepts 9 to 20 characters outright, and exactly 8 characters only when
     * PasswordUtil.isWeakPassword returns false. Any shorter or longer text fails, and so does any
     * text with non-ASCII characters. For example, a 12-character ASCII password passes, an
     * 8-character one goes through the weakness check, and a 21-character one fails.
     */
    private boolean isPasswordValid(Editable s) {
        if (containsNonAscii(s.toString())) {
            return false;
        }
        if (s.length() < 8) {
            return false;
        } else if (s.length() == 8) {
            if (PasswordUtil.isWeakPassword(s.toString())) {
                return false;
            }
        } else if (s.length() > 8 && s.length() <= 20) {
            return true;
        } else if (s.length() > 20) {
            return false;
        }
        return true;
    }

    /**
     * Stops at the first char whose code is above 128 and returns true; an empty string returns
     * false.
     */
    private boolean containsNonAscii(String value) {
        boolean containsNonAscii = false;
        for (char c : value.toCharArray()) {
            if (c > 128) {
                containsNonAscii = true;
                break;
            }
        }
        return containsNonAscii;
    }

    @CoreEvent(value = IAuthClient.class)
    @Override
    public void onLoginSucceed(long userId) {
        // Dismisses the progress dialog shown by the confirm tap before handing on to
        // BaseActivity, then finishes this screen.
        getDialogManager().dismissDialog();
        super.onLoginSucceed(userId);
        Logger2.info(TAG, "onLoginSucceed, userId : " + userId);
        finish();
    }

    @CoreEvent(value = IAuthClient.class)
    @Override
    public void onLoginFail(CoreError coreError, ThirdType loginType) {
        // Only dismisses the progress dialog and delegates to BaseActivity; this method does not
        // call finish.
        getDialogManager().dismissDialog();
        super.onLoginFail(coreError, loginType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard only on ACTION_DOWN, and only when a focused view has a window token;
        // the event is passed to the superclass in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
