/*
 * Lets the signed-in user edit their profile: avatar, nickname, gender, birthday, hometown and a
 * personal note. onCreate loads the cached current user and asks the user core for fresh details,
 * and onRequestDetailUserInfo fills the views from the first matching reply. Gender and photo
 * choices come back as event-bus events from dialog fragments, the birthday through onDateSet, and
 * hometown and images through onActivityResult. Each change writes the shared userInfo object and
 * calls modifyUserInfo. The save button's tag links a save click to the onRequestEditUser reply,
 * so only a successful save started from that button closes the screen.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.memoryrecycle.views.YYEditText;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.UserUtils;
import com.yy.mobile.ui.utils.YYImageUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.ui.widget.SelectProvinceCityActivity;
import com.yy.mobile.ui.widget.datetimepicker.DatePickerDialog;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.provincecity.ProvinceCityUtils;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.im.event.UpdatePortraitEventArgs;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.user.Gender;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * 编辑个人信息
 */
public class EditProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = EditProfileActivity.class.getSimpleName();
    /**
     * Intent extra key for the target uid; start() writes it and onCreate reads it.
     */
    public static final String EXTRA_UID = "UID_KEY";
    /**
     * Request codes let onActivityResult tell gallery picks, camera captures and crops apart; the
     * storage code is matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PICK_IMAGE = 90;
    public static final int REQUEST_CAPTURE_IMAGE = 91;
    public static final int REQUEST_CROP_IMAGE = 92;
    public static final int REQUEST_PERMISSION_STORAGE = 101;
    /**
     * Limit in weighted units from getWeightedLength, not in characters: 150 allows 300 ASCII
     * characters or 150 CJK ones.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 150;

    @BindView(value = R.id.iv_back)
    YYImageView iv_back;
    @BindView(value = R.id.tv_save)
    YYTextView tv_save;
    @BindView(value = R.id.civ_head)
    RecycleImageView civ_head;
    @BindView(value = R.id.et_nickname)
    YYEditText et_nickname;
    @BindView(value = R.id.tv_sex)
    YYTextView tv_sex;
    @BindView(value = R.id.ll_birthday)
    YYLinearLayout ll_birthday;
    @BindView(value = R.id.tv_birthday)
    YYTextView tv_birthday;
    @BindView(value = R.id.tv_home)
    YYTextView tv_home;
    @BindView(value = R.id.et_personal_note)
    YYEditText et_personal_note;
    @BindView(value = R.id.tv_limit)
    YYTextView tv_limit;
    @BindString(value = R.string.str_male)
    String str_male;
    @BindString(value = R.string.str_female)
    String str_female;

    /**
     * Profile being edited; every edit path changes this same object before passing it to
     * modifyUserInfo, and detail and cache lookups replace it.
     */
    private UserInfo userInfo;
    /**
     * Name of the camera output file; it is set when capture starts and read back in
     * onActivityResult to locate the photo, so it must hold until the camera returns.
     */
    private String photoFileName;

    /**
     * Counts accepted detail replies so that only the first one for uid fills the views; later
     * replies would otherwise overwrite text the user has typed.
     */
    private int detailLoadCount = 0;
    private long uid;

    /**
     * Convenience launcher; onCreate replaces the passed uid with the logged-in user's id when
     * someone is logged in.
     */
    public static void start(Activity activity, long uid) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        NavigationUtils.startIntent(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the nickname field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // Falls back to -1 when the extra is absent; this value is kept only if no user is logged
        // in, and in that case userInfo stays null and the activity finishes below.
        uid = getIntent().getLongExtra(EXTRA_UID, -1L);
        if (isLogined()) {
            uid = LoginUtil.getCurrentUserId();
            userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        }
        // With no cached current user there is nothing to edit, so the screen closes before any
        // subscription or listener is set up.
        if (userInfo == null) {
            finish();
            return;
        }

        // Only warns; the detail request below still goes out and the cached userInfo stays
        // editable.
        if (!isNetworkAvailable()) {
            checkNetToast();

        }
        //请求当前的用户信息
        CoreManager.getUserCore().requestDetailUserInfo(uid, false);

        // A gender picked in the dialog is applied and saved at once, without waiting for the save
        // button; the save tag stays 0, so the edit reply does not close the screen.
        EventBus.getDefault().toObservable(GenderSelectDialogFragment.GenderSelectDialogFragmentEvent.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GenderSelectDialogFragment.GenderSelectDialogFragmentEvent>() {
                    @Override
                    public void accept(@NonNull GenderSelectDialogFragment.GenderSelectDialogFragmentEvent event) throws Exception {
                        userInfo.gender = event.gender;
                        tv_sex.setText(event.gender == Gender.Male ? str_male : str_female);
                        CoreManager.getUserCore().modifyUserInfo(userInfo);
                    }
                });

        EventBus.getDefault().toObservable(PhotoSelectDialogFragment.PhotoSelectDialogFragmentEvent.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhotoSelectDialogFragment.PhotoSelectDialogFragmentEvent>() {
                    @Override
                    public void accept(@NonNull PhotoSelectDialogFragment.PhotoSelectDialogFragmentEvent event) throws Exception {
                        // Type 1 opens the gallery and type 0 the camera; any other value is
                        // ignored.
                        switch (event.type) {
                            case 1:
                                pickImageFromGallery();
                                break;
                            case 0:
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The name is kept in photoFileName because the capture result is
                                // found by this file, not by the returned intent; the timestamp
                                // keeps successive captures apart.
                                photoFileName = "CAMERA_PREFIX" + System.currentTimeMillis() + ".jpg";
                                File f = BitmapFileUtils.getPhotoFile(EditProfileActivity.this, photoFileName);
                                // Removes any file already at that path, so a leftover image
                                // cannot pass for the new capture.
                                f.delete();
                                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                                // Launching can throw, for example when no app handles image
                                // capture; the failure is only logged.
                                try {
                                    startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
                                } catch (Exception e) {
                                    Logger2.error(this, "takePotoFromCamera fail, %s", e);
                                }
                                break;
                        }
                    }
                });
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        // The birthday picker is attached to the birthday row and limited to the years 1900 to
        // 2050; picks come back through onDateSet.
        datePickerDialog.setup(this, ll_birthday, 1900, 2050);
        // Tag 0 means no pending save from the save button; onClick sets 1, and onRequestEditUser
        // reads it and resets it.
        tv_save.setTag(0);
        // The nickname limit counts raw chars: 20 UTF-16 units, so an emoji made of a surrogate
        // pair uses two.
        et_nickname.setFilters(new InputFilter[]{new LengthFilter(20)});
        et_personal_note.addTextChangedListener(new TextWatcher() {
            private int selectionEndInt;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value;
                // The counter refresh runs on every change, including the setText below, which
                // re-enters this method with text already within the limit.
                tv_limit.setText(getWeightedLength(et_personal_note.getText()) + "/" + MAX_DESCRIPTION_LENGTH);
                // Text over the weighted limit is cut from the end one char at a time; for
                // example, 152 CJK characters lose two to reach 150.
                if (getWeightedLength(s.toString()) > MAX_DESCRIPTION_LENGTH) {
                    // The caret position is saved before setText resets it, then restored and
                    // clamped to the shorter text's length.
                    selectionEndInt = Selection.getSelectionEnd(s);
                    value = s.toString();
                    while (getWeightedLength(value) > MAX_DESCRIPTION_LENGTH) {
                        value = value.substring(0, value.length() - 1);
                    }
                    et_personal_note.setText(value);
                    Editable editable = et_personal_note.getText();
                    int len = editable.length();
                    int sel = selectionEndInt;
                    if (sel > len) {
                        sel = len;
                    }
                    Selection.setSelection(editable, sel);
                }
            }
        });
        detailLoadCount = 0;
    }

    /**
     * Weighs text for the note limit: chars 1 to 126 count 0.5 and every other char, including 0
     * and 127, counts 1. The sum is rounded with Math.round, so "abc" gives 1.5 and then 2, and
     * "ab中" gives 2.0 and then 2.
     */
    private long getWeightedLength(CharSequence text) {
        double count = 0;
        for (int i = 0; i < text.length(); i++) {
            char temp = text.charAt(i);
            if ((temp > 0) && (temp < 127)) {
                count += 0.5;
            } else {
                //中文等非ASCII字符计算为1
                count++;
            }
        }
        return Math.round(count);
    }

    /**
     * InputFilter that caps the edited text at mMaxLength chars; unlike getWeightedLength it
     * counts every char as one, and it shows a toast whenever input is cut.
     */
    public class LengthFilter implements InputFilter {
        private int mMaxLength;

        public LengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence out = null;
            // Length the field will have outside the range being replaced: with 18 chars and a
            // 2-char selection being replaced, destCount is 16.
            int destCount = dest.length() - (dend - dstart);
            int sourceCount = end - start;
            int remain = mMaxLength - destCount;
            // The field is already full, so the whole insertion is rejected by returning an empty
            // string.
            if (remain <= 0) {
                toast("已超出最大字数限制");
                out = "";
            } else if (remain >= sourceCount) {
                out = null;
            } else {
                // Partial fit: with a maximum of 20, destCount 18 and source "abcd" starting at 0,
                // remain is 2 and keep is 2, so "ab" is inserted.
                int keep = start + remain;
                toast("已超出最大字数限制");
                // 不截断代理对
                if (keep > 0 && Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
                    out = "";
                } else {
                    out = source.subSequence(start, keep);
                }
            }

            return out;
        }
    }


    /**
     * Click handler for the back, save, avatar, gender and hometown rows; only save checks input
     * and writes it, and the other rows open dialogs or screens whose results arrive through the
     * event subscriptions or onActivityResult.
     */
    @OnClick({R.id.ll_back, R.id.tv_save, R.id.civ_head, R.id.ll_sex, R.id.ll_home})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                // The nickname and note are trimmed before they are checked and stored.
                String nickName = et_nickname.getText().toString().trim();
                if (ValidUtils.isEmpty(nickName)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // 昵称有敏感词
                    if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(nickName)) {
                        Logger2.info("containHighSensitiveWord", nickName);
                        toast(com.ixnofen.R.string.str_forbid_save_with_sensitive_word);
                        return;
                    }
                    String des = et_personal_note.getText().toString().trim();
                    if (!Logger2.isDebug()) {
                        Logger2.debug(this, "zs-- ResultNewIntent " + des);
                    }
                    //介绍有敏感词
                    if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(des)) {
                        Logger2.info("containHighSensitiveWord", des);
                        toast(com.ixnofen.R.string.str_forbid_save_with_sensitive_word);
                        return;
                    }
                    // The fields are written only after both checks pass, so a rejected save never
                    // reaches modifyUserInfo.
                    userInfo.nickName = nickName;
                    userInfo.description = des;
                    CoreManager.getUserCore().modifyUserInfo(userInfo);
                    // Tag 1 is set only when the network is available, so an offline save never
                    // closes the screen through onRequestEditUser.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        tv_save.setTag(1);
                    }
                }
                break;
            case R.id.civ_head:
                PhotoSelectDialogFragment photoSelectDialogFragment = new PhotoSelectDialogFragment();
                photoSelectDialogFragment.show(getFragmentManager(), PhotoSelectDialogFragment.class.getSimpleName());
                break;
            case R.id.ll_sex:
                GenderSelectDialogFragment genderSelectDialogFragment = new GenderSelectDialogFragment();
                genderSelectDialogFragment.show(getFragmentManager(), GenderSelectDialogFragment.class.getSimpleName());
                break;
            case R.id.ll_home:
                Intent intent = new Intent();
                intent.setClass(this, SelectProvinceCityActivity.class);
                // Request code 0 is not checked later; onActivityResult recognises the province
                // picker by its result code 1 instead.
                startActivityForResult(intent, 0);
                break;
        }
    }


    /**
     * Reply to modifyUserInfo from any edit path. Code 0 means success, and the screen closes only
     * if the save button set tag 1; the tag is reset to 0 on every reply, success or failure.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestEditUser(int code) {
        if (code == 0) {
            if ((int) tv_save.getTag() == 1) {
                finish();
            }
        } else {
            toast("保存失败!");
        }
        tv_save.setTag(0);
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(final long requestUserId, final UserInfo info, final boolean isLocalData, final CoreError error) {
        if (info != null) {
            if (requestUserId == uid && detailLoadCount == 0) {
                detailLoadCount++;
                Logger2.info(this, "onRequestDetailUserInfo() : " + info + " isLocalData = " + isLocalData);
                userInfo = info;

                LastLoginAccountInfo lastLoginInfo = AuthCoreImpl.getInstance().getLastLoginAccount();

                // When the fetched icon URL differs from the saved last-login icon, the saved
                // record is updated. With iconIndex 0 it takes that URL directly; with any other
                // index it takes FaceHelper.getFaceUrl with an empty base. A new
                // LastLoginAccountInfo built from the record is then saved.
                if (lastLoginInfo != null && userInfo.iconUrl_100_100 != null && !userInfo
                        .iconUrl_100_100.equals(lastLoginInfo.iconUrl)) {
                    if (info.iconIndex == 0) {
                        lastLoginInfo.iconUrl = info.iconUrl_100_100;
                    } else {
                        lastLoginInfo.iconUrl = FaceHelper.getFaceUrl("", info.iconIndex);
                    }
                    AuthCoreImpl.getInstance().saveLastLoginAccount(new LastLoginAccountInfo(lastLoginInfo));
                }

                FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType
                        .FriendFace, civ_head, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                // An empty nickname or note leaves the field as it is rather than clearing it.
                if (!TextUtils.isEmpty(info.nickName)) {
                    et_nickname.setText(info.nickName);
                }

                // Any gender other than Male is shown with the second label.
                tv_sex.setText(info.gender == Gender.Male ? "男" : "女");

                // The birthday is a yyyyMMdd integer as written by onDateSet; 0 or less means
                // unset, and the label is left alone.
                if (info.birthday > 0) {
                    tv_birthday.setText(UserUtils.formatDateNumber(info.birthday));
                }

                // Province and city names are shown only for area 156, the value onActivityResult
                // writes when a hometown is chosen; other areas show the choose-hometown prompt.
                // With area 156, a negative province or city leaves the label untouched.
                if (info.area == 156) {
                    if (info.province >= 0 && info.city >= 0) {
                        tv_home.setText(ProvinceCityUtils.getInstance(this).getProvinceName(info.province) + " " + ProvinceCityUtils.getInstance(this).getCityName(info.province, info.city));
                    }
                } else {
                    tv_home.setText("请选择家乡");
                }
                if (!TextUtils.isEmpty(info.description)) {
                    et_personal_note.setText(info.description);
                    tv_limit.setText(getWeightedLength(et_personal_note.getText()) + "/" + MAX_DESCRIPTION_LENGTH);
                }
            } else {
                Logger2.info(this, "onRequestDetailUserInfo() : uid not matches.");
            }
        }
    }

    /**
     * Closes the editor when the auth core reports the password-change kick-off.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onModifyPwdKickOff() {
        finish();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Date nowDate = new Date();
        Calendar nowCal = new GregorianCalendar();
        nowCal.setTime(nowDate);
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.MONTH) + 1;
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
        if (year > nowYear
                || (year == nowYear && month > nowMonth)
                || (year == nowYear && month == nowMonth && day > nowDay)) {
            Toast.makeText(getContext(), R.string.str_set_invalid_date, Toast.LENGTH_SHORT).show();
        } else {
            if (userInfo != null) {
                try {
                    // Zero-padding builds a yyyyMMdd integer: 1995, 3 and 7 become "19950307" and
                    // then 19950307. The date is saved at once, and the label is updated only if
                    // parsing and the save call do not throw.
                    String monthStr = month < 10 ? "0" + month : "" + month;
                    String dayStr = day < 10 ? "0" + day : "" + day;
                    userInfo.birthday = Integer.parseInt(year + monthStr + dayStr);
                    CoreManager.getUserCore().modifyUserInfo(userInfo);
                    tv_birthday.setText(UserUtils.buildDateString(year, monthStr, dayStr));
                } catch (Throwable t) {
                    Logger2.error(this, t);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            // resultCode is not checked here; only an image file at the saved path leads on to
            // cropping.
            if (REQUEST_CAPTURE_IMAGE == requestCode) {
                File imageFile = BitmapFileUtils.getPhotoFile(this, photoFileName);
                Logger2.debug(this, "PictureTaskerAct.onActivityResult, file = " + imageFile);
                if (YYImageUtils.isImageFile(imageFile)) {
                    Logger2.debug(this, "PictureTaskerAct.onActivityResult, file is image");
                    UCropActivity.startForResult(this, imageFile.getPath(), REQUEST_CROP_IMAGE);
                }
            }
        } else if (userInfo != null) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (requestCode == REQUEST_PICK_IMAGE) {
                        String path = BitmapFileUtils.getPathFromUri(this, data.getData());
                        if (path != null) {
                            // Both gallery picks and camera captures go through UCropActivity,
                            // whose output comes back with REQUEST_CROP_IMAGE.
                            UCropActivity.startForResult(this, path, REQUEST_CROP_IMAGE);
                        }
                    } else if (requestCode == REQUEST_CROP_IMAGE) {
                        // Path of the cropped image; onUploadPortrait deletes this file after the
                        // upload, and it is also deleted here when offline.
                        String imagePath = data.getStringExtra("UCropActivity_output_temp");
                        if (!StringUtils3.isEmpty(imagePath)) {
                            if (isNetworkAvailable()) {
                                // The progress dialog stays up until onUploadPortrait dismisses
                                // it.
                                getLinkDialogManager().showCustomDialog(
                                        new ProgressDialog(getString(R.string.str_profile_upload_icon), false, false,
                                                new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {

                                                    }
                                                }));

                                CoreManager.getUserCore().uploadPortraitFromPath(imagePath, userInfo);
                            } else {
                                BitmapFileUtils.deleteFile(imagePath);
                                checkNetToast();
                            }
                        }
                    }
                    break;
                // Result code 1 comes from the hometown picker whatever the request code; it
                // stores area 156 with the province and city ids, 0 if missing, and saves at once.
                case 1:
                    userInfo.area = 156;
                    userInfo.province = data.getIntExtra("selected_province_int", 0);
                    userInfo.city = data.getIntExtra("selected_city_int", 0);
                    String province = data.getStringExtra("selected_province_str");
                    String city = data.getStringExtra("selected_city_str");
                    tv_home.setText(province + " " + city);
                    CoreManager.getUserCore().modifyUserInfo(userInfo);
                    break;
            }
        }
    }

    /**
     * Opens the gallery picker for any image type; the chosen Uri comes back with
     * REQUEST_PICK_IMAGE.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
                                           @android.support.annotation.NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE: {
                // Opens the gallery only when the first entry in the result was granted; other
                // request codes go to the base class.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @CoreEvent(value = IUserClient.class)
    public void onUploadPortrait(String tempFile, Map<String, String> response, RequestError error) {
        getLinkDialogManager().dismissDialog();
        if (error != null) {
            Logger2.info(this, "on onUploadPortrait error =" + error);
            Toast.makeText(this, R.string.str_upload_portrait_failed, Toast.LENGTH_SHORT).show();
        } else {
            Logger2.info(this, "on onUploadPortrait response icons =" + response);
            if (userInfo != null) {
                userInfo.iconUrl_100_100 = response.get("100*100");
                EventBus.getDefault().post(new UpdatePortraitEventArgs(LoginUtil.getCurrentUserId(), response));
                Account account = HostStore.INSTANCE.getState().getCurrentAccount();
                if (account != null) {
                    Account.Builder builder = new Account.Builder(account);
                    builder.setIconUrl(userInfo.iconUrl_100_100);
                    HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
                }

                LastLoginAccountInfo lastLoginInfo = AuthCoreImpl.getInstance().getLastLoginAccount();
                if (lastLoginInfo != null) {
                    lastLoginInfo.iconUrl = userInfo.iconUrl_100_100;
                    AuthCoreImpl.getInstance().saveLastLoginAccount(lastLoginInfo);

                    // userInfo is reloaded from the user cache for the current user before the
                    // avatar view is refreshed, so the profile saved below is the cached object
                    // rather than the edited one.
                    userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(LoginUtil.getCurrentUserId());
                    FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType
                            .FriendFace, civ_head, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                }
                CoreManager.getUserCore().modifyUserInfo(userInfo);
            }
            Toast.makeText(this, R.string.str_upload_portrait_success, Toast.LENGTH_SHORT).show();
        }
        BitmapFileUtils.deleteFile(tempFile);
    }

    /**
     * Thin wrapper over the base activity's dialog manager, used to show and dismiss the upload
     * progress dialog.
     */
    private DialogLinkManager getLinkDialogManager() {
        return getDialogLinkManager();
    }

}
