/*
 * Builds the feedback form: a time picker, a suggestion box with a character counter, a contact
 * field, one photo slot and a commit button, all inflated from one footer layout. Typing in the
 * suggestion box updates the counter and turns the commit button on or off. The photo picker and
 * preview screens return their results through onActivityResult, which rewrites photoPaths and the
 * preview. Commit checks the input and builds a '#'-separated message. It sends that message to
 * IBugReport in bug-report mode, which comes from the host SuggestActivity, and to ISuggestCoreEx
 * otherwise. The commit button is disabled while a send is pending and enabled again in onResume,
 * onSendFeedback and onDestroyView.
 */
package com.yy.mobile.ui.setting.suggest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.gallery.PhotoUploadPreviewActivity;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import com.yy.mobile.ui.widget.datetimepicker.DatePickerDialog;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.TitleMessageClickableOkDialog;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.Env;
import com.garvato.core.bugreport.IBugReport;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.ISuggestCoreEx;
import com.garvato.core.setting.SuggestClassify;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.TimePickerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SuggestClassifyDetailedFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Passed to the photo picker as the selection cap: 1 photo in normal mode and 10 in bug-report
     * mode.
     */
    public static final int SINGLE_PHOTO_LIMIT = 1;
    public static final int MULTI_PHOTO_LIMIT = 10;
    /**
     * 5 * 1024 * 1024 = 5,242,880, passed as the maximum picture size to both the picker and the
     * preview screen.
     */
    public static final int MAX_PHOTO_SIZE = 5 * 1024 * 1024;

    private static final String FRAGMENT_BUNDLE_KEY = "SUGGEST_CLASSIFYDETAILED_FRAGMENT_BUNDLE";
    /**
     * Bundle key under which checkBoxPosition survives recreation.
     */
    private static final String CHECKBOXPOSITION_KEY = "SUGGEST_CLASSIFYDETAILED_CHECKBOXPOSITION";
    private static final String LOG_TAG = SuggestClassifyDetailedFragment.class.getSimpleName();

    private View footerView;
    private TextView textNumView;
    private EditText suggestEditText;
    private EditText contactEditText;

    private View photoUploadLimitTip;
    private View addPhotoView;
    private View removePhotoView;
    private View imageContainer;
    private PressedRecycleImageView photoPreview;
    /**
     * Selected photo paths shared by the picker, preview, remove and commit paths; the preview and
     * the normal-mode submission use only the first entry.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    private TextView commitButton;
    private DialogManager dialogManager;
    private SuggestClassify suggestClassify;
    /**
     * Stays -1 unless a saved state restores a value; it round-trips through onSaveInstanceState
     * and onCreate.
     */
    private int checkBoxPosition = -1;
    private SuggestActivity.IKeyInterface keyInterface;

    public static SuggestClassifyDetailedFragment newInstance() {
        return new SuggestClassifyDetailedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: restores the saved position and rereads the selected classify from
        // the core, because fields are not kept across recreation.
        if (savedInstanceState != null) {
            checkBoxPosition = savedInstanceState.getInt(CHECKBOXPOSITION_KEY, -1);
            suggestClassify = CoreFactory.getCore(ISuggestCore.class).getSelectedClassify();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        footerView = inflater.inflate(R.layout.layout_suggest_classifylist_detailed_foot, container, false);

        // Date and time views are read again at commit to build the feedback timestamp; their
        // fields are declared further down.
        startDateView = (TextView) footerView.findViewById(R.id.start_date);
        startTimeView = (TextView) footerView.findViewById(R.id.start_time);

        footerView.findViewById(R.id.date_picker_view).setVisibility(View.VISIBLE);
        startDateView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        startDateView.getPaint().setAntiAlias(true);
        startTimeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        startTimeView.getPaint().setAntiAlias(true);
        // Both views start at the current time, formatted with the pattern strings TimeUtils
        // receives here.
        startDateView.setText(TimeUtils.formatTime(System.currentTimeMillis(),
                "year-mon-day"));
        startTimeView.setText(TimeUtils.formatTime(System.currentTimeMillis(),
                "hour"));
        datePickerDialog = new DatePickerDialog();
        // Registers this fragment as listener, so a picked date reaches onDateSet; 1970 and 2020
        // are passed as the picker's year range.
        datePickerDialog.init(this, getActivity(), startDateView, 1970, 2020);

        //建议反馈选择时间点击事件
        footerView.findViewById(R.id.timeView).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The picker gets the current date text and writes the chosen time back
                        // into startTimeView.
                        TimePickerUtils.showTimePicker(getActivity(), startTimeView, startDateView.getText().toString());
                    }
                }
        );


        suggestEditText = (EditText) footerView.findViewById(R.id.edt_suggest);
        textNumView = (TextView) footerView.findViewById(R.id.tv_text_num);
        contactEditText = (EditText) footerView.findViewById(R.id.edt_contact);
        commitButton = (TextView) footerView.findViewById(R.id.txt_commit);

        photoUploadLimitTip = footerView.findViewById(R.id.photo_upload_limit_tip);
        addPhotoView = footerView.findViewById(R.id.iv_add);
        addPhotoView.setOnClickListener(addPhotoClickListener);
        removePhotoView = footerView.findViewById(R.id.iv_remove);
        removePhotoView.setOnClickListener(removePhotoClickListener);
        imageContainer = footerView.findViewById(R.id.rl_image);
        photoPreview = (PressedRecycleImageView) footerView.findViewById(R.id.iv_show);
        photoPreview.setImageResource(R.color.gallery_loading);
        photoPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoPreview.setOnClickListener(previewClickListener);

        // Read again on every view creation, so the classify prefix used at commit follows the
        // core's current selection.
        suggestClassify = CoreFactory.getCore(ISuggestCore.class).getSelectedClassify();
        commitButton.setOnClickListener(commitClickListener);
        suggestEditText.addTextChangedListener(textWatcher);
        // bugReportMode stays false unless the host is a SuggestActivity that sets bugReportEntry.
        if (getActivity() instanceof SuggestActivity) {
            bugReportMode = ((SuggestActivity) getActivity()).bugReportEntry;
        }
        // In bug-report mode the contact field takes plain text and its hint asks for name plus
        // staff number as required; commit enforces that requirement.
        if (bugReportMode) {
            contactEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            contactEditText.setHint("姓名+工号：必填，有机会赢取大奖");
        }
        return footerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a dialog still showing and re-enables commit, so the form is usable after
        // returning from another screen.
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            dialogManager.hideDialog();
            dialogManager.dismissDialog();
        }
        if (commitButton != null) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
        }
    }

    /**
     * 更新字数统计
     */
    private void updateTextCount(int textCount) {
        // The 200 shown here matches the maximum that commit enforces for "other" classifies.
        textNumView.setText(textCount + "/" + 200);
        updateCommitButtonState(textCount);
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCommitButtonState(int textCount) {
        // Only clickability and styling change here; setEnabled is handled by the commit and
        // lifecycle paths.
        if (textCount > 0) {
            commitButton.setTextColor(Color.BLACK);
            commitButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            commitButton.setClickable(true);
        } else {
            commitButton.setTextColor(getResources().getColor(com.ixnofen.R.color.btn_grey_text_color));
            commitButton.setBackgroundResource(com.ixnofen.R.drawable.m_btn_dis_corner);
            commitButton.setClickable(false);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the untrimmed text, so whitespace-only input makes the button clickable even
            // though commit trims it.
            updateTextCount(suggestEditText.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener addPhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            choosePhotos();
        }
    };
    private View.OnClickListener previewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no photo, tapping the preview opens the picker. Otherwise it opens the preview
            // screen at position 0 with request code 3000, whose result replaces photoPaths.
            if (photoPaths.isEmpty()) {
                choosePhotos();
            } else {
                Intent resultIntent = new Intent(getActivity(), PhotoUploadPreviewActivity.class);
                resultIntent.putExtra("params_with_back_nav", true);
                resultIntent.putExtra("params_preview_photos", photoPaths);
                resultIntent.putExtra("params_picture_max_size", MAX_PHOTO_SIZE);
                resultIntent.putExtra("params_preview_position", 0);
                // startActivityFromFragment routes the result to this fragment's onActivityResult
                // instead of only the activity's.
                getActivity().startActivityFromFragment(SuggestClassifyDetailedFragment.this, resultIntent, 3000);
            }
        }
    };
    private View.OnClickListener removePhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears every selected path, not just the previewed one, then shows the add button
            // and the limit tip again.
            photoPaths.clear();
            refreshPhotoPreview(photoPaths);
            photoUploadLimitTip.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };
    private View.OnClickListener commitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Commit stops silently when the network check, the edit text or the activity check
            // fails.
            if (!checkNetToast()) {
                return;
            }
            if (null == suggestEditText) {
                return;
            }
            if (!checkActivityValid()) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            //长度限制
            boolean otherClassify = false;
            // A non-empty superClassify is added as a "#name#" prefix. Length rules apply only
            // when it is "其他问题" or absent. For example, the classify "登录" gives "#登录#" and the
            // text is not length-checked.
            if (suggestClassify != null && suggestClassify.getSuperClassify() != null && suggestClassify.getSuperClassify().length() > 0) {
                String superClassify = suggestClassify.getSuperClassify();
                if (!"其他问题".equals(superClassify)) {
                    otherClassify = false;
                } else {
                    otherClassify = true;
                }
                stringBuilder.append("#").append(superClassify).append("#");
            } else {
                otherClassify = true;
            }

            String s = suggestEditText.getText().toString().trim();
            if (!MLog.isLoggable()) {
                MLog.logInfo(getActivity(), "suggest_txt =" + (s == null ? "null" : s));
            }
            if (!TextUtils.isEmpty(s) && null != s) {
                // Line breaks become spaces so the message stays on one line.
                s = s.replace('\r', ' ').replace('\n', ' ');
            }
            // The builder is non-empty exactly when a classify prefix was appended. Example: with
            // "其他问题" and the text "abcd" (4 chars), the minimum-5 toast shows and commit stops.
            if (!TextUtils.isEmpty(stringBuilder)) {
                if (otherClassify == true) {
                    if (null == s || s.length() < 5) {
                        toast(getString(R.string.str_input_exceed_min, 5));
                        return;
                    } else if (null != s && s.length() > 200) {
                        toast(getString(R.string.str_input_exceed_max, 200));
                        return;
                    }
                }
                //替换掉用来解析的“#”字符
                if (!TextUtils.isEmpty(s) && null != s) {
                    // '#' is the field separator in the built message, so user text may not
                    // contain it.
                    s = s.replace('#', ' ');
                    stringBuilder.append(s);
                }
            } else {
                if (otherClassify == true) {
                    if (null == s || s.length() < 5) {
                        toast(getString(R.string.str_input_exceed_min, 5));
                        return;
                    } else if (null != s && s.length() > 200) {
                        toast(getString(R.string.str_input_exceed_max, 200));
                        return;
                    }
                }
                // s comes from toString().trim(), so it is never null here. With no classify,
                // "a#b" becomes "a b" and forms the whole message.
                s = s.replace('#', ' ');
                stringBuilder.append(s);
            }
            String contactContent = contactEditText.getText().toString().trim();
            //联系方式如果大于50个字符不允许提交
            if (!TextUtils.isEmpty(contactContent) && contactContent.length() < 5) {
                toast(getString(R.string.str_feedback_input_exceed_min, 5));
                return;
            } else if (!TextUtils.isEmpty(contactContent) && contactContent.length() > 50) {
                toast(getString(R.string.str_feedback_input_exceed_max, 50));
                return;
            } else {
                // Bug-report mode also rejects emoji in the text, requires a contact and appends
                // it as "#contact". Example: "#其他问题#app crashes#name 1024".
                if (bugReportMode) {
                    if (ShenquUtils.containsEmoji(s)) {
                        toast("请不要输入emoji表情，避免影响传输");
                        return;
                    }
                    if (TextUtils.isEmpty(contactContent)) {
                        // The dialog manager is created lazily and reused; a second tap while the
                        // prompt is showing does not stack another dialog.
                        if (dialogManager == null) {
                            dialogManager = new DialogManager(getActivity(), false, false);
                        }
                        if (!dialogManager.isDialogShowing()) {
                            dialogManager.showDialog(new TitleMessageClickableOkDialog(
                                    "温馨提示", true, true,
                                    "请填写联系方式", false,
                                    "我知道了", true, true, new OkDialogListener() {
                                        @Override
                                        public void onOk() {
                                            dialogManager.dismissDialog();
                                        }
                                    }));
                        }
                        return;
                    } else {
                        contactContent = contactContent.replace("#", " ");
                        stringBuilder.append("#").append(contactContent);
                    }
                }
            }

            if (!MLog.isLoggable()) {
                MLog.logInfo(getActivity(), "suggest_stringBuilder =" + stringBuilder.toString());
            }

            // Disabled before submitting to block duplicate sends; onSendFeedback re-enables it
            // when the core reports the send.
            if (commitButton != null) {
                commitButton.setEnabled(false);
                commitButton.setClickable(false);
            }
            if (Env.getInstance().isDevEnv()) {
            }

            // Joins the date text and the hour text and adds ":00:00", so an hour of "14" ends in
            // "14:00:00".
            String timeFormat = startDateView.getText().toString() + " " + startTimeView.getText().toString() + ":00:00";

            MLog.logDebug(LOG_TAG, "jdoe-sendFeedback timeFormat = " + timeFormat);
            // Nothing is reported or submitted unless ValidUtils accepts the built timestamp.
            if (ValidUtils.isValidDate(timeFormat)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50206", "0004");

                String logFilePath = "";
                // The normal path sends at most the first photo as a file path; the bug-report
                // path below sends the whole list.
                if (!photoPaths.isEmpty()) {
                    logFilePath = photoPaths.get(0);
                }

                if (bugReportMode) {
                    CoreFactory.getCore(IBugReport.class).submitFeedbackWithTitle(stringBuilder.toString(), timeFormat, photoPaths);
                } else {
                    ((ISuggestCoreEx) CoreFactory.getCore(ISuggestCore.class)).submitFeedback(getActivity(), timeFormat, "", stringBuilder.toString(), SuggestActivity.appId, contactContent, logFilePath);
                }
            }
        }
    };

    /**
     * Core callback after a feedback send: dismisses any dialog and re-enables commit, but only
     * while the activity is valid.
     */
    @CoreEvent(value = ISuggestClient.class)
    public void onSendFeedback() {
        if (checkActivityValid()) {
            if (dialogManager != null && dialogManager.isDialogShowing()) {
                dialogManager.hideDialog();
                dialogManager.dismissDialog();
            }
            if (commitButton != null) {
                commitButton.setEnabled(true);
                commitButton.setClickable(true);
            }
        }
    }

    private void removeKeyInterface() {
        // Unregisters keyInterface from the host and clears it; callers check first that the host
        // is a SuggestActivity, because of the cast.
        if (keyInterface != null && checkActivityValid()) {
            ((SuggestActivity) getActivity()).removeKeyInterface(keyInterface);
            keyInterface = null;
        }
    }


    private DatePickerDialog datePickerDialog;
    private TextView startDateView;
    private TextView startTimeView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Picker result (request 2010): a successful result clears the list, then, with no
            // break, falls through to 2011, which adds the returned array. The picker's selection
            // therefore replaces the old one.
            case 2010:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    //清空photoPaths
                    photoPaths.clear();
                }

            // Reached directly or by fall-through. On its own it appends the returned paths to the
            // existing list; a missing array leaves the list unchanged but still refreshes the
            // view.
            case 2011:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    String[] result = data.getStringArrayExtra("portrait_clip_key");
                    if (null != result)
                        photoPaths.addAll(Arrays.asList(result));
                    refreshPhotoPreview(photoPaths);
                    photoUploadLimitTip.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            case 3000:
                // Preview result (request 3000): the returned list replaces photoPaths, so photos
                // removed in the preview drop out here; a null list leaves it empty.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    List<String> result = data.getStringArrayListExtra("result_preview_photos");
                    photoPaths.clear();
                    if (null != result)
                        photoPaths.addAll(result);
                    refreshPhotoPreview(photoPaths);
                    photoUploadLimitTip.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
        MLog.logDebug(LOG_TAG, "mUploadPhotoPaths:%s", photoPaths);
    }

    /**
     * Shows only the first path. An empty or null list brings back the add button, hides the image
     * container and clears the drawable.
     */
    private void refreshPhotoPreview(List<String> selectedPhotos) {
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            addPhotoView.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
            photoPreview.setImageDrawable(null);
        } else {
            String path = selectedPhotos.get(0);
            // The gallery_loading color fills the view until the image loads.
            ImageLoader.loadImage(photoPreview, path, new ColorDrawable(getResources().getColor(R.color.gallery_loading)));
            addPhotoView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position is saved; the classify is refetched from the core in onCreate.
        outState.putInt(CHECKBOXPOSITION_KEY, checkBoxPosition);
    }

    /**
     * Always uses request 2010 and passes the current photoPaths as the existing selection.
     * Bug-report mode allows up to MULTI_PHOTO_LIMIT photos and normal mode SINGLE_PHOTO_LIMIT.
     */
    private void choosePhotos() {
        if (bugReportMode) {
            PhotoUtils.openPictureTakerFull(null, this, 2010, 3, 1, photoPaths, MULTI_PHOTO_LIMIT, MAX_PHOTO_SIZE);
        } else {
            PhotoUtils.openPictureTakerFull(null, this, 2010, 3, 1, photoPaths, SINGLE_PHOTO_LIMIT, MAX_PHOTO_SIZE);
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof SuggestActivity) {
            removeKeyInterface();
        }
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            dialogManager.hideDialog();
            dialogManager.dismissDialog();
        }
        if (commitButton != null) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
        }
        super.onDestroyView();
    }

    /**
     * Boxed Boolean that is unboxed in each if; it is assigned only in onCreateView.
     */
    private Boolean bugReportMode = false;

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Date currentTime = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentTime);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (year > nowYear || (year == nowYear && month > nowMonth) || (year == nowYear && month == nowMonth && day > nowDay)) {
            toast(R.string.str_set_invalid_date);
            return;//如果年月日大于当前月日年则不可以选此日期
        }
        String tempMonth;
        String tempDay;
        // Zero-pads to two digits, so month 3 and day 7 become "03" and "07", matching the
        // year-month-day text the timestamp is built from.
        if (month < 10)
            tempMonth = "0" + month;
        else
            tempMonth = "" + month;
        if (day < 10)
            tempDay = "0" + day;
        else
            tempDay = "" + day;
        startDateView.setText(year + "-" + tempMonth + "-" + tempDay);
    }
}
