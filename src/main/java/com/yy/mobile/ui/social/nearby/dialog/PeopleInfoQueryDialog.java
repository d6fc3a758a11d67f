/*
 * Shows a full-screen profile form that edits nickname, gender, birthday and portrait on a
 * UserInfo object passed in by the caller. showDialog stores that object and a listener, then
 * attaches the fragment; onCreateView binds the views and fills them from it. The birthday picker,
 * the picture picker result (uploadImageListener) and saveUserInfo all write into that same
 * UserInfo and share portraitClipKey. Confirming runs saveUserInfo, which may start a portrait
 * upload, and then hands the object to onConfirm. The upload result arrives later through the
 * onUploadPortrait core event, which updates icon URLs and deletes the cropped file.
 */
package com.yy.mobile.ui.social.nearby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.imageloader.BitmapLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.UserUtils;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.TimeOutProgressDialog;
import com.yy.common.util.ImeUtil;
import com.yy.mobile.util.StringUtil;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.AppLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.im.event.UpdatePortraitEventArgs;
import com.garvato.core.social.ISocialCoreClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.Gender;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The UserInfo given to showDialog is edited in place rather than copied, so the caller's object
 * already holds the changes when onConfirm receives it.
 */
public class PeopleInfoQueryDialog extends BasePopupComponent {
    public static final String TAG = "People_Info_Query_Dialog";
    private View rootView;
    private View returnButton;
    private EditText nickEdit;
    private TextView nickLabel;
    private CircleImageView headImage;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    private TextView birthdayText;
    private TextView confirmButton;

    /**
     * Null until showDialog runs, and most handlers below do nothing while it is null; the
     * birthday picker, saveUserInfo and onUploadPortrait all write fields into it.
     */
    private UserInfo userInfo;
    /**
     * Key of the cropped portrait returned by the picture picker. saveUserInfo empties it once the
     * upload starts, and it is also emptied after the file is deleted when the network check
     * fails, so a non-empty value means a new portrait is waiting to be uploaded.
     */
    private String portraitClipKey;
    /**
     * Set only through showDialog; the return button and onKickOff call onClose on it, so it must
     * be set before either can fire.
     */
    private OnDialogQueryListener queryListener;
    /**
     * Created in onCreateView, shown when saveUserInfo starts an upload, and dismissed by
     * onUploadPortrait or onDestroy.
     */
    private TimeOutProgressDialog progressDialog;
    /**
     * Rebuilt by initButtonItems on each onCreateView and handed to the common popup when the head
     * image is tapped.
     */
    private List<ButtonItem> buttonItems = new ArrayList();


    public interface OnDialogQueryListener{
        void onConfirm(UserInfo userInfo);
        void onClose();
    }

    /**
     * An instance is passed to MainActivity.setUploadImageListener just before the picture picker
     * opens, and the registration is cleared again once a result has been handled.
     */
    public interface OnUploadImageListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Arguments are an empty Bundle; all real input arrives later through showDialog.
     */
    public static PeopleInfoQueryDialog newInstance() {
        PeopleInfoQueryDialog fragment = new PeopleInfoQueryDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when a fragment with the same tag is already attached, so repeated calls don't
     * stack copies. userInfo and the listener are stored before the transaction because
     * onCreateView reads them. Without addToBackStack, commitAllowingStateLoss returns a negative
     * number, so executePendingTransactions runs and the fragment is attached right away. Any
     * exception is logged and swallowed, leaving the dialog unshown.
     */
    public void showDialog(UserInfo userInfo,OnDialogQueryListener queryListener,FragmentManager managaer, String tag) {
        if (managaer.findFragmentByTag(tag) == null) {
            try {
                this.userInfo = userInfo;
                this.queryListener = queryListener;
                FragmentTransaction ft = managaer.beginTransaction();
                ft.add(this, tag);
                int res = ft.commitAllowingStateLoss();
                if (res < 0) {
                    managaer.executePendingTransactions();
                }
            } catch (IllegalStateException ee) {
                AppLog.error(this, "checkFragmentManager IllegalStateException " + ee, new Object[0]);
            } catch (Exception e) {
                AppLog.error(this, "checkFragmentManager Exception " + e, new Object[0]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built in onCreateDialog, to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_near_by_people_query_info, null);

        returnButton = rootView.findViewById(R.id.people_query_info_title_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"52302", "0008"); //点击返回
                // The dialog does not dismiss itself here; closing is left to the listener.
                queryListener.onClose();
                CoreManager.notifyClients(ISocialCoreClient.class, "onShowNearByLivePage");
            }
        });
        progressDialog = new TimeOutProgressDialog(getActivity(), getString(R.string.str_profile_upload_icon), 10*1000);
        // A tap on the background drops focus, hides the keyboard and hides the nickname cursor.
        rootView.findViewById(R.id.people_query_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                nickEdit.setCursorVisible(false);
            }
        });

        headImage = (CircleImageView) rootView.findViewById(R.id.people_circle_headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickEdit.setCursorVisible(false);
                // The picture source popup opens only while the host activity is alive and a user
                // is logged in.
                if (isActivityAlive() && LoginUtil.isLogined()) {
                    ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogFull(getString(R.string.str_upload_picture), buttonItems, getString(R.string.str_cancel), true, true);
                }
            }
        });

        nickLabel = (TextView) rootView.findViewById(R.id.people_nick_text);
        nickEdit = (EditText) rootView.findViewById(R.id.people_nick_edit);
        nickEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickEdit.setCursorVisible(true);
            }
        });
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        maleRadioButton = (RadioButton) rootView.findViewById(R.id.rb_people_gender_male);
        maleRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickEdit.setCursorVisible(false);
            }
        });
        femaleRadioButton = (RadioButton) rootView.findViewById(R.id.rb_people_gender_female);
        femaleRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickEdit.setCursorVisible(false);
            }
        });
        birthdayText = (TextView) rootView.findViewById(R.id.people_birthday_edit);
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickEdit.setCursorVisible(false);
                // The picker is seeded with the current userInfo.birthday and is hosted by the
                // child fragment manager, so it lives inside this dialog.
                if(userInfo != null){
                    BirthdaySelectDialog birthdaySelectDialog = BirthdaySelectDialog.newInstance(userInfo.birthday);
                    birthdaySelectDialog.show(getChildFragmentManager(),"Birthday_Select_Dialog");
                    birthdaySelectDialog.setQueryListener(new BirthdaySelectDialog.OnDialogQueryListener() {
                        @Override
                        public void onQueryResult(Bundle result) {
                            if(userInfo != null && result != null){
                                // A missing key defaults to 0, and only positive values are
                                // accepted, so an empty or cancelled result leaves the birthday
                                // and its text unchanged. A positive value is stored and shown as
                                // constellation, two spaces, then age followed by 岁.
                                int birthdayType = result.getInt("birthday_type",0);
                                if(birthdayType > 0){
                                    userInfo.birthday = birthdayType;
                                    String constellation = UserUtils.getConstellation(birthdayType);
                                    String age = UserUtils.getAge(userInfo.birthday)+"岁";
                                    birthdayText.setText(constellation+"  "+age);
                                }
                            }
                        }
                    });
                }
            }
        });
        confirmButton = (TextView) rootView.findViewById(R.id.people_query_info_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm fires as soon as saveUserInfo returns true, which can be while the
                // portrait upload it started is still running.
                if(saveUserInfo()){
                    if(queryListener != null){
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"52302", "0007"); //点击确定
                        queryListener.onConfirm(userInfo);
                    }
                }
            }
        });
        // These three run only after every view field above is bound, because they write into
        // those views.
        initButtonItems();
        showBirthday();
        showUserInfo();
        return rootView;
    }

    @Override
    @Nullable
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // With the dialog not cancelable, back presses and outside taps don't close it; closing
        // goes through the listener instead.
        setCancelable(false);
        try {
            // A null window while setting the animation is logged instead of thrown.
            dlg.getWindow().setWindowAnimations(com.ixnofen.R.style.DialogAnimation);
        } catch (NullPointerException npe) {
            AppLog.error(this, "setWindowAnimations error" + npe, new Object[0]);
        }
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dlg.getWindow().getAttributes();
        Rect rect = new Rect();
        View rootview = dlg.getWindow().getDecorView();
        rootview.getWindowVisibleDisplayFrame(rect);
        // The MATCH_PARENT height set above is replaced by the height of the visible display frame
        // read from the decor view.
        int mScreenHeight=rect.height();//获得屏幕高度
        attributes.height = mScreenHeight;
        dlg.getWindow().setAttributes(attributes);
        return dlg;
    }

    /**
     * The text is filled only when logged in and birthday is positive; otherwise the value is
     * logged and the view keeps its layout text.
     */
    private void showBirthday(){
        if (isLoggedIn() && userInfo != null) {
            if (userInfo.birthday > 0) {
                String constellation = UserUtils.getConstellation(userInfo.birthday);
                String age = UserUtils.getAge(userInfo.birthday)+"岁";
                birthdayText.setText(constellation+"  "+age);
            } else {
                AppLog.error(this, "birthday = " + userInfo.birthday, new Object[0]);
            }
        }
    }

    /**
     * A non-empty reserve1 takes priority: it is shown under the label 艺名 with editing disabled.
     * Otherwise a non-empty nickName is shown editable under 昵称. If both are empty, the label and
     * field keep their layout defaults.
     */
    private void showUserInfo() {
        if (userInfo != null) {
            if (!StringUtil.isNullOrEmpty(userInfo.reserve1)) {
                nickLabel.setText("艺名");
                nickEdit.setEnabled(false);
                nickEdit.setText(userInfo.reserve1);
                nickEdit.setTextColor(getResources().getColor(com.ixnofen.R.color.font_color_8));
            }else if(!StringUtil.isNullOrEmpty(userInfo.nickName)){
                nickLabel.setText("昵称");
                nickEdit.setEnabled(true);
                nickEdit.setText(userInfo.nickName);
                nickEdit.setCursorVisible(false);
                nickEdit.setTextColor(getResources().getColor(com.ixnofen.R.color.font_color_5));
            }

            // Any gender other than Male or Female leaves both buttons unchecked, and saveUserInfo
            // then asks the user to pick one.
            if (userInfo.gender == (Gender.Male)) {
                maleRadioButton.setChecked(true);
            } else if(userInfo.gender == (Gender.Female)) {
                femaleRadioButton.setChecked(true);
            }
            // The 144x144 URL is used only when iconIndex is 0 and that URL is present; otherwise
            // iconUrl and iconIndex are passed to FaceHelper.
            if(userInfo.iconIndex == 0 && !StringUtil.isNullOrEmpty(userInfo.iconUrl_144_144)) {
                FaceHelper.loadFaceImage(userInfo.iconUrl_144_144, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage,
                        ImageConfig.largeImageConfig(), com.ixnofen.R.drawable.default_portrait_140_140);
            }else {
                FaceHelper.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage,
                        ImageConfig.largeImageConfig(), com.ixnofen.R.drawable.default_portrait_140_140);
            }
        }
    }

    private void initButtonItems(){
        // The list is cleared first so a recreated view doesn't add the two items again.
        if (buttonItems != null) {
            buttonItems.clear();
            ButtonItem localGalleryButtonItem = new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    ((MainActivity) getActivity()).setUploadImageListener(uploadImageListener);
                    PhotoUtils.openPictureTakerNoSelection(getActivity(), 2010, 2, 4);
                }
            });
            buttonItems.add(localGalleryButtonItem);

            ButtonItem photographButtonItem = new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    ((MainActivity) getActivity()).setUploadImageListener(uploadImageListener);
                    PhotoUtils.openPictureTakerNoSelection(getActivity(), 2011, 1, 4);
                }
            });
            buttonItems.add(photographButtonItem);
        }

    }

    public OnUploadImageListener uploadImageListener = new OnUploadImageListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // On a cancelled or failed pick, the registration is cleared at once and nothing else
            // changes.
            if (resultCode != Activity.RESULT_OK) {
                ((MainActivity) getActivity()).setUploadImageListener(null);
                AppLog.info(this, "return is not ok,resultCode=%d",resultCode);
                return;
            }
            // 2010: picture chosen from gallery, 2011: photo taken with camera
            if (requestCode == 2010
                    || requestCode == 2011) {
                if (data != null) {
                    // The cropped image is referred to by this key until the user confirms;
                    // nothing is uploaded yet.
                    portraitClipKey = data.getStringExtra("portrait_clip_key");
                    if (checkNetworkAndToast() && isActivityAlive()) {
                        // The bitmap is used only as a preview on the head image. The real upload
                        // waits for saveUserInfo.
                        Bitmap portraitBitmap = BitmapLoader.loadBitmap(portraitClipKey, ImageConfig.defaultImageConfig());
                        if (portraitBitmap != null) {
                            headImage.setImageBitmap(portraitBitmap);
                        }
                    } else {
                        // Without network or a live activity, the cropped file is deleted and the
                        // key emptied, so saveUserInfo will not try to upload it.
                        FileUtil.removeFile(portraitClipKey);
                        portraitClipKey = "";
                    }
                }else{
                    AppLog.error(this, "data = "+ data, new Object[0]);
                }
                ((MainActivity) getActivity()).setUploadImageListener(null);
            }
        }
    };

    /**
     * Checks the nickname, gender, birthday text and head image in that order. The first failure
     * shows a toast and returns false. Each field is written into userInfo as soon as its check
     * passes, so a later failure still leaves the earlier edits in userInfo. When the activity is
     * gone or userInfo is null, every check is skipped and the method returns true.
     */
    private boolean saveUserInfo(){
        boolean isSave = false;
        AppLog.info(TAG,"saveUserInfo()", new Object[0]);
        if(isActivityAlive() && userInfo != null){
            String nickname = nickEdit.getText().toString();
            if( StringUtil.isNullOrEmpty(nickname)){
                Toast.makeText(getActivity(), R.string.str_title_input_nickname_null, Toast.LENGTH_SHORT).show();
                return isSave;
            }else{
                userInfo.nickName = nickname;
            }

            if( !maleRadioButton.isChecked() && !femaleRadioButton.isChecked()){
                Toast.makeText(getActivity(), R.string.str_title_select_gender, Toast.LENGTH_SHORT).show();
                return isSave;
            }else{
                if( maleRadioButton.isChecked() ){
                    userInfo.gender = Gender.Male;
                }else if( femaleRadioButton.isChecked() ){
                    userInfo.gender = Gender.Female;
                }
            }

            // The birthday text is parsed as an integer. Text produced by showBirthday, a
            // constellation followed by an age and 岁, is not numeric, so parseInt throws. The
            // exception is logged and userInfo.birthday keeps the value set by the picker or
            // passed in.
            String birthday = birthdayText.getText().toString();
            if ( StringUtil.isNullOrEmpty(birthday)){
                Toast.makeText(getActivity(), R.string.str_title_input_birthday, Toast.LENGTH_SHORT).show();
                return isSave;
            }else {
                try {
                    userInfo.birthday = Integer.parseInt(birthday);
                } catch (NumberFormatException e) {
                    AppLog.error(this, "NumberFormatException = "+ e, new Object[0]);
                }
            }

            if(headImage.getDrawable() == null){
                Toast.makeText(getActivity(), R.string.str_title_input_headImage_null, Toast.LENGTH_SHORT).show();
                return isSave;
            }else{
                // An upload starts only when a new portrait was picked. The key is emptied right
                // after, so pressing confirm again does not upload the same file twice.
                if(!StringUtil.isNullOrEmpty(portraitClipKey)){
                    progressDialog.show();
                    CoreManager.getUserCore().uploadPortraitFromPath(portraitClipKey,userInfo);
                    portraitClipKey = "";
                }
            }
        }
        return true;
    }

    /**
     * Delivered as an IUserClient core event. The progress dialog is dismissed on every path. On
     * success, info is read for the 100*100 and 144*144 URLs, which are stored on userInfo. An
     * UpdatePortraitEventArgs is then posted, and when a last-login account exists it is saved
     * again and the head image reloads from the 100x100 URL.
     */
    @CoreEvent(value = IUserClient.class)
    public void onUploadPortrait(String filePath,Map<String, String> info, RequestError error) {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        if (error != null) {
            Toast.makeText(getActivity(), R.string.str_upload_portrait_failed, Toast.LENGTH_SHORT).show();
        } else {
            if(userInfo != null) {
                userInfo.iconUrl_100_100 = info.get("100*100");
                userInfo.iconUrl_144_144 = info.get("144*144");
                EventBus.getDefault().post(new UpdatePortraitEventArgs(LoginUtil.getCurrentUserId(), info));
                LastLoginAccountInfo lastLoginAccountInfo = CoreManager.getAuthCore().getLastLoginAccount();
                if(lastLoginAccountInfo != null){
                    AuthCoreImpl.getInstance().saveLastLoginAccount(lastLoginAccountInfo);
                    FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage,
                            ImageConfig.defaultImageConfig(), com.ixnofen.R.drawable.default_portrait);
                }

            }
        }
        FileUtil.removeFile(filePath);  // 上传成功与否都删除当前文件的截图
    }

    /**
     * Focus is cleared before the IME is hidden, so the edit field doesn't keep the cursor.
     */
    private void hideKeyboard(){
        if(nickEdit != null){
            nickEdit.clearFocus();
            ImeUtil.hideKeyboard(getActivity(), nickEdit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so a progress dialog still showing during an upload does not outlive this
        // fragment.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * When the account is kicked off, the dialog is closed through the listener. The arguments are
     * not used.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] bits, int loginOutType) {
        if(queryListener != null){
            queryListener.onClose();
        }
    }
}
