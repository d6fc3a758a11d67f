/*
 * Shows one text editor screen whose behavior is chosen by the EXTRA_ONLY_SIGN mode: signature,
 * description, nickname, artist name or remarks, or a plain mode when the value is null. onCreate
 * copies the intent extras into fields, builds the title bar with a save button and sets the
 * editor's length rule. That rule is either a hard character filter or a watcher that counts ASCII
 * as half a unit. saveAndFinish validates the text per mode and either returns it with a
 * mode-specific result code or starts an asynchronous request. Artist-name replies arrive in
 * onSetUserArtistPropRsp, and remark updates arrive through an event bus subscription that is
 * released in onDestroy.
 */
package com.yy.mobile.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artistname.ArtistNameProtocol;
import com.garvato.core.artistname.IArtistNameClient;
import com.garvato.core.artistname.IArtistNameCore;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.UpdateBuddyRemarkInfoEventArgs;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class InputTextActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "key_set_title";
    public static final String EXTRA_SINGLE_LINE = "key_set_single_line";
    public static final String EXTRA_MAX_TEXT_NUM = "key_set_max_text_num";
    public static final String EXTRA_TEXT = "key_set_text";
    public static final String EXTRA_LINES = "key_set_lines";
    public static final String EXTRA_ONLY_SIGN = "key_set_only_sign";
    public static final String RESULT_INPUT_TEXT = "result_input_text";
    public static final String EXTRA_TIPS_TEXT = "key_tips_text";
    public static final String EXTRA_ARTIST_UID = "key_artist_uid";
    public static final String EXTRA_ARTIST_NAME = "key_artist_name";
    public static final String EXTRA_ARTIST_NAME_DATE = "key_artist_name_date";
    public static final String EXTRA_HINT = "key_set_hint";
    public static final String EXTRA_ANCHOR_UID = "key_anchor_uid";

    public static final int RESULT_CODE_NICKNAME = 2;
    public static final int RESULT_CODE_SIGNATURE = 4;
    public static final int RESULT_CODE_ARTIST = 5;
    public static final int RESULT_CODE_DESCRIPTION = 6;

    /**
     * Static, so the limit read from the intent is shared by every instance and stays set after
     * this screen closes. The text watcher measures against this value, while the input filter
     * uses maxLength.
     */
    public static int maxTextNum = 20;
    /**
     * Mode read from EXTRA_ONLY_SIGN. It is null when the extra is missing, which selects the
     * plain save path in saveAndFinish.
     */
    private String onlySign = "";
    private boolean isArtistName = false;
    public String artistUid = "";
    /**
     * Starts as the initial text so ARTIST mode can reject an unchanged name. It is overwritten
     * with the submitted name before the request and returned on success.
     */
    public String artistName = "";
    private int maxLength = 20;
    /**
     * Only compared with 1: together with isArtistName, that value makes the screen read-only.
     */
    private int nameDate;
    /**
     * Target user for remark updates. The default 0 means no update is sent.
     */
    public long anchorUid;
    private DialogManager dialogManager;
    private EditText editText;
    private TextView tipsText;

    private String subtitle;
    /**
     * Event bus subscriptions, disposed and cleared in onDestroy.
     */
    List<Disposable> disposables3 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every creation, before the layout exists. The handler only sets a result
        // and finishes, so it does not touch any views.
        subscribeRemarkEvents();
        setContentView(R.layout.layout_input_text_activity);

        // These defaults survive only when there is no intent. With an intent, title, hint and
        // onlySign take the extra values as given, even when those are absent.
        int defaultLines = 100;
        boolean defaultSingleLine = false;
        String title = getString(R.string.str_input_text_activity_title);
        String text = "";
        String hint = "";

        Intent intent = getIntent();
        if (intent != null) {
            anchorUid = intent.getLongExtra(EXTRA_ANCHOR_UID, 0);
            artistUid = intent.getStringExtra(EXTRA_ARTIST_UID);

            title = intent.getStringExtra(EXTRA_TITLE);
            hint = intent.getStringExtra(EXTRA_HINT);

            onlySign = intent.getStringExtra(EXTRA_ONLY_SIGN);
            isArtistName = intent.getBooleanExtra(EXTRA_ARTIST_NAME, false);
            defaultSingleLine = intent.getBooleanExtra(EXTRA_SINGLE_LINE, false);
            // One extra sets both the static watcher limit and this instance's filter limit,
            // defaulting to 20.
            maxLength = maxTextNum = intent.getIntExtra(EXTRA_MAX_TEXT_NUM, 20);
            defaultLines = intent.getIntExtra(EXTRA_LINES, defaultLines);
            // Only a non-empty EXTRA_TEXT replaces the empty default, and it also becomes the
            // baseline for the unchanged-name check.
            if (!StringUtils3.isNullOrEmpty(intent.getStringExtra(EXTRA_TEXT))) {
                text = intent.getStringExtra(EXTRA_TEXT);
                artistName = text;
            }

            if (intent.getIntExtra(EXTRA_ARTIST_NAME_DATE, 0) != 0) {
                nameDate = intent.getIntExtra(EXTRA_ARTIST_NAME_DATE, 0);
            }
        }

        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(title);

        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });

        View customView = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        TextView tv_right_button = (TextView) customView.findViewById(com.ixnofen.R.id.tv_right_button);
        tv_right_button.setText("保存");
        tv_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside SIGNATURE and DESCRIPTION, newlines are stripped in the editor itself
                // before saveAndFinish reads it back, so multi-line input is saved as one line.
                if (!"SIGNATURE".equals(onlySign) && !"DESCRIPTION".equals(onlySign)) {
                    editText.setText(editText.getText().toString().replaceAll("\n", ""));
                }
                saveAndFinish();
            }
        });
        titleBar.setRightView(customView);
        tipsText = findViewById(com.ixnofen.R.id.tips_text);
        editText = (EditText) findViewById(R.id.edt_input_text);

        if (!StringUtils2.isNullOrEmpty(hint)) {
            editText.setHint(hint);
        }

        // SIGNATURE and DESCRIPTION get the weighted watcher, where ASCII counts half. Every other
        // mode, including null, gets a hard filter of maxLength characters.
        if (onlySign != null && (onlySign.equals("SIGNATURE") || onlySign.equals("DESCRIPTION"))) {
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.setLines(defaultLines);
        editText.setSingleLine(defaultSingleLine);
        // Set after the watcher is attached, so initial text shows its remaining count at once.
        // The cursor is then moved to the end.
        editText.setText(text);
        editText.setSelection(editText.length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // In artist-name mode with nameDate 1, the save button is hidden and the editor disabled,
        // so nothing can be submitted.
        if (isArtistName && nameDate == 1) {
            tv_right_button.setVisibility(View.GONE);
            editText.setEnabled(false);
        }
    }

    /**
     * Enforces maxTextNum on the weighted length from getTextLength and shows how much room is
     * left.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        String remainHint = "还可以输入";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String tips = null;
            if (editable.length() != 0) {
                // For maxTextNum 20 and text "ab中", the length is 0.5 + 0.5 + 1 = 2, so the tip
                // reads 18 remaining.
                tips = remainHint + (maxTextNum - getTextLength(editable.toString())) + "字";
                tipsText.setText(tips);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }


            // Over the limit, trailing chars are dropped one at a time until the weighted length
            // fits, and then the editor text is replaced. That setText runs afterTextChanged
            // again, which now finds the text within the limit and only refreshes the tip.
            if (getTextLength(editable.toString()) > maxTextNum) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str;
                while (getTextLength(newStr) > maxTextNum) {
                    newStr = newStr.substring(0, newStr.length() - 1);
                }
                editText.setText(newStr);
                // setText swaps the buffer, so the old editable is stale and the cursor is
                // restored on the new one.
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }
    };

    /**
     * Each remark update event returns the new remark with RESULT_CODE_ARTIST and closes the
     * screen. This completes the ADDREMARKS save, which itself sets no result.
     */
    private void subscribeRemarkEvents() {
        Disposable disposable = EventBus.getDefault().register(UpdateBuddyRemarkInfoEventArgs.class, this)
                .subscribe(new Consumer<UpdateBuddyRemarkInfoEventArgs>() {
                    @Override
                    public void accept(@NonNull UpdateBuddyRemarkInfoEventArgs o) throws Exception {
                        onRemarkUpdated(o);
                    }

                    public void onRemarkUpdated(@NonNull UpdateBuddyRemarkInfoEventArgs args) throws Exception {
                        Intent dataIntent = new Intent();
                        dataIntent.putExtra(RESULT_INPUT_TEXT, args.getRemark());
                        setResult(RESULT_CODE_ARTIST, dataIntent);
                        finish();
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * Disposes each live subscription, then empties the list so a second call does nothing.
     */
    private void disposeSubscriptions() {
        if (disposables3 != null) {
            for (Disposable disposable : disposables3) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables3.clear();
        }
    }

    /**
     * 获取文本长度 一个中文等于2个字符
     *
     * @param value 文本
     * @return long
     */
    private long getTextLength(CharSequence value) {
        // Each char from 1 to 126 adds 0.5, and any other char, including 0 and 127, adds 1.
        // Math.round rounds halves up, so "abc" gives 1.5, returned as 2, and "中a" also gives 2.
        double valueLength = 0;
        // 获取文本字符长度
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            char temp = value.charAt(i);
            if (temp > 0 && temp < 127) {
                // ASCII 字符
                valueLength += 0.5;
            } else {
                // 其他字符
                valueLength++;
            }
        }
        return Math.round(valueLength);
    }

    /**
     * Validates by onlySign. SIGNATURE, DESCRIPTION, NICKNAME and the null mode set a result and
     * finish when valid. ARTIST and ADDREMARKS send a request and stay open until a reply arrives.
     * Any other non-null mode does nothing.
     */
    public void saveAndFinish() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "ly--ResultNewIntent="+onlySign, new Object[0]);
        }
        if (onlySign != null) {
            if (onlySign.equals("SIGNATURE")) {
                // No blank check here, so an empty signature is returned. Only a high-sensitivity
                // word keeps the screen open.
                String text = editText.getText().toString().trim();//获取编辑框内容

                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "zs-- ResultNewIntent "+text, new Object[0]);
                }
                ISensitiveWordsCore iSensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);

                if (iSensitiveWordsCore.containHighSensitiveWord(text)) {
                    Logger2.info("containHighSensitiveWord", text, new Object[0]);
                    toast(com.ixnofen.R.string.str_forbid_save_with_sensitive_word);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INPUT_TEXT, text);
                    setResult(RESULT_CODE_SIGNATURE, intent);//设置返回数据
                    finish();
                }
            } else if (onlySign.equals("DESCRIPTION")) {
                // Same rules as SIGNATURE, but the result code is RESULT_CODE_DESCRIPTION.
                String text = editText.getText().toString().trim();//获取编辑框内容

                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "zs-- ResultNewIntent "+text, new Object[0]);
                }
                ISensitiveWordsCore iSensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);

                if (iSensitiveWordsCore.containHighSensitiveWord(text)) {
                    Logger2.info("containHighSensitiveWord", text, new Object[0]);
                    toast(com.ixnofen.R.string.str_forbid_save_with_sensitive_word);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INPUT_TEXT, text);
                    setResult(RESULT_CODE_DESCRIPTION, intent);//设置返回数据
                    finish();
                }
            } else if (onlySign.equals("NICKNAME")) {
                String text = editText.getText().toString().trim();//获取编辑框内容
                // A blank nickname is rejected before the sensitive-word check runs.
                if (ValidUtils.isBlank(text)) {
                    Toast.makeText(InputTextActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    ISensitiveWordsCore iSensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);
                    if (iSensitiveWordsCore.containHighSensitiveWord(text)) {
                        Logger2.info("containHighSensitiveWord", text, new Object[0]);
                        toast(com.ixnofen.R.string.str_forbid_save_with_sensitive_word);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_INPUT_TEXT, text);
                        setResult(RESULT_CODE_NICKNAME, intent);//设置返回数据
                        finish();
                    }
                }
            } else if (onlySign.equals("ARTIST")) {
                // checkNetToast is inherited, and nothing is validated unless it returns true.
                // Checks then run in order: blank, unchanged from artistName, sensitive word,
                // allowed characters, display length of at most 10.
                if (checkNetToast()) {
                    String text = editText.getText().toString().trim();//获取编辑框内容
                    if (ValidUtils.isBlank(text)) {
                        Toast.makeText(InputTextActivity.this, "艺名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (text.equals(artistName)) {
                        Toast.makeText(InputTextActivity.this, "艺名没有修改", Toast.LENGTH_SHORT).show();
                    } else {
                        ISensitiveWordsCore iSensitiveWordsCore = CoreManager.getCore(ISensitiveWordsCore.class);

                        if (iSensitiveWordsCore.containHighSensitiveWord(text)) {
                            Logger2.info("isArtistName containHighSensitiveWord", text, new Object[0]);
                            toast(com.ixnofen.R.string.str_forbid_save_with_sensitive_word);
                        } else if (!isValidUserName(text)) {
                            Logger2.info("isArtistName validateUserName", text, new Object[0]);
                            Toast.makeText(InputTextActivity.this, "艺名不能包含非法字符", Toast.LENGTH_SHORT).show();
                        } else {
                            // checkLength uses getDisplayLength, so at most 10 ASCII chars or 5
                            // Chinese chars pass.
                            if (checkLength("艺名", 10, text)) {
                                // Stored before the request so onSetUserArtistPropRsp can return
                                // it. After a failed reply, saving the same text again is refused
                                // as unchanged.
                                artistName = text;
                                // The dialog manager is fetched once on first use, and the
                                // progress dialog is shown only if no dialog is already up.
                                if (dialogManager == null) {
                                    dialogManager = getDialogManager();
                                }
                                if (!dialogManager.isDialogShowing()) {
                                    dialogManager.showProgress(this, "正在保存", false);
                                }
                                requestSetArtistName(artistName);
                            }
                        }
                    }
                }
            } else if (onlySign.equals("ADDREMARKS")) {
                String text = editText.getText().toString().trim();//获取编辑框内容
                // Here the limit counts plain chars against maxLength, not the weighted length.
                if (text.length() > maxLength) {
                    Toast.makeText(InputTextActivity.this, String.format("修改备注不能超过%d个字", maxLength), Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    Toast.makeText(InputTextActivity.this, getString(com.ixnofen.R.string.str_network_not_capable), Toast.LENGTH_SHORT).show();
                } else {
                    // No result is set here. The screen closes when the remark event reaches
                    // subscribeRemarkEvents. With anchorUid 0, nothing is sent and the screen
                    // stays open.
                    if (anchorUid > 0) {
                        Logger2.info(this, "feng --  updateRemark  Uid = " + anchorUid + ", remark=" + text, new Object[0]);
                        if (CoreManager.getCore(IImCore.class) != null) {
                            CoreManager.getCore(IImCore.class).updateRemark(anchorUid, text);
                        }
                    }
                }
            }
        } else {
            // Without a mode, the trimmed text is returned with RESULT_CODE_NICKNAME without any
            // checks.
            String text = editText.getText().toString().trim();//获取编辑框内容

            Intent intent = new Intent();
            intent.putExtra(RESULT_INPUT_TEXT, text);
            setResult(RESULT_CODE_NICKNAME, intent);//设置返回数据
            finish();
        }
    }

    /**
     * Returns false after a toast naming the field when the display length of result exceeds
     * standLength.
     */
    private boolean checkLength(String textMessage, int standLength, String result) {
        if (getDisplayLength(result) > standLength) {
            Toast.makeText(InputTextActivity.this, String.format("修改%s不能超过%d个字符，一个中文等于两个字符", textMessage, standLength), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The whole name must consist of word chars, ASCII or full-width hyphen and underscore,
     * digits, ideographs from 一 to 龻, and full-width Latin letters. An empty string fails because
     * of the +.
     */
    public static boolean isValidUserName(String username) {
        return matchesPattern("^[\\w\\-－＿[0-9]一-龻Ａ-Ｚａ-ｚ]+$", username);
    }

    private static boolean matchesPattern(String pattern, String target) {
        Pattern patt = Pattern.compile(pattern);
        return patt.matcher((CharSequence) target).matches();
    }

    /**
     * 获取字符串的显示长度。默认情况下长度大于127的字符都是2字符长度，中文既是全角字符。
     *
     * @param str 字符串
     * @return 字符串长度
     */
    public static int getDisplayLength(String str) {
        // Null or empty gives 0. Otherwise it is the char count plus the wide-char count, so "ab中"
        // gives 3 + 1 = 4.
        return str == null || "".equals(str) ? 0 : str.length() + countWideChars(str);
    }

    /**
     * 计算字符串中宽字符的个数
     *
     * @param str 字符串
     * @return 宽字符个数
     */
    public static int countWideChars(String str) {
        // (char)(byte)c keeps the low 8 bits with sign extension, so only chars 0 to 127 and
        // 0xFF80 to 0xFFFF come back unchanged. For example, 'a' (97) is narrow, while 'é' (233)
        // becomes 0xFFE9 and counts as wide.
        char[] chars = str.toCharArray();
        int wideCount = 0;
        for (int i = 0; i < chars.length; i++) {
            //截断为 byte 再转回 char，与原字符不等即计为宽字符
            if ((char) (byte) chars[i] != chars[i])
                wideCount++;
        }
        return wideCount;
    }

    /**
     * The uid and name go into the maps only when both are non-empty. Otherwise the call is made
     * with two empty maps. The reply arrives in onSetUserArtistPropRsp.
     */
    private void requestSetArtistName (String artistName) {
        Map<Uint32, String> props = new HashMap<Uint32, String>();
        Map<String, String> req = new HashMap<String, String>();
        if (!StringUtils3.isNullOrEmpty(artistName) && !StringUtils3.isNullOrEmpty(artistUid)) {
            req.put("uid", artistUid);
            req.put("artistName", artistName);
            props.put(ArtistNameProtocol.PSetUserArtistPropReq.propKeyArtistName, artistName);
        }
        CoreManager.getCore(IArtistNameCore.class).setUserArtistProp(props, req);
    }

    /**
     * Dismisses the progress dialog first, then acts only while the activity is resumed. Result 0
     * returns artistName with RESULT_CODE_NICKNAME and finishes, and any other code shows a toast.
     */
    @CoreEvent(value = IArtistNameClient.class)
    public void onSetUserArtistPropRsp(long result, Map<String, String> extendInfo) {
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            dialogManager.hideDialog();
            dialogManager.dismissDialog();
        }
        if (isResumed()) {
            if (result == 0) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_INPUT_TEXT, artistName);
                setResult(RESULT_CODE_NICKNAME, intent);//设置返回数据
                finish();
            } else {
                // The cast keeps the low 32 bits of the code.
                showArtistError((int) result);
            }
        }
    }

    /**
     * Codes 1 to 8 each map to their own message. Anything else, including 0 and negatives, shows
     * the default message.
     */
    private void showArtistError(int result) {
        switch (result) {
            case 1:
                Toast.makeText(this, getString(R.string.arist_fail1_tips), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.arist_fail2_tips), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, getString(R.string.arist_fail3_tips), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, getString(R.string.arist_fail4_tips), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, getString(R.string.arist_fail5_tips), Toast.LENGTH_SHORT).show();
                break;

            case 6:
                Toast.makeText(this, getString(R.string.arist_fail6_tips), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(this, getString(R.string.arist_fail7_tips), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(this, getString(R.string.arist_fail8_tips), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.arist_fail_default_tips), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is closed so it does not outlive the activity. Disposing the
        // subscriptions stops remark events from calling setResult and finish after destruction.
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            dialogManager.hideDialog();
            dialogManager.dismissDialog();
        }
        disposeSubscriptions();
    }
}
