/*
 * Shows and edits the current user's profile screen, covering nickname, signature, gender,
 * birthday, area, avatar, level, bind state, live room, noble badges and artist name. onCreate
 * wires the views, works out which user id to show and sends the first requests to several cores.
 * The answers come back through the @CoreEvent callbacks, which fill the views only when the
 * reported id matches userId. Edits start child screens with startActivityForResult;
 * onActivityResult and handleEditResult copy their results into the shared userInfo, and most of
 * them then send the whole object back through modifyUserInfo.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;
import com.yy.mobile.ui.channelhear.IChannelHeartBaseClient;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.UserGradeDrawer;
import com.yy.mobile.ui.utils.UserUtils;
import com.yy.mobile.ui.widget.InputTextActivity;
import com.yy.mobile.ui.widget.SelectGenderActivity;
import com.yy.mobile.ui.widget.SelectProvinceCityActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.datetimepicker.DatePickerDialog;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.TimeOutProgressDialog;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.provincecity.ProvinceCityHelper;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.artistname.ArtistNameInfo;
import com.garvato.core.artistname.IArtistNameClient;
import com.garvato.core.artistname.IArtistNameCore;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.auth.LoginConst;
import com.garvato.core.auth.bind.IBindStateClient;
import com.garvato.core.auth.bind.IBindStateCore;
import com.garvato.core.im.event.UpdatePortraitEventArgs;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.Gender;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 我的资料
 */
public class ProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "ProfileActivity";

    private static final String REAL_NAME_VERIFY_KEY = "real_name_verity";

    /**
     * Request code for the nickname editor. handleEditResult uses it to tell a nickname result
     * apart from an artist-name result, because both editors return result code 2.
     */
    public static final int REQUEST_NICKNAME = 2;

    /**
     * Taken from the base activity in onCreate and kept for the activity's lifetime.
     */
    private DialogManager dialogManager;

    // 头像修改
    private List<ButtonItem> photoButtonItems = new ArrayList<ButtonItem>();

    // user info
    private UserInfo userInfo;
    /**
     * Id of the profile being shown. It starts as the "uid" intent extra (-1 when absent) and is
     * replaced by the logged-in user's id when logged in. Every callback compares its reported id
     * against this value before touching the UI.
     */
    private long userId; // user id

    // UI
    private TextView uidText;
    private TextView phoneText;
    private TextView emailText;
    private TextView addressText;
    private TextView nickText;
    private TextView signatureText;
    private TextView qqText;
    /**
     * Declared but not assigned anywhere in this class.
     */
    private ProgressBar progressBar, progressBarSecondary;
    private TextView genderText;
    /**
     * Created and attached to the birthday row in initGenderBirthdayArea. onRequestDetailUserInfo
     * later pre-selects the stored birthday on it.
     */
    private DatePickerDialog birthdayPicker;
    private TextView birthdayText;
    private TextView areaText;
    private TextView liveRoomIdText;
    private TextView bindYyIdText;
    private TextView yyIdText;
    private TextView accountText; // msg: 账号
    private TextView levelText;
    private ImageView levelIcon;
    private TextView scoreText;
    private TextView lvUpTimeText;
    /**
     * Draws the grade icon for the credits value that arrives in onRequestDetailUserInfo.
     */
    private UserGradeDrawer userGradeDrawer;
    private View artistsNameLayout;
    private TextView artistsNameText;

    /**
     * Starts as an empty object so the artist-name click handler always has an instance. It is
     * filled either from the artist-name core in onCreate or field by field in
     * onQueryUserArtistNameInfo.
     */
    private ArtistNameInfo artistNameInfo = new ArtistNameInfo();
    /**
     * Shown while a cropped avatar uploads and dismissed by onUploadPortrait or onDestroy. The
     * third constructor argument, 10 * 1000L, is the timeout in milliseconds (10 seconds).
     */
    private TimeOutProgressDialog uploadProgressDialog;

    /**
     * Request code for the artist-name editor, checked in handleEditResult when the result code is
     * 2.
     */
    public static final int REQUEST_ARTIST_NAME = 4;

    /**
     * The steps run in a fixed order. The init methods must bind every view before any request is
     * sent, because the callbacks write straight into those views. userId must be settled before
     * requestProfile, queryUsers, the artist-name check and loadUserDetail, because each of them
     * uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        dialogManager = getDialogManager();
        uploadProgressDialog = new TimeOutProgressDialog(this, getString(R.string.str_profile_upload_icon), 10 * 1000L);
        // Starts as an empty UserInfo so the gender click and edit results have an object to
        // change before onRequestDetailUserInfo replaces it with the server copy.
        userInfo = new UserInfo();
        initTitleBar();
        initNickField();
        initGenderBirthdayArea();
        initBindAndLevelViews();
        initSignatureField();

        userGradeDrawer = new UserGradeDrawer();

        // With no "uid" extra this stays -1. It is overwritten right after whenever a user is
        // logged in.
        userId = getIntent().getLongExtra("uid", -1);
        if (isLogined()) {
            userId = LoginUtil.getCurrentUserId();
        }
        if(!isNetworkAvailable()){
            checkNetToast();
        }

        findViewById(R.id.im_live_room_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NavigationUtils.toWebPage(ProfileActivity.this, UriProvider.LIVE_ROOM_URL);
            }
        });
        liveRoomIdText = (TextView) findViewById(R.id.live_room_id_text);
        // The reply arrives in onRequestProfile, which fills the live room id or asks the
        // mobile-live core for it.
        CoreManager.getCore(IProfileCore.class).requestProfile(userId);

        // Opening verification needs a valid account. Otherwise the login screen opens instead,
        // and the same rule applies to the privilege page and avatar change.
        findViewById(R.id.verify_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (LoginUtil.isAccountValid()) {
                    //埋点:1916上报＂实名认证＂模块的访问事件
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1916", "0001");
                    NavigationUtils.toWebPage(ProfileActivity.this, UriProvider.VERIFY_URL);
                } else {
                    NavigationUtils.toLoginWithFlags(ProfileActivity.this.getContext(), true, false);
                }
            }
        });
        findViewById(R.id.anchorLv_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"NoblePageSource", "103");
                openPrivilegePage();
            }
        });
        // Fills photoButtonItems once, before the avatar click listener below can show them.
        addPhotoOptions();

        // Runs only when the live plugin core is present. It selects this user and queries a
        // one-element uid list, wrapping the long id as Uint32.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).selectUser(userId);
            Vector<Uint32> uidList = new Vector<Uint32>();
            uidList.add(Uint32.toUInt(userId));
            ICoreManagerBase.getCore(ILivePluginCore.class).queryUsers(uidList, 0L, 0L);
        }
        // 更换头像
        findViewById(R.id.anchor_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isAccountValid()) {
                    // The gallery/camera popup is offered only while userInfo is non-null, because
                    // the upload in onActivityResult sends that object along with the picture.
                    if (userInfo != null) {
                        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                                .showCommonPopupDialogFull(getString(R.string.str_upload_picture), photoButtonItems, getString(R.string.str_cancel), true, true);
                    }
                } else {
                    NavigationUtils.toLoginWithFlags(ProfileActivity.this, true, false);
                }
            }
        });

        artistsNameLayout = findViewById(R.id.artists_name_layout);
        artistsNameText = (TextView) findViewById(R.id.artistsName_text);
        // The artist-name row is managed only when the profile shown belongs to the logged-in
        // user; for anyone else it is hidden.
        if (LoginUtil.getCurrentUserId() == userId) {
            //从协议中取得
            ArtistNameInfo mine = CoreFactory.getCore(IArtistNameCore.class).getArtistNameInfo(userId);
            // A cached entry with a non-empty name is shown at once. Otherwise a fresh query is
            // sent, and onQueryUserArtistNameInfo later updates the row.
            if (mine != null && !StringUtils2.isEmpty(mine.artistName)) {
                artistNameInfo = mine;
                artistsNameLayout.setVisibility(View.VISIBLE);
                artistsNameText.setText(artistNameInfo.artistName);
            } else {
                //取不到时重新查询艺名信息
                CoreFactory.getCore(IArtistNameCore.class).queryUserArtistNameInfo(null);
            }

            // Opens the text editor preset for artist names: single line, at most 16 characters,
            // the current name and date passed through. The result comes back under
            // REQUEST_ARTIST_NAME.
            artistsNameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure while building the intent, for example from fields still unset
                    // on artistNameInfo, is caught and only logged, so the click does nothing.
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("key_set_title", "艺名");
                        intent.putExtra("key_artist_uid", String.valueOf(artistNameInfo.uid));
                        intent.putExtra("key_set_text", artistNameInfo.artistName);
                        intent.putExtra("key_artist_name_date", artistNameInfo.artistNameDate.intValue());
                        intent.putExtra("key_set_only_sign", "ARTIST");
                        intent.putExtra("key_set_single_line", true);
                        intent.putExtra("key_set_max_text_num", 16);
                        intent.putExtra("key_tips_text", "温馨提示：每个月仅可修改一次;\n仅支持中文、英文和数字（最多5个汉字）");
                        intent.setClass(ProfileActivity.this, InputTextActivity.class);
                        startActivityForResult(intent, REQUEST_ARTIST_NAME);
                    } catch (Throwable e) {
                        Logger2.logError(this, e);
                    }
                }
            });
        } else {
            artistsNameLayout.setVisibility(View.GONE);
        }
        // Sends the detail request last. Its reply, onRequestDetailUserInfo, fills most of the
        // screen and replaces userInfo.
        loadUserDetail();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not stay attached to the window of a
        // finished activity.
        if(uploadProgressDialog != null){
            uploadProgressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Builds the two entries of the avatar popup. Gallery uses request code 2010 and camera uses
     * 2011, and onActivityResult handles both codes in the same branch.
     */
    private void addPhotoOptions() {
        ButtonItem btnGallery = new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // 打开图片选择器
                PhotoUtils.openPictureTakerNoSelection(ProfileActivity.this,
                        2010, 2, 4);
            }
        });
        photoButtonItems.add(btnGallery);
        ButtonItem btnCamera = new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                PhotoUtils.openPictureTakerNoSelection(ProfileActivity.this, 2011, 1, 4);
            }
        });
        photoButtonItems.add(btnCamera);
    }

    /**
     * Builds the privilege page URL from the channel link core's app id, its top and sub channel
     * ids, and the current user id. Without a valid account it opens login instead.
     */
    private void openPrivilegePage() {
        if (LoginUtil.isAccountValid()) {
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.profile,
                    CoreManager.getChannelLinkCore().getAppId(),
                    CoreManager.getChannelLinkCore().getChannelInfo().topSid,
                    CoreManager.getChannelLinkCore().getChannelInfo().subSid,
                    LoginUtil.getCurrentUserId());
            if (!Logger2.isLoggable()) {
                Logger2.logDebug("kwr","kaitongguizu url=" + url,new Object[0]);
            }
            NavigationUtils.toWebViewWithTitle(this, url, "我的特权");
        } else {
            NavigationUtils.toLoginWithFlags(this, true, false);
        }
    }


    /**
     * Receives results from the avatar picker, the bind screen and all field editors.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logInfo(TAG, "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before the RESULT_OK check on purpose. The field editors are recognised by
        // their own result codes 1 to 4, and RESULT_OK is -1, so the early return below would drop
        // every edit if it came first.
        handleEditResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            Logger2.logInfo(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        // From here on only RESULT_OK results count: 2010/2011 upload a cropped avatar, and 546
        // closes the screen after the bind-account flow.
        switch (requestCode) {
            case 2011:
            case 2010:
                // A picker result without an intent carries no cropped path, so nothing is
                // uploaded.
                if (data == null) {
                    return;
                }

                String uri = data.getStringExtra("portrait_clip_key");//裁切后图片的地址
                // The cropped file is deleted when offline, so the temporary image is not left
                // behind. It is also deleted after every upload reply in onUploadPortrait.
                if(!isNetworkAvailable()){
                    BitmapFileUtils.deleteFile(uri);
                    checkNetToast();
                    return;
                }

                // A null path is skipped silently, while an empty path is logged as a warning.
                // Only a non-empty path shows the progress dialog and starts the upload.
                if (uri != null) {
                    if (!StringUtils3.isEmpty(uri)) {
                        uploadProgressDialog.show();
                        CoreManager.getUserCore().uploadPortraitFromPath(uri, userInfo);
                        Logger2.logInfo(this, "clipPath=%s", uri);
                    } else {
                        Logger2.logWarn(this, "mpd no portrait picture info.");
                    }
                }
                break;
            case 546:
                //绑定YY账号后返回
                finish();
                break;
            default:
                break;
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles the artist-name query sent from onCreate. Only a reply with code 0 for the shown
     * userId changes state, and all the reply fields are copied into artistNameInfo.
     */
    @CoreEvent(value = IArtistNameClient.class)
    public void onQueryUserArtistNameInfo(long code, long anchorid, String artistName, long startDate, int artistStyle,
                                          Vector<String> styles, String guild, Map<String, String> reserveMap) {
        if (!Logger2.isLoggable()) {
            Logger2.logDebug("kwr","onQueryUserArtistNameInfo anchorid" + anchorid + " artistName=" + artistName
                    + " artistStyle=" + artistStyle + " guild" + guild,new Object[0]);
        }

        try {
            if (userId == anchorid) {
                if (code == 0) {
                    artistNameInfo.uid = anchorid;
                    artistNameInfo.artistName = artistName;
                    artistNameInfo.artistNameDate = Uint32.toUInt(startDate);
                    artistNameInfo.artistStyle = String.valueOf(artistStyle);
                    artistNameInfo.guild = guild;
                    artistNameInfo.styleList = styles;
                    // The reserve-map flag is inverted: "0" marks the style as editable and "1" as
                    // not editable. Any other value, or a missing key, leaves the previous setting
                    // unchanged.
                    String bArtistStyleEditable = reserveMap.get("bArtistStyleEditable");
                    if (!StringUtils3.isEmpty(bArtistStyleEditable)) {
                        if (bArtistStyleEditable.equals("0")) {
                            artistNameInfo.bArtistStyleEditable = true;
                        } else if (bArtistStyleEditable.equals("1")) {
                            artistNameInfo.bArtistStyleEditable = false;
                        }
                    }
                    // An empty name hides nothing here. Instead it asks the user-info core for a
                    // status, and onResponeAgentPersonalStatus may then show the row as "未设置".
                    if (!StringUtils3.isEmpty(artistName)) {   //如果已经设置艺名
                        artistsNameLayout.setVisibility(View.VISIBLE);
                        artistsNameText.setText(artistName);
                    } else {
                        //如果艺名 为空,通过IUserInfo获取艺名
                        CoreFactory.getCore(IUserInfoCore.class).requestSingerStarStatus(anchorid);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(this, e);
        }
    }

    /**
     * Shows the artist-name row with the "未设置" placeholder only when the id matches,
     * personalStatus is 1 and code is 0. Every other combination only logs.
     */
    @CoreEvent(value = IUserInfoClient.class)
    public void onResponeAgentPersonalStatus(int code, long anchorid, int personalStatus) {
        if (userId == anchorid) {
            Logger2.logInfo(ProfileActivity.this, "onResponeAgentPersonalStatus result=" + code + ",uid="
                    + anchorid + ",state=" + personalStatus);
            if (personalStatus == 1) {
                if (code == 0) {
                    artistsNameLayout.setVisibility(View.VISIBLE);
                    artistsNameText.setText("未设置");
                }

            }
        }
    }

    /**
     * Upload reply for the avatar started in onActivityResult. The progress dialog closes first
     * whatever the outcome, and the cropped file is deleted at the end on both paths.
     */
    @CoreEvent(value = IUserClient.class)
    public void onUploadPortrait(String clippedPath, Map<String, String> response, RequestError error) {
        uploadProgressDialog.dismiss();
        if (error != null) {
            if (!Logger2.isLoggable()) {
                Logger2.logDebug(this, "on onUploadPortrait error =" + error);
            }
            Toast.makeText(ProfileActivity.this, R.string.str_upload_portrait_failed, Toast.LENGTH_SHORT).show();

        } else {
            if (!Logger2.isLoggable()) {
                Logger2.logDebug(this, "on onUploadPortrait response icons =" + response);
            }
            if (userInfo != null) {
                // Only the "100*100" entry of the response map is kept on userInfo. The full map
                // is passed on in the UpdatePortraitEventArgs event for other listeners.
                userInfo.iconUrl_100_100 = response.get("100*100");
                EventBus.getDefault().post(new UpdatePortraitEventArgs(LoginUtil.getCurrentUserId(), response));

                // 更新账号信息
                AccountInfo lastLoginAccountInfo = AuthCoreImpl.getInstance().getLastLoginAccount();
                // The saved last-login account gets the new icon URL, and the avatar view is
                // reloaded, only when such an account exists. Otherwise the image here keeps its
                // old picture until the next detail reply.
                if (lastLoginAccountInfo != null) {
                    lastLoginAccountInfo.iconUrl = userInfo.iconUrl_100_100;
                    AuthCoreImpl.getInstance().saveLastLoginAccount(new LastLoginAccountInfo(lastLoginAccountInfo));
                    RecycleImageView imageView = (RecycleImageView) findViewById(R.id.anchor_photo);
                    FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, imageView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                }
            }
            Toast.makeText(ProfileActivity.this, R.string.str_upload_portrait_success, Toast.LENGTH_SHORT).show();
        }
        BitmapFileUtils.deleteFile(clippedPath);
    }

    /**
     * Works on the child screen's result code, not the request code. For example, a gender pick
     * returns 3 with "result_select_gender" equal to 1, which shows the female label, sets
     * Gender.Female and sends the whole userInfo through modifyUserInfo. A null intent is ignored.
     */
    private void handleEditResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (resultCode) {
                case 3: // 选择性别
                    int genderResult = data.getIntExtra("result_select_gender", 0);
                    int genderTextRes = genderResult == 1 ? R.string.str_female : R.string.str_male;
                    genderText.setText(genderTextRes);
                    userInfo.gender = genderResult == 1 ? Gender.Female : Gender.Male;
                    updateUserInfo(userInfo);
                    break;
                // Nickname and artist name share result code 2 and the "result_input_text" extra,
                // so the request code decides. Only the nickname path sends userInfo; the artist
                // name changes just the label and artistNameInfo.
                case 2: // 输入文本
                    String text = data.getStringExtra("result_input_text");
                    if (requestCode == REQUEST_ARTIST_NAME) {
                        artistsNameText.setText(text);
                        artistNameInfo.artistName = text;

                    } else if (requestCode == REQUEST_NICKNAME) {
                        nickText.setText(text);
                        userInfo.nickName = text;
                        updateUserInfo(userInfo);
                    }
                    break;
                // Result code 4 is treated as a signature edit even though the signature editor is
                // started with request code 0.
                case 4: // 个性签名
                    String signature = data.getStringExtra("result_input_text");
                    signatureText.setText(signature);
                    userInfo.signature = signature;
                    if (!Logger2.isLoggable()) {
                        Logger2.logDebug(this, "fv -- userInfo.signature"+ " " + userInfo.signature);
                    }
                    updateUserInfo(userInfo);
                    break;
                // Area is fixed to 156 whenever a province and city are chosen, and a missing id
                // falls back to 0. onRequestDetailUserInfo shows a province and city name only
                // when area equals 156, so this value has to match that check.
                case 1: // 选择省市
                    userInfo.area = 156;
                    userInfo.province = data.getIntExtra("selected_province_int", 0);
                    userInfo.city = data.getIntExtra("selected_city_int", 0);
                    updateUserInfo(userInfo);
                    String province = data.getStringExtra("selected_province_str");
                    String city = data.getStringExtra("selected_city_str");
                    areaText.setText(province + " " + city);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rejects any date after today and otherwise stores the birthday as a yyyymmdd integer. For
     * example, 1995-3-7 is padded to "03" and "07", giving 19950307, which is saved through
     * modifyUserInfo and shown on the birthday row.
     */
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Date now = new Date();
        Calendar date = new GregorianCalendar();
        date.setTime(now);
        int curYear = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added before comparing, because month here is
        // compared as counting from 1.
        int curMonth = date.get(Calendar.MONTH) + 1;
        int curDate = date.get(Calendar.DAY_OF_MONTH);

        // Compared field by field: a later year, the current year with a later month, or the
        // current month with a later day each count as a future date.
        if (year > curYear || year == curYear && month > curMonth || year == curYear && month == curMonth && day > curDate) {
            Toast.makeText(this, R.string.str_set_invalid_date, Toast.LENGTH_SHORT).show();
        } else {
            String monthStr = month >= 10 ? (month + "") : ("0" + month);
            String dayStr = day >= 10 ? (day + "") : ("0" + day);
            userInfo.birthday = Integer.parseInt(year + monthStr + dayStr);
            updateUserInfo(userInfo);

            // UI updating
            birthdayText.setText(UserUtils.buildDateString(year, monthStr, dayStr));
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType type) {
    }

    /**
     * Fills the live room id for a user of type 1 from the first positive value among roomId,
     * roomIdLong, topId and subId. When none is positive, or the user type is anything else, it
     * asks the mobile-live core for live info instead.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo) {
        if (entUserInfo != null) {
            if (entUserInfo.userType == 1) {
                if (liveRoomIdText != null) {
                    if (entUserInfo.roomId > 0) {
                        liveRoomIdText.setText(String.valueOf(entUserInfo.roomId));
                    } else if (entUserInfo.roomIdLong > 0) {
                        liveRoomIdText.setText(String.valueOf(entUserInfo.roomIdLong));
                    } else if (entUserInfo.topId > 0) {
                        liveRoomIdText.setText(String.valueOf(entUserInfo.topId));
                    } else if (entUserInfo.subId > 0) {
                        liveRoomIdText.setText(String.valueOf(entUserInfo.subId));
                    } else {
                        CoreFactory.getCore(IMobileLiveCore.class).requestLiveInfo(userId);
                    }
                }
            } else {
                CoreFactory.getCore(IMobileLiveCore.class).requestLiveInfo(userId);
            }
        }
    }

    @CoreEvent(value = IProfileClient.class)
    public void onUpdateProfile(int code) {
        Logger2.logInfo("onUpdateEntProfile", " result = " + code);
    }


    /**
     * Maps the current third-party login type to the id string that onRequestDetailUserInfo parses
     * into an int for the bind-state query. Types not listed here stay "0".
     */
    private String getThirdTypeId() {
        String typeId = "0";
        ThirdType type = LoginUtil.getCurrentThirdType();
        if (type.equals(ThirdType.SINA)) {
            typeId = LoginConst.getQqAppId();//SNS_SINA
        } else if (type.equals(ThirdType.QQ)) {
            typeId = "5190";//SNS_QQ
        } else if (type.equals(ThirdType.WECHAT)) {
            typeId = "5677";//SNS_WEIXIN
        } else if (type.equals(ThirdType.MI)) {
            typeId = "5795";//SNS_XIAOMI
        }
        return typeId;
    }

    /**
     * Shows the "bind account" link only when uid is 0, a third-party nickname is present and
     * bInfoFlag is false. Every other case shows userInfo.yyId and hides the link.
     */
    @CoreEvent(value = IBindStateClient.class)
    public void onQueryBindState(int uid, boolean bInfoFlag, String thirdFriendsNick) {
        if (uid == 0) {
            if (!StringUtils3.isEmpty(thirdFriendsNick) && !bInfoFlag) {
                yyIdText.setText(getString(R.string.third_part_login));
                bindYyIdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                bindYyIdText.setVisibility(View.VISIBLE);
                bindYyIdText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts binding with request code 546. After a RESULT_OK return,
                        // onActivityResult closes this screen.
                        NavigationUtils.toBindYyAccount(ProfileActivity.this, 546);
                        //绑定yy账号
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"51401", "0003");
                    }
                });
            } else {
                // The Object cast gives both branches the same type, so String.valueOf prints the
                // yyId number, or an empty string when userInfo is null.
                yyIdText.setText(String.valueOf(userInfo != null ? (Object) userInfo.yyId : ""));
                bindYyIdText.setVisibility(View.GONE);
            }
        } else {
            yyIdText.setText(String.valueOf(userInfo != null ? (Object) userInfo.yyId : ""));
            bindYyIdText.setVisibility(View.GONE);
        }
    }

    /**
     * Main fill-in for the screen. The reply is used only when uid equals userId. It replaces
     * userInfo, updates every text field, requests the bind state and refreshes the avatar.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean succeeded, CoreError error) {
        // 这里一定要校验下UID 和自己的uid 是否一致 防止出现展示错乱
        if (userId == uid) {
            Logger2.logInfo(this, "onRequestDetailUserInfo() : " + userInfo.toString());
            this.userInfo = userInfo;
            nickText.setText(userInfo.nickName);
            signatureText.setText(userInfo.signature);
            // Only a positive birthday is shown. It is also split into parts for the picker when
            // it has exactly 8 digits: for example, 19950307 gives year 1995, month 3 - 1 = 2 and
            // day 7.
            if (userInfo.birthday > 0) {
                birthdayText.setText(UserUtils.formatDateNumber(userInfo.birthday));
                String birthdayStr = String.valueOf(userInfo.birthday);
                if (birthdayStr.length() == 8) {
                    int year = Integer.parseInt(birthdayStr.substring(0, 4));
                    int month = Integer.parseInt(birthdayStr.substring(4, 6)) - 1;
                    int day = Integer.parseInt(birthdayStr.substring(6));
                    birthdayPicker.setDate(year, month, day);
                }
            }
            // Any gender value other than Gender.Male shows the female label.
            int genderTextRes = userInfo.gender == Gender.Male ? R.string.str_male : R.string.str_female;
            genderText.setText(genderTextRes);
            // A province and city name are shown only for area 156 with both ids not negative. Any
            // other area clears the row.
            if (userInfo.area == 156) {
                if (userInfo.province >= 0 && userInfo.city >= 0) {
                    areaText.setText(ProvinceCityHelper.getInstance(this).getProvinceName(userInfo.province) + " "
                            + ProvinceCityHelper.getInstance(this).getCityName(userInfo.province, userInfo.city));
                }
            } else {
                areaText.setText("");
            }

            //查询第三方账号绑定状态
            CoreManager.getCore(IBindStateCore.class).requestBindState(uid, Integer.parseInt(getThirdTypeId()));

            // The account label comes from the login state, not from the profile reply.
            accountText.setText(LoginUtil.getCurrentUserName());
            levelText.setText(String.valueOf(UserGradeDrawer.computeLevel(userInfo.credits)) + "级");
            scoreText.setText(String.valueOf(userInfo.credits));
            lvUpTimeText.setText("(升级还需" + getHoursToNextLevel(userInfo.credits) + "小时)");
            levelIcon.setImageBitmap(userGradeDrawer.getGradeBitmap(userInfo.credits, true));

            // The saved last-login account is updated only when it belongs to this uid and its
            // icon URL differs from the new one. With a nonzero iconIndex, the face URL built from
            // that index is stored instead of iconUrl_100_100.
            LastLoginAccountInfo lastLoginAccountInfo = AuthCoreImpl.getInstance().getLastLoginAccount();
            if (lastLoginAccountInfo != null && lastLoginAccountInfo.userId == uid && this.userInfo.iconUrl_100_100 != null) {
                if (!this.userInfo.iconUrl_100_100.equals(lastLoginAccountInfo.iconUrl)) {
                    if (userInfo.iconIndex == 0) {
                        lastLoginAccountInfo.iconUrl = userInfo.iconUrl_100_100;
                    } else {
                        // 使用表情头像ID更新本地URL
                        String url = FaceHelper.getFaceUrl("", userInfo.iconIndex);
                        lastLoginAccountInfo.iconUrl = url;
                    }
                    AuthCoreImpl.getInstance().saveLastLoginAccount(new LastLoginAccountInfo(lastLoginAccountInfo));
                }
            }

            // The avatar is reloaded from the fresh userInfo on every matching reply, using the
            // default portrait as fallback.
            RecycleImageView imageView = (RecycleImageView) findViewById(R.id.anchor_photo);
            FaceHelper.loadFaceImage(this.userInfo.iconUrl_100_100, this.userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, imageView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
        } else {
            Logger2.logInfo(this, "onRequestDetailUserInfo() : uid not matches.");
        }
    }

    /**
     * 计算从当前经验值升到下一级还需要的时长（小时）
     *
     * @param exp 当前经验值
     */
    private int getHoursToNextLevel(int exp) {
        // Adds one to the current level, takes that level's threshold and subtracts the current
        // value. For exp 10 this gives level 6, a level-7 threshold of 11, and 1 hour left.
        return getExpForLevel(getLevelForExp(exp) + 1) - exp;
    }

    // 计算升级所需要的经验值
    private int getExpForLevel(int level) {
        // Evaluates (level * (level - 1) * 0.5 + 1) * 0.5 and cuts it to an int. For example,
        // level 2 gives 1 and level 5 gives (10 + 1) * 0.5 = 5.5, which becomes 5.
        return (int) ((level * ((level - 1) * (0.5f)) + 1) * (0.5));
    }

    // 根据经验值计算用户等级
    private int getLevelForExp(int exp) {
        // Evaluates (sqrt(16 * exp + 1) - 1) / 2 + 1 and cuts it to an int. For example, exp 0
        // gives level 1 and exp 3 gives (7 - 1) / 2 + 1 = 4.
        return (int) ((Math.sqrt(exp * 16.0 + 1) - 1) / 2 + 1);
    }

    // 拉取用户信息
    private void loadUserDetail() {
        // The reply is delivered to onRequestDetailUserInfo.
        CoreManager.getUserCore().requestDetailUserInfo(userId, true);
    }

    /**
     * Wraps a single key/value pair in a map and sends it through the profile core's
     * updateProfile.
     */
    private void saveProfileField(String fieldKey, String fieldVal) {
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put(fieldKey, fieldVal);

        CoreManager.getCore(IProfileCore.class).updateProfile(pairs);
    }

    /**
     * Sends the whole UserInfo object, not only the changed field, so every edit also resends
     * values that were already loaded.
     */
    private void updateUserInfo(UserInfo user) {
        CoreManager.getUserCore().modifyUserInfo(user);
    }


    private void initTitleBar() {
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitlte(getString(R.string.pf_my_profile));
    }

    /**
     * The signature editor runs with request code 0: multi-line, 2 lines, at most 20 characters,
     * prefilled with the current text. handleEditResult picks up its result through result code 4.
     */
    private void initSignatureField() {
        signatureText = (TextView) findViewById(R.id.signature_text);
        findViewById(R.id.signature_field).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key_set_title", getString(R.string.str_title_personl_signature));
                intent.putExtra("key_set_single_line", false);
                intent.putExtra("key_set_max_text_num", 20);
                intent.putExtra("key_set_lines", 2);
                intent.putExtra("key_set_text", signatureText.getText().toString());
                intent.putExtra("key_set_only_sign", "SIGNATURE");
                intent.setClass(ProfileActivity.this, InputTextActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * The nickname editor uses the same limits as the signature editor but request code
     * REQUEST_NICKNAME. That request code is what routes its result-code-2 reply to the nickname
     * branch.
     */
    private void initNickField() {
        nickText = (TextView) findViewById(R.id.nick_text);
        findViewById(R.id.nick_field).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key_set_title", getString(R.string.str_title_input_nickname));
                intent.putExtra("key_set_single_line", false);
                intent.putExtra("key_set_max_text_num", 20);
                intent.putExtra("key_set_lines", 2);
                intent.putExtra("key_set_text", nickText.getText().toString());
                intent.putExtra("key_set_only_sign", "NICKNAME");
                intent.setClass(ProfileActivity.this, InputTextActivity.class);
                startActivityForResult(intent, REQUEST_NICKNAME);
            }
        });
    }

    private void initGenderBirthdayArea() {
        genderText = (TextView) findViewById(R.id.gender_text);
        findViewById(R.id.gender_field).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the current gender as 0 for male and 1 for anything else. This matches
                // handleEditResult, which reads 1 as female.
                intent.putExtra("key_set_current_gender", userInfo.gender == Gender.Male ? 0 : 1);
                intent.setClass(ProfileActivity.this, SelectGenderActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        birthdayText = (TextView) findViewById(R.id.birthday_text);
        View birthdayField = findViewById(R.id.birthday_field);

        // The activity itself is the date listener, so a picked date arrives in onDateSet. setup
        // ties the picker to the birthday row with the range 1970 to 2020.
        birthdayPicker = new DatePickerDialog();
        birthdayPicker.setup(this, birthdayField, 1970, 2020);

        areaText = (TextView) findViewById(R.id.area_text);
        findViewById(R.id.area_field).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProfileActivity.this, SelectProvinceCityActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    private void initBindAndLevelViews() {
        yyIdText = (TextView) findViewById(R.id.yyId_text);
        bindYyIdText = (TextView) findViewById(R.id.bind_yyId);
        accountText = (TextView) findViewById(R.id.account_text);
        levelText = (TextView) findViewById(R.id.level_text);
        levelIcon = (ImageView) findViewById(R.id.iv_lv_icon);
        scoreText = (TextView) findViewById(R.id.score_text);
        lvUpTimeText = (TextView) findViewById(R.id.lvUpTime);
        // Tapping the level-up hint shows a popup with one tip item; its null listener means
        // tapping the item does nothing.
        lvUpTimeText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonItem btnTip = new ButtonItem(getString(R.string.jifen_tips), null);
                List<ButtonItem> pButtonItems = new ArrayList<ButtonItem>();
                pButtonItems.add(btnTip);
                ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                        .showCommonPopupDialogFull("积分提示", pButtonItems, "知道了", true, true);
            }
        });
    }

    /**
     * Sets the anchor level icon only when the reported anchor is the user shown. The view is
     * looked up on every call.
     */
    @CoreEvent(value = IChannelHeartBaseClient.class)
    public void onQueryUserInfoSucceed(long anchorId, int roomId, int qingfenLevel, int zhuboLevel, int customLevel, int diamondLevel,
                                       int liuyanCount) {
        Logger2.logInfo("tn","shobal onQueryUserInfoSucceed zhubolevel=" + zhuboLevel + ",totalExp=" + liuyanCount,new Object[0]);
        TextView anchorMusicLv = (TextView) findViewById(R.id.anchor_music_lv);
        if (userId == anchorId) {
            anchorMusicLv.setCompoundDrawablesWithIntrinsicBounds(0, 0, LevelHelp.getEuLevelIcon(zhuboLevel), 0);
        }

    }

    /**
     * Reads only the first map of the reply and acts only when result is 0, the uid entry is
     * non-empty and it equals userId. Anchor level takes precedence over activity level, and when
     * both are 0 the badge views stay as they were.
     */
    @CoreEvent(value = IEntIdentityClient.class)
    public void onNobleInfoRsp(int result, List<Map<Uint32, String>> rsp) {
        if (result == 0) {
            if (0 < rsp.size()) {
                String uid = rsp.get(0).get(NobleProtocol.NobleInfoRsp.NOBLE_UID_KEY);
                if (uid != null && !uid.equals("")) {
                    //时序校验
                    if (Long.parseLong(uid) == userId) {
                        int anchorLevel = StringUtils3.parseIntSafe(rsp.get(0).get(NobleProtocol.NobleInfoRsp.ANCHOR_LEVEL_KEY));
                        int actLevel = StringUtils3.parseIntSafe(rsp.get(0).get(NobleProtocol.NobleInfoRsp.ACT_LEVEL_KEY));

                        if (anchorLevel > 0 || actLevel > 0) {
                            if (anchorLevel > 0) {
                                ((RelativeLayout) findViewById(R.id.act_noble_layout_container)).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.anchorLv)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.anchorLv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        EntIdentityIconSet.getNobleIcon(anchorLevel), 0);
                            } else if (actLevel > 0) {
                                ((RelativeLayout) findViewById(R.id.act_noble_layout_container)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.anchorLv)).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.anchorLv_act)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        EntIdentityIconSet.getNobleIcon(actLevel), 0);
                                ((TextView) findViewById(R.id.anchorLv_act_txt)).setText("活动勋爵");
                            }
                        }
                    }
                }
            }
        }
    }

    @CoreEvent(value = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int retCode, long channelId, long subChannel) {
        // Returns without changing anything when the activity is no longer valid, checkNetToast
        // returns false, or the room id view is missing.
        if (!checkActivityValid() || !checkNetToast() || liveRoomIdText == null) {
            return;
        }

        // A zero return code shows the channel id. Any other code shows the "马上绑定专属直播间" prompt in
        // its place.
        if (retCode == 0) {
            liveRoomIdText.setText(String.valueOf(channelId));
        } else {
            liveRoomIdText.setText("马上绑定专属直播间");
        }
    }
}
