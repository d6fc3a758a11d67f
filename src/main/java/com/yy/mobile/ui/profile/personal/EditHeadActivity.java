/*
 * Lets the user replace their avatar. initViews shows the current avatar as a square at screen
 * width, and the two buttons open PhotoUtils for the camera or the gallery with cropping.
 * onActivityResult uploads the cropped file through the user core while a progress dialog shows.
 * The outcome returns through the onUploadPortrait core event, which dismisses the dialog and, on
 * success, pushes the new 100x100 URL to the event bus, the HostStore account and the saved
 * last-login account, then reloads the image. It deletes the cropped file on success and on error.
 * Leaving by back returns RESULT_CODE_UPDATED with the current userInfo.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.TimeOutProgressDialog;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.im.event.UpdatePortraitEventArgs;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import java.util.Map;

public class EditHeadActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG23 = "EditHeadActivity";
    /**
     * Extra key used both to receive the UserInfo in onCreate and to return it as the result.
     */
    public static final String USER_INFO_KEY = "user_info";
    /**
     * Result code set on every exit through the title-bar back button or the back key, whether or
     * not an upload happened.
     */
    public static final int RESULT_CODE_UPDATED = 5;

    private SimpleTitleBar titleBar;
    private RecycleImageView headImage;
    private Button takePhotoButton;
    private Button selectPhotoButton;
    private int unusedInt;
    private String pendingClipPath;

    /**
     * Null when the starting intent lacks the extra; then no image is loaded and the upload is
     * passed null. After a successful upload it is replaced with the cached entry for the current
     * user.
     */
    private UserInfo userInfo;
    private int avatarSize;
    /**
     * Shown right before the upload call and dismissed in onUploadPortrait or onDestroy.
     */
    private TimeOutProgressDialog progressDialog;//头像上传进度框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_head);
        userInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO_KEY);
        initViews();

    }

    /** 初始化View*/
    private void initViews() {
        // Screen width in pixels, used below as both width and height of the head image.
        avatarSize = ScreenUtil.getScreenWidth(this);
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("修改头像");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(USER_INFO_KEY, userInfo);
                setResult(RESULT_CODE_UPDATED, intent);
                EditHeadActivity.this.finish();
            }
        });
        headImage = (RecycleImageView) findViewById(R.id.head_img);
        takePhotoButton = (Button) findViewById(R.id.take_photo);
        selectPhotoButton = (Button) findViewById(R.id.select_photo);

        // 调整头像大小，保证头像为正方形
        RelativeLayout.LayoutParams headImageLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        headImageLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
        headImage.setLayoutParams(headImageLayoutParams);

        // Picks the largest non-empty URL: 640x640, then 144x144, then 100x100, and otherwise
        // iconUrl, which FaceHelper receives even if empty, with default_portrait as the
        // placeholder. For example, with only iconUrl_144_144 set, the 144 image is loaded.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.iconUrl_640_640)) {
                FaceHelper.loadFaceImage(userInfo.iconUrl_640_640, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            } else if (!TextUtils.isEmpty(userInfo.iconUrl_144_144)) {
                FaceHelper.loadFaceImage(userInfo.iconUrl_144_144, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            } else if (!TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            } else {
                FaceHelper.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            }
        }

        takePhotoButton.setOnClickListener(this);
        selectPhotoButton.setOnClickListener(this);

        progressDialog = new TimeOutProgressDialog(this, getString(R.string.str_profile_upload_icon), 10000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.take_photo:// 拍照选择并裁剪
                // Request code 2011 comes from the camera button and 2010 from the gallery button;
                // onActivityResult accepts either and handles them the same way.
                PhotoUtils.openPictureTakerNoSelection(this, 2011, 1, 4);
                break;
            case R.id.select_photo:// 照片选择并裁剪
                PhotoUtils.openPictureTakerNoSelection(this, 2010, 2, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info(TAG23, "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is only logged, and a null data intent is ignored.
        if (resultCode != RESULT_OK) {
            Logger2.info(this, "return is not ok,resultCode=%d", resultCode);
        } else if (data != null) {
            if (requestCode == 2010 || requestCode == 2011) {
                // The cropped file path is read from the "portrait_clip_key" extra.
                String clipPath = data.getStringExtra("portrait_clip_key");
                // Without network the crop is deleted at once, because no upload is started and
                // onUploadPortrait is the only other place that deletes it.
                if(!isNetworkAvailable()) {// 无网络，不上传并删除截图
                    BitmapFileUtils.deleteFile(clipPath);
                    checkNetToast();
                }else if (clipPath != null) {
                    if (!StringUtils3.isEmpty(clipPath)) {// 上传图片
                        // The dialog stays up until onUploadPortrait or onDestroy dismisses it.
                        progressDialog.show();
                        CoreManager.getUserCore().uploadPortraitFromPath(clipPath, userInfo);
                        Logger2.info(this, "clipPath=%s", clipPath);
                    } else {
                        Logger2.warn(this, "no portrait picture info.");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying attached to the window of an activity that
        // is being destroyed.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 图片上传结果回调
     * */
    @CoreEvent(value=IUserClient.class)
    public void onUploadPortrait(String imagePath, Map<String, String> iconInfo, RequestError error) {
        // Runs when the user core reports the upload result. On error only a failure toast is
        // shown. On success the "100*100" entry of iconInfo becomes the new small icon URL, which
        // is sent out through EventBus, copied into a rebuilt HostStore account and stored on the
        // last-login account. The cropped file at imagePath is deleted on both paths.
        progressDialog.dismiss();
        if (error != null) {
            Logger2.info(this, "on onUploadPortrait error =" + error);
            Toast.makeText(this, R.string.str_upload_portrait_failed, Toast.LENGTH_SHORT).show();
        } else {
            Logger2.info(this, "on onUploadPortrait response icons =" + iconInfo);
            // 图片上传成功由UI更新头像
            if (userInfo != null) {
                // If iconInfo has no "100*100" entry, null is stored here and passed on to the
                // store and the saved account.
                userInfo.iconUrl_100_100 = iconInfo.get("100*100");
                //save head
               EventBus.getDefault().post(new UpdatePortraitEventArgs(LoginUtil.getCurrentUserId(),iconInfo));
  // 更新 Rx store的数据
                Account currentAccount = HostStore.INSTANCE.getState().getCurrentAccount();
                if (currentAccount != null) {
                    // The Builder starts from the current account, so only the icon URL differs in
                    // the account that is dispatched.
                    Account.Builder builder = new Account.Builder(currentAccount);
                    builder.setIconUrl(userInfo.iconUrl_100_100);
                    Account newAccount = builder.buildAccount();
                    HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(newAccount));
                }

                LastLoginAccountInfo loginedAccountInfo = AuthCoreImpl.getInstance().getLastLoginAccount();
                if(loginedAccountInfo != null){
                    loginedAccountInfo.iconUrl = userInfo.iconUrl_100_100;
                    AuthCoreImpl.getInstance().saveLastLoginAccount(loginedAccountInfo);// 保存当前用户信息

                    // The view is refreshed only inside this branch, so without a saved last-login
                    // account the image keeps showing the old avatar. Because userInfo is replaced
                    // here, later back presses return the cached object rather than the one passed
                    // in.
                    userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(LoginUtil.getCurrentUserId());// 修改头像后，更新userInfo数据
                    if (!TextUtils.isEmpty(userInfo.iconUrl_640_640)) {// 修改头像后，刷新头像显示
                        FaceHelper.loadFaceImage(userInfo.iconUrl_640_640, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    } else if (!TextUtils.isEmpty(userInfo.iconUrl_144_144)) {
                        FaceHelper.loadFaceImage(userInfo.iconUrl_144_144, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    } else if (!TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                        FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    } else {
                        FaceHelper.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    }
                }
            }
            Toast.makeText(this, R.string.str_upload_portrait_success, Toast.LENGTH_SHORT).show();
        }
        // 删除截图文件
        BitmapFileUtils.deleteFile(imagePath);
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the title-bar back button, set before super.onBackPressed
        // finishes the activity.
        Intent intent = new Intent();
        intent.putExtra(USER_INFO_KEY, userInfo);
        setResult(RESULT_CODE_UPDATED, intent);
        super.onBackPressed();
    }

}
