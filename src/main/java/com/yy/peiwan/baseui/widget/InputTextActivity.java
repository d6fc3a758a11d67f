/*
 * Single-field text editor screen configured by intent extras: onCreate reads the title, initial
 * text, line settings, length limit, an input mode and lock flags, then sets up the EditText.
 * Tapping the title bar's right view runs submitResult, which checks the trimmed text for the mode
 * in inputType. It then either returns the text through setResult under RESULT_INPUT_TEXT or, for
 * "ROOM", passes it to NotificationCenter observers. SIGNATURE mode enforces a weighted limit
 * through lengthWatcher and countChars, while the other modes use a plain LengthFilter.
 * isValidName and getGbkLength are static helpers that use no activity state.
 */
package com.yy.peiwan.baseui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.BlankUtil;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.StringUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.channel.client.IChannelUIClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputTextActivity extends BaseActivity implements OnClickListener {

    /**
     * KEY_SET_ONLY_SIGN selects the mode ("SIGNATURE", "NICKNAME", "SCHOOL", "ROOM"), and
     * KEY_ARTIST_NAME is read as a boolean lock flag.
     */
    public final static String KEY_SET_TITLE = "key_set_title";
    public final static String KEY_SET_SINGLE_LINE = "key_set_single_line";
    public final static String KEY_SET_MAX_TEXT_NUM = "key_set_max_text_num";
    public final static String KEY_SET_TEXT = "key_set_text";
    public final static String KEY_SET_LINES = "key_set_lines";
    public final static String KEY_SET_ONLY_SIGN = "key_set_only_sign";
    /**
     * Extra key under which submitResult returns the trimmed text.
     */
    public final static String RESULT_INPUT_TEXT = "result_input_text";
    public final static String KEY_TIPS_TEXT = "key_tips_text";

    public final static String KEY_ARTIST_UID = "key_artist_uid";
    public final static String KEY_ARTIST_NAME = "key_artist_name";
    public final static String KEY_ARTIST_NAME_DATE = "key_artist_name_date";
    
    /**
     * Result codes passed to setResult so the caller can tell the modes apart; the mode-less
     * default path also returns RESULT_NICKNAME.
     */
    public final static int RESULT_NICKNAME=2;//标记昵称头像修改;
    public final static int RESULT_SCHOOL=3;//标记学校修改
    public final static int RESULT_SIGNATURE=4;//签名

    /**
     * Char cap for the LengthFilter when KEY_SET_MAX_TEXT_NUM is absent; SIGNATURE mode ignores it
     * and applies its own weighted cap of 20.
     */
    public final static int DEFAULT_MAX_TEXT_NUM = 20;
    private DialogManager dialogManager2;
    ActionBar titleBar;
    private EditText editText;
    private TextView tipsText;
    private String inputText;

    /**
     * The "" default is overwritten in onCreate by getStringExtra, which gives null when the extra
     * is absent, and null selects the default branch of submitResult.
     */
    private String inputType = "";
    /**
     * Only together with artistNameDate == 1 does this disable the editor at the end of onCreate.
     */
    private boolean editLocked = false;
    private int artistNameDate;
    public String artistUid = "";
    public String initialText = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_text_activity);

        Intent intent = getIntent();
        boolean isSingleLine = false;
        int maxTextNum = DEFAULT_MAX_TEXT_NUM;
        String title = getString(R.string.str_input_text_activity_title);
        int lines = 100;

        String text = "";
        String tipsText = "" ;

        if (intent != null) {
            artistUid = intent.getStringExtra(KEY_ARTIST_UID);
            title = intent.getStringExtra(KEY_SET_TITLE);
            inputType = intent.getStringExtra(KEY_SET_ONLY_SIGN);
            editLocked = intent.getBooleanExtra(KEY_ARTIST_NAME, false);
            isSingleLine = intent.getBooleanExtra(KEY_SET_SINGLE_LINE, false);
            maxTextNum = intent.getIntExtra(KEY_SET_MAX_TEXT_NUM, DEFAULT_MAX_TEXT_NUM);
            lines = intent.getIntExtra(KEY_SET_LINES, 100);
            // Only a non-empty extra replaces the "" default, and initialText keeps that starting
            // value.
            if (!StringUtils.isEmpty(intent.getStringExtra(KEY_SET_TEXT))) {
                text = intent.getStringExtra(KEY_SET_TEXT);
                initialText = text;
            }
            tipsText = intent.getStringExtra(KEY_TIPS_TEXT);
            if (intent.getIntExtra(KEY_ARTIST_NAME_DATE, 0) != 0) {
                artistNameDate = intent.getIntExtra(KEY_ARTIST_NAME_DATE, 0);
            }
        }

        titleBar = (ActionBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleClickListener(InputTextActivity.this);
        titleBar.setTitle(title);

        editText = (EditText) findViewById(R.id.edt_input_text);
        // SIGNATURE mode limits by weighted width through lengthWatcher; every other mode caps the
        // raw char count at maxTextNum, so 20 Chinese chars and 20 ASCII chars are treated alike.
        if (inputType != null && inputType.equals("SIGNATURE")) {
            editText.addTextChangedListener(lengthWatcher);
        } else {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxTextNum) });
        }
        editText.setLines(lines);
        editText.setSingleLine(isSingleLine);
        editText.setText(text);
        // Puts the cursor after the preset text.
        editText.setSelection(editText.length());
        
        // The window resizes for the soft keyboard so the field stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // The local tipsText shadows this field, hence this.tipsText for the view; the tip is
        // shown only for a non-empty extra, otherwise the layout's visibility stands.
        this.tipsText = (TextView) findViewById(com.yy.core.R.id.tips_text);
        if (!StringUtils.isEmpty(tipsText)) {
            this.tipsText.setText(tipsText);
            this.tipsText.setVisibility(View.VISIBLE);
        }  

        // 锁定时不可编辑
        if (editLocked && (artistNameDate == 1)) {
            editText.setEnabled(false);
        }
    }

    /**
     * Weighted length cap, attached only in SIGNATURE mode.
     */
    private TextWatcher lengthWatcher = new TextWatcher() {
        private int lastLength;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The trimmed length of the current text serves as the end index for each deletion
            // below.
            lastLength = editText.getText().toString().trim().length();
            // Removed before editing the Editable so the delete and setText below do not re-enter
            // this method; it is re-added at the end.
            editText.removeTextChangedListener(lengthWatcher);
            // Removes one char from the end per pass while the weighted count exceeds 20, with a
            // toast each pass; e.g. 19 Chinese + 3 ASCII = 20.5, rounded to 21, so one char goes,
            // leaving 20.0.
            while (countChars(editable.toString()) > 20) {
                Toast.makeText(InputTextActivity.this, "最多只能输入20个字!", Toast.LENGTH_SHORT).show();
                if (lastLength > 0) {
                    editable.delete(lastLength - 1, lastLength);
                    lastLength--;
                } else {
                    // At length 0 the loop stops rather than deleting at a negative index.
                    break;
                }
            }

            // Writes the shortened Editable back and moves the cursor to its end.
            editText.setText(editable);
            editText.setSelection(editable.length());
            editText.addTextChangedListener(lengthWatcher);
        }
    };

    /**
     * ASCII字符算0.5个字，其他字符算1个字，结果四舍五入
     */
    private long countChars(CharSequence s) {
        double charNumber = 0;
        for (int i = 0; i < s.length(); i++) {
            char charAt = s.charAt(i);
            // Chars 1 to 126 add 0.5, while 0, 127 and everything above add 1; Math.round rounds
            // halves up, so 41 ASCII chars give 20.5 → 21.
            if (charAt > 0 && charAt < 127) {
                charNumber += 0.5;
            } else {
                charNumber += 1;
            }
        }
        return Math.round(charNumber);
    }

    /**
     * In every named mode blank text only shows a toast and keeps the activity open.
     */
    public void submitResult() {
        MLog.info(this, "ly--ResultNewIntent=" + inputType);
        // A non-null inputType matching none of the four modes, including "", does nothing.
        if (inputType != null) {
            if (inputType.equals("SIGNATURE")) { // 如果是签名
                String data = editText.getText().toString().trim();
                MLog.info(this, "zs-- ResultNewIntent " + data);
                if (BlankUtil.isBlank(data)) {
                    Toast.makeText(InputTextActivity.this, "签名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INPUT_TEXT, data);
                    setResult(RESULT_SIGNATURE, intent);
                    finish();
                }
            } else if (inputType.equals("NICKNAME")) { // 如果是昵称
                String data = editText.getText().toString().trim();
                if (BlankUtil.isBlank(data)) {
                    Toast.makeText(InputTextActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INPUT_TEXT, data);
                    setResult(RESULT_NICKNAME, intent);
                    finish();
                }
            } else if (inputType.equals("SCHOOL")) { // 如果是学校
                String data = editText.getText().toString().trim();
                if (BlankUtil.isBlank(data)) {
                    Toast.makeText(InputTextActivity.this, "学校不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INPUT_TEXT, data);
                    setResult(RESULT_SCHOOL, intent);
                    finish();
                }
            } else if (inputType.equals("ROOM")) { // 更新聊天室名称
                String data = editText.getText().toString().trim();
                if (BlankUtil.isBlank(data)) {
                    Toast.makeText(InputTextActivity.this, "聊天室名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // ROOM calls no setResult, so the caller receives the default RESULT_CANCELED;
                    // the name goes to the IChannelUIClient observer and the keyboard is hidden
                    // before finish.
                    NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).onUpdateChannelName(data);
                    ImeUtil.hideSoftInput(this);
                    finish();
                }
            } 
        } else { // 默认返回
            // With no mode the text is returned even when blank.
            String data = editText.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra(RESULT_INPUT_TEXT, data);
            InputTextActivity.this.setResult(RESULT_NICKNAME, intent);
            InputTextActivity.this.finish();
        }
    }

    /**
     * 校验昵称 昵称不能为空，且不能由纯符号或者纯数字组成！
     * 
     * @param name
     * @return
     */
    public static boolean isValidName(final String name) {
        return matchesPattern("^[\\w\\-\uff0d\uff3f[\uff10-\uff19]\u4e00-\u9fbb\uff21-\uff3a\uff41-\uff5a]+$", name);
    }

    /**
     * 检查字符串是否匹配指定的正则式
     * 
     * @param pattern
     * @param name
     * @return
     */
    private static boolean matchesPattern(final String pattern, final String name) {
        // The pattern is compiled on every call, and matches() requires the entire string to
        // match, not a substring.
        final Pattern regex = Pattern.compile(pattern);
        final Matcher matcher = regex.matcher(name);
        return matcher.matches();
    }

    /**
     * Counts chars 0-127 as 1 and every other char as 2, e.g. "ab中" → 3 + 1 = 4; null and "" give
     * 0.
     */
    public static int getGbkLength(String str) {
        if (str == null || "".equals(str))
            return 0;
        else
            return str.length() + countWideChars(str);
    }

    /**
     * Unlike getGbkLength this has no null guard, so str must be non-null.
     */
    public static int countWideChars(String str) {
        char[] chars = str.toCharArray();
        int wideCount = 0;
        for (int idx = 0; idx < chars.length; idx++) {
            // (char)(byte) keeps the low 8 bits and sign-extends, so only 0-127 survive the round
            // trip: 'a' (97) stays equal, while 'é' (0xE9) becomes 0xFFE9 and '中' (0x4E2D) becomes
            // 0x2D, both counted wide.
            if ((char) (byte) chars[idx] != chars[idx])
                wideCount++;
        }
        return wideCount;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogManager2 != null&&dialogManager2.isDialogShowing()) {
            dialogManager2.hideDialog();
            dialogManager2.dismissDialog();
        }
    }
 
    @Override
    public void onClick(View v) {
        // The left title-bar view finishes without setting a result; the right view submits.
        if (v == titleBar.getLeftView()) {
            finish();
        } else if (v == titleBar.getRightView()) {
            
            submitResult();
        } 
    }
}
