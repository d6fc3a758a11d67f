/*
 * Edits the user's own profile: avatar, nickname, gender, birthday, signature, hobbies, school and
 * area. When auto login is enabled, tapping a row opens a ButtonItem popup, a birthday picker, or
 * a separate editing activity started for a result. Returned values are written to the text views
 * and passed to PersonalInfoPresenter through its update methods. onCreate asks the presenter to
 * load the page with loadPageInfo, and the presenter fills the screen through the interface
 * methods such as showPersonalInfo and showLocationInfo. A new avatar comes back from the photo
 * picker under request code 2010 or 2011 as a clipped file path and is uploaded behind a progress
 * dialog that hideUploadProgress dismisses.
 */
package com.yy.peiwan.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DLCacheManager;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.InputTextActivity;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.TimeOutProgressDialog;
import com.yy.peiwan.baseui.widget.view.GradeView;
import com.yy.peiwan.profile.presenter.PersonalInfoPresenter;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.util.SpannableBuilder;
import com.yy.peiwan.util.UserUtils;
import com.yy.mobile.ui.widget.SelectProvinceCityActivity;
import com.yy.peiwan.widget.timepickview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 个人资料编辑页面。
 */
public class PersonalInfoActivity extends BaseMvpActivity
        implements View.OnClickListener,IPersonalInfoActivity
{


    private static final String TAG = "PersonalInfoActivity";

    ActionBar titleBar;

    private ImageView avatarIv;
    private TextView nickTv;
    private TextView genderTv;
    private TextView ageTv;
    private TextView signatureTv;
    private TextView avatarTipsTv;
    private TextView interestTv;
    private TextView schoolTv;
    private TextView localTv;

    private View avatarItem;
    private View nickItem;
    private View genderItem;
    private View ageItem;
    private View signatureItem;
    private View interestItem;
    private View schoolItem;
    private View localItem;

    private GradeView gradeView;

    private RelativeLayout picExampleLayout;

    /**
     * Shown just before an avatar upload starts and dismissed by hideUploadProgress.
     */
    private TimeOutProgressDialog progressDialog;
    /**
     * Stays null until the first time the screen resumes without a network; after that it holds
     * the view inflated from the ViewStub.
     */
    private View noNetworkView;

    /**
     * Built once in onCreate and reused each time the avatar or gender popup opens.
     */
    private List<ButtonItem> avatarButtons;
    private List<ButtonItem> genderButtons;



    @Override
    protected BasePresenter createPresenter() {
        return createInfoPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_info);

        titleBar = (ActionBar) findViewById(R.id.title_bar);
        // Clicks on the title bar come to onClick, where the left view closes the screen.
        titleBar.setOnTitleClickListener(this);

        progressDialog = new TimeOutProgressDialog(this,getString(R.string.str_profile_upload_icon),10000);


        ageTv = (TextView) findView(com.yy.core.R.id.age_tv);
        avatarIv = (ImageView) findViewById(R.id.user_avatar);

        nickTv = (TextView) findViewById(R.id.user_nick);
        genderTv = (TextView) findViewById(R.id.user_gender);

        signatureTv = (TextView) findViewById(R.id.signature_tv);
        avatarTipsTv = (TextView) findViewById(R.id.avatar_tips_iv);


        avatarItem = findViewById(R.id.avatar_item);
        nickItem = findViewById(R.id.nick_item);
        genderItem = findViewById(R.id.gender_item);
        ageItem = findView(R.id.age_item);
        gradeView = (GradeView) findView(R.id.grade_view);

        signatureItem = findView(R.id.signature_item);
        interestItem = findViewById(R.id.interest_item);
        schoolItem = findViewById(R.id.school_item);
        schoolTv = (TextView) findViewById(R.id.school_tv);

        localItem = findViewById(R.id.loacl_item);
        localTv = (TextView) findViewById(R.id.loacl_tv);


        interestTv = (TextView) findViewById(R.id.interest_tv);

        picExampleLayout = (RelativeLayout) findViewById(R.id.pic_example_rl);

        avatarItem.setOnClickListener(this);
        nickItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        ageItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        interestItem.setOnClickListener(this);
        schoolItem.setOnClickListener(this);
        localItem.setOnClickListener(this);
        picExampleLayout.setOnClickListener(this);

        // The popup options are built before any row can be clicked, because onClick passes these
        // lists straight to the dialog manager.
        initAvatarOptions();
        initGenderOptions();

        // The avatar URL from the launching intent is set before loadPageInfo runs.
        if (getIntent() != null) {
            ((PersonalInfoPresenter) presenter).setAvatarUrl(getIntent().getStringExtra("extra_avatar_url"));
        }

        ((PersonalInfoPresenter) presenter).loadPageInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the screen after connectivity changes updates
        // the no-network view.
        updateNetworkState(NetworkUtils.isNetworkAvailable(getContext()));
    }

    @Override
    public void onClick(View v) {
        // Without auto login, no row opens an editor; only the back view still works, through the
        // outer else branch.
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            if (v == avatarItem) {
                // The avatar and gender dialogs open only when isKickedOff() returns false.
                if (!AuthCore.getInstance().isKickedOff()) {
                    // The avatar popup has no title; its options are the local-picture and camera
                    // buttons from initAvatarOptions.
                    getDialogManager().showCommonPopupDialog(null, avatarButtons, getString(com.yy.core.R.string.str_cancel));
                }
            } else if (v == nickItem) {
                // Nickname editor, started with request code 0: it is prefilled with the current
                // text, limited to 20 characters and 1 line, and tagged "NICKNAME". The value it
                // returns is handled by result code in handleInputResult.
                Intent intent = new Intent();
                intent.putExtra("key_set_title",
                        getString(R.string.str_title_input_nickname));
                intent.putExtra("key_set_single_line", false);
                intent.putExtra("key_set_max_text_num", 20);
                intent.putExtra("key_set_lines", 1);
                intent.putExtra("key_set_text", nickTv.getText().toString());
                intent.putExtra("key_set_only_sign", "NICKNAME");
                intent.setClass(this, InputTextActivity.class);
                startActivityForResult(intent, 0);
            } else if (v == genderItem) {
                if (!AuthCore.getInstance().isKickedOff()) {
                    getDialogManager().showCommonPopupDialog("选择性别", genderButtons, getString(com.yy.core.R.string.str_cancel));
                }
            } else if (v == ageItem) {
                showBirthdayPicker();
            } else if (v == signatureItem) {
                Intent intent = new Intent();
                intent.putExtra("key_set_title",
                        getString(R.string.str_title_input_sinature));
                intent.putExtra("key_set_single_line", false);
                intent.putExtra("key_set_max_text_num", 20);
                intent.putExtra("key_set_lines", 1);
                intent.putExtra("key_set_text", signatureTv.getText().toString());
                intent.putExtra("key_set_only_sign", "SIGNATURE");
                intent.setClass(this, InputTextActivity.class);
                // Signature editor, started with request code 1, with the same limits as the
                // nickname editor and tagged "SIGNATURE".
                startActivityForResult(intent, 1);
            } else if (v == titleBar.getLeftView()) {
                finish();
            } else if(v==interestItem){
                Intent intent = new Intent();
                intent.setClass(this, HobbySelectActivity.class);
                // The hobby picker is started with request code 2; its result is read from the
                // "HOBBY_STRING" extra.
                startActivityForResult(intent, 2);
            }else if(v==schoolItem){
                // An empty school field is passed to the editor as "" instead of null.
                String schoolstr=schoolTv.getText()==null?"":schoolTv.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("key_set_title",
                        getString(R.string.str_title_input_school));
                intent.putExtra("key_set_single_line", false);
                intent.putExtra("key_set_max_text_num", 20);
                intent.putExtra("key_set_lines", 1);
                intent.putExtra("key_set_text", schoolstr);
                intent.putExtra("key_set_only_sign", "SCHOOL");
                intent.setClass(this, InputTextActivity.class);
                startActivityForResult(intent, 3);
            }else if(v==localItem){
                Intent intent = new Intent();
                intent.setClass(this, SelectProvinceCityActivity.class);
                // The province and city picker is started with request code 4; its result carries
                // separate province and city extras.
                startActivityForResult(intent, 4);

            } else if (v == picExampleLayout && !FP.isEmpty(((PersonalInfoPresenter) presenter).getPicExampleUrl())) {
                NavigationUtils.toPhotoDisplay(getContext(), ((PersonalInfoPresenter) presenter).getPicExampleUrl());
                HiidoStatisticCore.getInstance().reportStringValue("0202", "0001");
            }

        } else if (v == titleBar.getLeftView()) {
            finish();
        }
    }

    private void updateNetworkState(boolean available) {
        if (available) {
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }
        } else {
            if (noNetworkView == null) {
                // ViewStub.inflate removes the stub from the hierarchy, so the inflated view is
                // cached here; a second lookup by this id would not find the stub.
                noNetworkView = ((ViewStub) findViewById(R.id.no_network)).inflate();
            }

            noNetworkView.setVisibility(View.VISIBLE);
        }
    }




    private void initAvatarOptions() {
        // The local-picture option uses request code 2010 and the camera option uses 2011;
        // onActivityResult treats both codes as a new avatar.
        avatarButtons = new ArrayList(2);
        avatarButtons.add(new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                MLog.info(this,"takePhoto ");
                PhotoUtils.pickPhoto(PersonalInfoActivity.this, 2010, 2, 4);
            }
        }));

        avatarButtons.add(new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                PhotoUtils.pickPhoto(PersonalInfoActivity.this, 2011, 1, 4);

            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Runs before the RESULT_OK check because the editors answer with result codes 2 to 6, not
        // RESULT_OK (-1); after the check those results would be dropped.
        handleInputResult(requestCode,resultCode,data);

        if (Activity.RESULT_OK != resultCode) {
            MLog.info(TAG, "return is not ok,resultCode=%d", resultCode);
            return;
        }

        // Only the avatar picker's request codes reach this block; the clipped image path arrives
        // in the "portrait_clip_key" extra.
        if (data != null
                && (requestCode == 2010 || requestCode == 2011)) {

            String clipPath = data.getStringExtra("portrait_clip_key");

            // When offline, the clipped file is deleted and no upload starts, so no progress
            // dialog is left waiting.
            if(!isNetworkAvailable2()){
                DLCacheManager.deleteFile(clipPath);
                checkNetwork();
                return;
            }


            if (clipPath != null) {
                // A null path is skipped silently, while a blank path logs a warning; only a
                // non-blank path is uploaded.
                if (!StringUtils.isBlank(clipPath)) {
                    progressDialog.show2();
                    ((PersonalInfoPresenter) presenter).uploadAvatar(clipPath);
                    MLog.info(this,"clipPath=%s",clipPath);
                } else {
                    MLog.warn(this,"lcy no portrait picture info.");
                }
            }
        }

    }

    // the editing screens report which field was edited through the result code
    private void handleInputResult(int requestCode, int resultCode, Intent data){

        // Every branch reads extras, so a result without data changes nothing.
        if(null==data) return;

        // The result code chooses the field: 2 nickname, 3 school, 4 signature, 5 area, 6 hobbies;
        // the request code is not used here.
        switch (resultCode) {
            case 2:
                String nickStr = data.getStringExtra("result_input_text");
                nickTv.setText(nickStr);
                ((PersonalInfoPresenter) presenter).updateNickName(nickStr);
                break;
            case 3:
                String schoolstr = data.getStringExtra("result_input_text");
                schoolTv.setText(schoolstr);
                ((PersonalInfoPresenter) presenter).updateSchool(schoolstr);
                break;
            case 4:
                String sigStr = data.getStringExtra("result_input_text");
                signatureTv.setText(sigStr);
                ((PersonalInfoPresenter) presenter).updateSignature(sigStr);
                // Switches from the hint styling that showLocationInfo applies to an empty
                // signature to the normal text colour.
                signatureTv.setTextColor(getResources().getColor(R.color.primary_tv_color));
                break;
            case 5:
                String provincestr = data.getStringExtra("selected_province_str");
                String citystr = data.getStringExtra("selected_city_str");
                // Province and city are joined with one space; for example "P" and "C" become "P
                // C", which is both shown and sent to the presenter.
                localTv.setText(provincestr+' '+citystr);
                ((PersonalInfoPresenter) presenter).updateArea(provincestr+' '+citystr);
                break;
            case 6:
                String InterestStr = data.getStringExtra("HOBBY_STRING");
                // A missing hobby extra is stored and shown as an empty string, not null.
                if(InterestStr==null)InterestStr="";
                interestTv.setText(InterestStr);
                ((PersonalInfoPresenter) presenter).updateHobby(InterestStr);
            default:
                break;
        }


    }


    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        finish();
    }



    private void initGenderOptions() {
        //性别选择
        genderButtons = new ArrayList(2);
        genderButtons.add(new ButtonItem(getString(R.string.str_gender_male), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                MLog.info(this,"select male ","");
                ((PersonalInfoPresenter) presenter).updateSex(PersonalInfoActivity.this.getString(R.string.str_gender_male));
                genderTv.setText(PersonalInfoActivity.this.getString(R.string.str_gender_male));
            }
        }));

        genderButtons.add(new ButtonItem(getString(R.string.str_gender_female), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                MLog.info(this,"select female ","");
                ((PersonalInfoPresenter) presenter).updateSex(PersonalInfoActivity.this.getString(R.string.str_gender_female));
                genderTv.setText(PersonalInfoActivity.this.getString(R.string.str_gender_female));
            }
        }));
    }

    private void showBirthdayPicker(){
        Calendar calendar= new GregorianCalendar();
        TimePopupWindow popupWindow=new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The selectable years run from 1930 through the current year, taken from a
        // GregorianCalendar built at call time.
        popupWindow.setYearRange(1930,calendar.get(Calendar.YEAR));
        popupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The same formatted date string is displayed and sent to the presenter.
                ageTv.setText(UserUtils.formatDate(date));
                ((PersonalInfoPresenter) presenter).updateBirthday(UserUtils.formatDate(date));
            }
        });

        Date defaultDate=new Date();
        // Date.setTime treats the presenter's birthday as milliseconds since the epoch; a value of
        // 0 preselects the epoch's start date.
        defaultDate.setTime(((PersonalInfoPresenter) presenter).getBirthday());
        popupWindow.showAtLocation(ageTv, Gravity.BOTTOM,0,0,defaultDate);

    }


    protected PersonalInfoPresenter createInfoPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    public void showPersonalInfo(String sexStr, String ageStr, String constellation,String hobbyStr,String local,int age) {
        ageTv.setText(ageStr);


        interestTv.setText(hobbyStr);
        genderTv.setText(sexStr);


        localTv.setText(local);

    }

    @Override
    public void showLocationInfo(String headUrl, String nickName, String usIntro,int status) {
        // An empty intro shows a grey hint; a non-empty one is shown in the primary text colour.
        if(TextUtils.isEmpty(usIntro)){

            signatureTv.setHint("留下点什么吧~");
            signatureTv.setHintTextColor(getResources().getColor(R.color.color_cccccc));
        }
        else{
            signatureTv.setText(usIntro);
            signatureTv.setTextColor(getResources().getColor(R.color.primary_tv_color));
        }

        MLog.info(TAG,"updateYYui picurl="+(headUrl !=null?headUrl:"null"));
        ImageManager.getInstance().loadImageCached(headUrl, avatarIv,
                com.yy.core.R.drawable.head_icon_inloading, com.yy.core.R.drawable.default_portrait, true);
        // The avatar tip is changed only for the status values the presenter counts as its peiwan
        // type. A missing head URL asks for an upload; otherwise audited header info shows the
        // authorized text and unaudited shows the under-review text.
        if(((PersonalInfoPresenter) presenter).isPeiwanType(status)) {
            if (!FP.isEmpty(headUrl)) {
                // When the presenter has no header info yet, the tip keeps its earlier text.
                if (((PersonalInfoPresenter) presenter).getHeaderInfo() != null) {
                    if (((PersonalInfoPresenter) presenter).getHeaderInfo().audited) {
                        showTextWithColor(getString(R.string.str_is_authorized), R.color.color_53c700);
                    } else {
                        showTextWithColor(getString(R.string.str_is_check_up), com.yy.core.R.color.color_red);
                    }
                }
            } else {
                showTextWithColor(getString(R.string.str_please_upload_portrait), com.yy.core.R.color.color_999999);
            }
        }
        nickTv.setText(nickName);
    }

    @Override
    public void showSignature(String url) {
        // Reloads the avatar image from the given URL through the cached loader, with the same
        // loading and default drawables that showLocationInfo uses.
        if (avatarIv != null) {
            MLog.info(TAG,"updateYYHeader url="+url);
            ImageManager.getInstance().loadImageCached(url, avatarIv,
                    com.yy.core.R.drawable.head_icon_inloading, com.yy.core.R.drawable.default_portrait, true);
        }

    }

    @Override
    public void showBirthday(String ts) {
        showToast(ts);
    }

    @Override
    public void hideUploadProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showTextWithColor(String str, @ColorRes int resId) {

        // The tip is built as one span in the sp_14 text size and the given colour resource.
        avatarTipsTv.setText(SpannableBuilder.create(getContext())
                .addSpan(str, com.yy.core.R.dimen.sp_14, resId).build());
    }

    @Override
    public void hideLoading() {
        if(picExampleLayout!= null){
            // hideLoading makes the photo example row visible, and finishEditing hides it again.
            picExampleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishEditing() {
        if(picExampleLayout!= null){
            picExampleLayout.setVisibility(View.GONE);
        }
    }
}
