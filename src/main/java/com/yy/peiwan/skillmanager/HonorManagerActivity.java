/*
 * Edits one skill category's listing: an introduction of at most three lines, up to four pictures,
 * a video, a voice clip and, for one category per environment, a kd value. onCreate runs
 * initViews, loadData and bindListeners in that order, because loadData writes into the views and
 * the adapter that initViews creates, and it finishes early when either Intent extra is missing. A
 * picked picture comes back through onActivityResult, is uploaded, and the returned string is
 * appended to the inner adapter. Audio, video and save results arrive through IProfileClient event
 * handlers that update fields such as audioUrl, videoPath and videoLength. After each change
 * refreshSubmitButton enables saving only when canSubmit passes. Saving either forwards an
 * ApplyCategoryParams to the contact screen or sends an update whose result comes back in
 * onUpdateSkillInfo.
 */
package com.yy.peiwan.skillmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.StringUtils;
import com.yy.common.util.YYFileUtils;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.core.auth.AuthCore;
import com.yy.core.category.bean.ApplyCategoryParams;
import com.yy.core.consts.Env;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.profile.bean.PicExampleInfo;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.app.ApiProvider;
import com.yy.peiwan.audio.AudioRecordFragment;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.LoadingView;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.util.MobilePhoneAccessUtils;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoCompressUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.widget.choosevideo.VideoListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One OnClickListener serves every clickable view on the screen, and onClick tells them apart by
 * comparing view references.
 */
public class HonorManagerActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = HonorManagerActivity.class.getSimpleName();
    public static final int REQUEST_CLIP_PORTRAIT = 1000;
    /**
     * Sentinel entry kept in the adapter's list to mark the add-picture cell. It is found with
     * equals, so any list entry with this exact text is treated as the add cell, not as a picture.
     */
    public static String PIC_ADD_PLACEHOLDER = "to_select_pic";
    ActionBar actionBar;
    TextView honorNameText;
    TextView unionText;
    TextView priceText;
    EditText introduceEdit;
    TextView categoryRulesTipsText;

    TextView introduceCountText;
    TextView saveInfoText;
    TextView skillVideoText;
    TextView skillAudioText;
    private Activity activity;
    private PeiInfoData peiInfo;
    private PeiInfoData.Category category;
    /**
     * Read from EXTRA_UFROM and defaults to 0. The value 262 hides the channel row and makes save
     * forward to the contact screen instead of sending an update.
     */
    private int fromType;
    /**
     * Holds the two entries of the popup shown when the add cell is tapped. initPhotoButtons
     * builds it during loadData.
     */
    private List<ButtonItem> photoButtonItems;
    private LoadingView loadingView4;
    private View audioBtn;
    private View deleteAudioIcon;
    private View audioLayout;
    private View recordView;
    private TextView picHintText;
    private TextView picExampleText;
    private TextView videoHintText;
    private TextView recordHintText;
    private TextView audioDurationText;
    private View kdLayout;
    private View channelLayout;
    private View kdDivider;
    private View channelDivider;
    private EditText gameKdEdit;
    /**
     * Set only in onUploadVideo and passed to the video player. A video restored from the category
     * leaves it unset.
     */
    private String videoCoverUrl;
    /**
     * Holds the value that is saved as the video. An empty value means no video: clearVideo sets
     * it to "", and isVideoRequired tests it.
     */
    private String videoPath;
    /**
     * Path from the last recording event. It is passed back to the recorder dialog and reset to ""
     * when the audio is deleted.
     */
    private String audioPath;
    /**
     * Result string of the audio upload, or the category's saved audio. canSubmit needs it to be
     * non-empty.
     */
    private String audioUrl;
    /**
     * Filled only by onGetPicExampleResponse. Tapping the example text does nothing while it is
     * empty.
     */
    private String picExampleUrl;
    /**
     * Taken from the category, or from the shared videoInfo time divided by 1000. clearVideo
     * resets it to 0.
     */
    private int videoLength;
    private int audioLength;
    private View videoLayout;
    private View chooseVideoView;
    private View deleteVideoIcon;
    private RoundCornerImageView videoImage;
    private RecyclerView picRecyclerView;
    private GridLayoutManager picLayoutManager;
    private SkillPicSelectAdapter picAdapter;
    /**
     * Column count of the picture grid and a divisor in the spacing formula. It must stay at 2 or
     * more, because initViews divides by spanCount - 1.
     */
    private int spanCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so that anonymous listeners and the inner adapter can pass the Activity, since
        // inside them `this` is the inner object.
        activity = this;
        setContentView(R.layout.activity_honor_manager);
        initViews();
        loadData();
        bindListeners();
    }

    public void initViews() {
        actionBar = findView(com.yy.core.R.id.action_bar);
        honorNameText = findView(R.id.honor_name_tv);
        unionText = findView(R.id.union_tv);
        priceText = findView(R.id.price_tv);
        picHintText = findViewById(R.id.pic_hint);
        picExampleText = findViewById(R.id.pic_example_tv);
        introduceEdit = findView(R.id.honor_introduce_tv);
        introduceCountText = findView(R.id.num_tv);
        saveInfoText = findView(R.id.save_info_tv);
        gameKdEdit = findView(R.id.game_kd_et);
        kdLayout = findView(R.id.kd_ll);
        kdDivider = findView(R.id.kd_line);
        channelLayout = findView(R.id.main_honor_channel_ll);
        channelDivider = findView(R.id.main_honor_channel_divider);
        recordView = findViewById(R.id.record);
        recordHintText = findViewById(R.id.record_hint);
        audioLayout = findViewById(R.id.audio_layout);
        audioBtn = findViewById(R.id.audio_btn);
        deleteAudioIcon = findViewById(R.id.delete_audio_iv);
        audioDurationText = findViewById(R.id.audio_duration_tv);
        videoLayout = findViewById(R.id.video_rl);
        chooseVideoView = findViewById(R.id.choose_shipin);
        deleteVideoIcon = findViewById(R.id.delete_vido_iv);
        videoImage = findViewById(R.id.vido_iv);
        videoHintText = findViewById(R.id.video_hint);
        skillVideoText = findViewById(R.id.skill_video_tv);
        skillAudioText = findView(R.id.skill_audio_tv);
        categoryRulesTipsText = findView(R.id.main_honor_app_category_rules_tips);
        // The upload loading view is created once, attached to this activity and kept hidden until
        // it is needed.
        if (loadingView4 == null) {
            loadingView4 = new LoadingView(HonorManagerActivity.this);
            loadingView4.attachToActivity(this);
            loadingView4.setMessage("图片上传中");
            loadingView4.setVisibility(View.GONE);
        }

        picRecyclerView = findViewById(R.id.pic_list);
        picLayoutManager = new GridLayoutManager(this, spanCount);
        picRecyclerView.setLayoutManager(picLayoutManager);
        // Spacing example: screen width 1080 px at density 3 gives itemWH 210 and 32dp = 96. That
        // yields (1080 - 4*210 - 96) / 3 = 48 px between neighbouring cells.
        int width = DimensionManager.getInstance().getScreenWidth();

        int itemWH = DimensionManager.getInstance().dip2px(70);
        int itemMargin = (width - spanCount * itemWH - DimensionManager.getInstance().dip2px(32)) / (spanCount - 1);
        // includeEdge false splits the spacing between neighbours only, so the first and last
        // columns get no outer inset.
        picRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemMargin, false));
        picAdapter = new SkillPicSelectAdapter();
        picRecyclerView.setAdapter(picAdapter);

        MLog.info(this, "isDebugEnv() =" + isDebugEnv());
    }

    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the same Intent again through getIntent(). Either extra may be absent, which
            // leaves the field null.
            peiInfo = (PeiInfoData) getIntent().getSerializableExtra("extra_pei_info");
            category = (PeiInfoData.Category) intent.getSerializableExtra("extra_honor_info");
            fromType = intent.getIntExtra("EXTRA_UFROM", 0);

        }
        // Every later step dereferences category, so a missing extra shows a toast, finishes the
        // screen and returns before any view is filled.
        if (category == null || peiInfo == null) {
            CommonToast.showText("数据异常");
            finish();
            return;
        }

        // Both hint texts follow the same category check. Inside a visible section a hint can
        // still be an empty string when the id has no text.
        if (isPicSectionVisible(category.categoryId)) {
            picHintText.setVisibility(View.VISIBLE);
            videoHintText.setVisibility(View.VISIBLE);
            picHintText.setText(getPicHint(category.categoryId));
            videoHintText.setText(getVideoHint(category.categoryId));
        } else {
            picHintText.setVisibility(View.GONE);
            videoHintText.setVisibility(View.GONE);
        }

        // For the kd category the saved kd is prefilled and the cursor is moved to its end. A null
        // kd skips setSelection.
        if (isKdCategory(category.categoryId)) {
            kdLayout.setVisibility(View.VISIBLE);
            kdDivider.setVisibility(View.VISIBLE);
            gameKdEdit.setText(category.kd);
            if (category.kd != null) {
                gameKdEdit.setSelection(category.kd.length());
            }
        } else {
            kdLayout.setVisibility(View.GONE);
            kdDivider.setVisibility(View.GONE);
        }
        // The channel row is hidden when coming from flow 262 or when the category has no channel
        // (channelId 0).
        if (fromType == 262 || category.channelId == 0) {
            channelLayout.setVisibility(View.GONE);
            channelDivider.setVisibility(View.GONE);
        } else {
            channelLayout.setVisibility(View.VISIBLE);
            channelDivider.setVisibility(View.VISIBLE);
        }

        recordHintText.setText(getAudioHint(category.categoryId));
        skillVideoText.setText(getSkillVideoHint(category.categoryId));
        skillAudioText.setText(getSkillAudioHint(category.categoryId));
        // The popup items must exist before the user can tap the add cell that fillData makes
        // visible.
        initPhotoButtons();
        fillData();

        // Calls the profile core with a key built from the category id, for example CATEGORY_341.
        ProfileCoreImpl.getInstance().uploadVideo("CATEGORY_" + category.categoryId);
    }

    public void bindListeners() {


        actionBar.setOnTitleClickListener(this);
        saveInfoText.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        deleteAudioIcon.setOnClickListener(this);
        categoryRulesTipsText.setOnClickListener(this);
        // Watches the introduction field. Each edit refreshes the remaining-count text and
        // re-evaluates the submit button, because canSubmit needs a non-blank introduction.
        introduceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is 50 minus the current length. For example, 12 characters gives
                // the text for 38.
                int lenghth = 50 - s.length();
                String content = "还可以输入" + lenghth + "字";
                introduceCountText.setText(content);
                refreshSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text wraps past three lines, the last character is removed and a toast
                // explains the three-line limit.
                if (introduceEdit.getLineCount() > 3) {
                    CommonToast.showText("技能介绍不能超过3行");
                    if (s.length() - 1 >= 0) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
            }
        });
        gameKdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluates the submit button after each kd edit.
                if (!editable.equals( category.kd)) {
                    refreshSubmitButton();
                }
            }
        });

        chooseVideoView.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        deleteVideoIcon.setOnClickListener(this);
        recordView.setOnClickListener(this);
        picExampleText.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // A key-down Enter is consumed, by returning true, when the introduction already has more
        // than three lines, so no further line break is inserted. Every other key goes to the
        // default dispatch.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (introduceEdit.getLineCount() > 3) {
                CommonToast.showText("技能介绍不能超过3行");
                flag = true;
            } else {
                flag = super.dispatchKeyEvent(event);
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    private void initPhotoButtons() {
        photoButtonItems = new ArrayList<>(2);
        photoButtonItems.add(new ButtonItem(getString(R.string.str_local_pictures), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                MLog.info(this, "takePhoto ");
                // Request code 2010 is matched in onActivityResult together with the camera code
                // 2011.
                PhotoUtils.pickPhoto(activity, 2010, 2,5);
            }
        }));
        photoButtonItems.add(new ButtonItem(getString(R.string.str_open_camera), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Camera entry, which uses request code 2011.
                PhotoUtils.pickPhoto(activity, 2011, 1,5);
            }
        }));
    }

    public void fillData() {
        // setText fires the introduction watcher, which also recomputes the count and refreshes
        // the submit button. The lines below set the same count directly.
        introduceEdit.setText(category.introduction);
        int count = 50;
        String countHint = "";
        // A null introduction shows the full 50. Otherwise the count is 50 minus its length, the
        // same formula the watcher uses.
        if (category.introduction == null) {
            countHint = "还可以输入" + count + "字";
        } else {
            countHint = "还可以输入" + (count - category.introduction.length()) + "字";
        }
        introduceCountText.setText(countHint);
        honorNameText.setText(category.categoryName);
        if (category.introduction != null) {
            introduceEdit.setSelection(category.introduction.length());
        }
        // Price is stored in thousandths. For example, 15000 becomes 15.0, which is formatted and
        // followed by "/" and the unit.
        float price = ((float) category.price) / 1000;
        priceText.setText("¥ " + PriceUtls.formatPrice(price) + "/" + category.unit);
        // The channel id is shown as plain digits in the union text.
        unionText.setText(category.channelId + "");

        String[] logo = null;
        // The logo field is a comma-separated list. For example, "a.jpg,b.jpg" fills two picture
        // cells, and setPics then adds the add cell.
        if (!FP.empty(category.logo)) {
            logo = category.logo.split(",");
            MLog.info(TAG, "logo" + category.logo + logo.length);
            picAdapter.setPics(logo);
        }

        if (!FP.empty(category.video)) {
            videoPath = category.video;
            videoLength = category.videoLength;

            // No cover comes with the saved video, so the first logo picture, when there is one,
            // is used as its thumbnail.
            if (logo != null && logo.length > 0) {
                ImageManager.getInstance().loadImage(logo[0], videoImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.logo);
            }
            videoLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the choose-video view's layout space while the video card is shown.
            chooseVideoView.setVisibility(View.INVISIBLE);
        }
        if (!FP.empty(category.audio)) {
            audioUrl = category.audio;
            audioLength = category.audioLength;
            audioLayout.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
            // The duration is shown as a number followed by two apostrophes. For example, 12 is
            // shown as 12''.
            audioDurationText.setText(audioLength + "''");
        }
    }

    public boolean isDebugEnv() {
        // Any service setting other than Product counts as debug. That choice selects the test id
        // sets in every lookup method below.
        return Env.getInstance().getSvcSetting() != Env.SvcSetting.Product;
    }

    /**
     * Returns an empty string for any id that is not listed, and loadData then shows an empty
     * hint.
     */
    public String getPicHint(long categoryId) {
        String result = "";
        // category ids differ between the test and the production environment
        if (isDebugEnv()) {
            if (categoryId == 315 || categoryId == 310) {
                result = "第一张图需清晰展示游戏ID及当前段位";
            } else if (categoryId == 312 || categoryId == 317 || categoryId == 337 || categoryId == 338
                    || categoryId == 339 || categoryId == 340) {
                result = "请上传真人正面清晰照或技能相关图片";
            }
        } else {
            if (categoryId == 341 || categoryId == 356) {
                result = "第一张图需清晰展示游戏ID及当前段位";
            } else if (categoryId == 342) {
                result = "第一张图请上传相关游戏截图";
            } else if (categoryId == 343 || categoryId == 345 || categoryId == 366 || categoryId == 344
                    || categoryId == 348 || categoryId == 346) {
                result = "请上传真人正面清晰照或技能相关图片";
            }
        }
        return result;
    }

    public String getAudioHint(long categoryId) {
        // Default text returned when no listed id matches, in either environment.
        String result = "请上传一段简单的自我介绍语音";
        if (isDebugEnv()) {
            if (categoryId == 315 || categoryId == 310) {
                result = "请上传品类相关的或自我介绍的语音";
            } else if (categoryId == 312 || categoryId == 317) {
                result = "请上传介绍自己或者清唱小段的语音";
            } else if (categoryId == 337 || categoryId == 338 || categoryId == 339) {
                result = "请上传简单的自我介绍语音";
            } else if (categoryId == 340) {
                result = "请上传一段简单的自我介绍语音";
            }
        } else {
            if (categoryId == 341 || categoryId == 356 || categoryId == 342) {
                result = "请上传品类相关的或自我介绍的语音";
            } else if (categoryId == 343 || categoryId == 345) {
                result = "请上传介绍自己或者清唱小段的语音";
            } else if (categoryId == 366 || categoryId == 344 || categoryId == 348) {
                result = "请上传简单的自我介绍语音";
            } else if (categoryId == 346) {
                result = "请上传一段简单的自我介绍语音";
            }
        }
        return result;
    }

    public String getSkillAudioHint(long categoryId) {

        // Returns the same required label for every category, and the id is not used.
        return "技能语音（必填）";
    }

    public String getSkillVideoHint(long categoryId) {
        // The label stays optional unless the id is 340 in debug or 346 in production, the same
        // ids that isVideoRequired checks.
        String result = "技能视频（选填）";
        if (isDebugEnv()) {
            if (categoryId == 315 || categoryId == 310 || categoryId == 312 || categoryId == 317
                    || categoryId == 337 || categoryId == 338 || categoryId == 339) {
                result = "技能视频（选填）";
            } else if (categoryId == 340) {
                result = "技能视频（必填）";
            }
        } else {
            if (categoryId == 341 || categoryId == 356 || categoryId == 342 || categoryId == 343
                    || categoryId == 345 || categoryId == 366 || categoryId == 344 || categoryId == 348) {
                result = "技能视频（选填）";
            } else if (categoryId == 346) {
                result = "技能视频（必填）";
            }
        }
        return result;
    }

    public String getVideoHint(long categoryId) {
        String result = "";
        // The two environment branches list matching ids. Unlisted ids return an empty string.
        if (isDebugEnv()) {
            if (categoryId == 315 || categoryId == 310 || categoryId == 312 || categoryId == 317
                    || categoryId == 337 || categoryId == 338 || categoryId == 339) {
                result = "请上传技能相关的或自我介绍的视频";
            } else if (categoryId == 340) {
                result = "请上传一段简单的自我介绍视频";
            }
        } else {
            if (categoryId == 341 || categoryId == 356 || categoryId == 342 || categoryId == 343
                    || categoryId == 345 || categoryId == 366 || categoryId == 344 || categoryId == 348) {
                result = "请上传技能相关的或自我介绍的视频";
            } else if (categoryId == 346) {
                result = "请上传一段简单的自我介绍视频";
            }
        }
        return result;
    }

    /**
     * Covers the ids used by getVideoHint, plus 340 and 346. canSubmit applies the video check
     * only when this returns true.
     */
    public boolean isPicSectionVisible(long categoryId) {
        boolean result = false;
        if (isDebugEnv()) {
            if (categoryId == 315 || categoryId == 310 || categoryId == 312 || categoryId == 317
                    || categoryId == 337 || categoryId == 338 || categoryId == 339 || categoryId == 340) {
                result = true;
            }
        } else {
            if (categoryId == 341 || categoryId == 356 || categoryId == 342 || categoryId == 343
                    || categoryId == 345 || categoryId == 366 || categoryId == 344 || categoryId == 348
                    || categoryId == 346) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only one id per environment shows the kd row: 388 in debug and 382 in production.
     */
    public boolean isKdCategory(long categoryId) {
        boolean result = false;
        if (isDebugEnv()) {
            if (categoryId == 388) {
                result = true;
            }
        } else {
            if (categoryId == 382) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns false only for id 340 in debug or 346 in production while videoPath is empty. Any
     * other id, or any non-empty path, returns true.
     */
    public boolean isVideoRequired(long categoryId) {
        boolean result = true;
        if (isDebugEnv()) {
            if (categoryId == 340 && TextUtils.isEmpty(videoPath)) {
                result = false;
            }
        } else {
            if (categoryId == 346 && TextUtils.isEmpty(videoPath)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            MLog.info(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        switch (requestCode) {
            case REQUEST_CLIP_PORTRAIT:

                break;
            default:
                if (null != data) {
                    // The picker returns the chosen file's path under "portrait_clip_key". Only
                    // request codes 2010 and 2011 use it.
                    final String clipPath = data.getStringExtra("portrait_clip_key");
                    if (requestCode == 2010 || requestCode == 2011) {
                        // With no network, the picked file is deleted and the network prompt is
                        // shown, so nothing is uploaded.
                        if (!isNetworkAvailable2()) {
                            YYFileUtils.deleteFile(clipPath);
                            checkNetwork();
                            return;
                        }
                        if (null != clipPath) {
                            if (!StringUtils.isEmpty(clipPath)) {
                                refreshSubmitButton();
                                // The upload is posted to ScheduledTask with zero delay instead of
                                // running inside this callback.
                                ScheduledTask.getInstance().postDelayed(new Runnable() {
                                    public void run() {
                                        uploadPic(clipPath);
                                    }
                                }, 0L);
                                MLog.info(this, "clipPath=%s", clipPath);
                            } else {
                                MLog.warn(this, "lcy no portrait picture info.");
                            }
                        }
                    }
                }

                break;
        }
    }

    private void uploadPic(String path) {
        // A null or empty path, a missing file or a zero-length file stops the upload with a
        // toast.
        if (TextUtils.isEmpty(path) || !new File(path).exists() || new File(path).length() == 0) {
            CommonToast.showText("图片不存在");
            return;
        }
        // Compresses the file at path, then uploads that same path as an image.
        PhotoCompressUtils.compressImage(new File(path));
        new ImAudioAndImageUpload(path, UrlGenerator.MediaType.IMAGE,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        MLog.info(TAG, "uploadVoiceAudio response = " + response);
                        CommonToast.showText("上传成功");
                        // Adapter and button updates touch views, so they are moved onto the UI
                        // thread. The response string becomes the new picture's entry.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String[] pics = new String[]{response};
                                if(picAdapter != null) {
                                    picAdapter.appendPics(pics);
                                }
                                refreshSubmitButton();
                            }
                        });
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        CommonToast.showText("上传失败");
                        refreshSubmitButton();
                    }
                }, null).start();
    }

    public boolean canSubmit() {
        boolean result = false;
        // Example: intro "hi", adapter [a, placeholder] (count 2) and a non-empty audioUrl pass.
        // An adapter holding only the placeholder has count 1 and fails.
        if (!TextUtils.isEmpty(introduceEdit.getText().toString().trim()) && picAdapter.getItemCount() > 1 && !TextUtils.isEmpty(audioUrl)) {
            result = true;
        }

        // The video rule is added only for categories whose picture section is visible. Other
        // categories can submit without a video.
        if (isPicSectionVisible(category.categoryId)) {
            if (result) {
                result = isVideoRequired(category.categoryId);
            }
        }

        return result;
    }

    public void refreshSubmitButton() {

        if (canSubmit()) {
            saveInfoText.setClickable(true);
            saveInfoText.setEnabled(true);
            // The click listener is set again whenever the button becomes enabled.
            saveInfoText.setOnClickListener(this);
            saveInfoText.setTextColor(getResources().getColor(R.color.clickable_color_btn_tv));
            saveInfoText.setBackgroundColor(getResources().getColor(com.yy.core.R.color.color_ffdd00));

        } else {
            saveInfoText.setClickable(false);
            saveInfoText.setEnabled(false);
            saveInfoText.setTextColor(getResources().getColor(R.color.un_clickable_color_tv));
            saveInfoText.setBackgroundColor(getResources().getColor(R.color.un_clickable_color_bg));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == saveInfoText) {
            StringBuffer sb = new StringBuffer();

            // Example: [a, b, placeholder] gives count 2 and builds "a,b". A full list of four
            // pictures has no placeholder and keeps all four.
            int count = picAdapter.getItemCount();
            if (picAdapter.getPicPath(picAdapter.getItemCount() - 1).equals(PIC_ADD_PLACEHOLDER)) {
                count--;
            }

            for (int index = 0; index < count; index++) {
                sb.append(picAdapter.getPicPath(index));
                if (index < count - 1) {
                    sb.append(",");
                }
            }
            // Flow 262 does not update anything here. It packs the edited values into
            // ApplyCategoryParams, opens the contact screen and closes this one.
            if (fromType == 262) {
                ApplyCategoryParams applyCategoryParams = new ApplyCategoryParams();
                applyCategoryParams.categoryId = category.categoryId;
                applyCategoryParams.uid = category.uid;
                applyCategoryParams.logo = sb.toString();
                applyCategoryParams.introdution = introduceEdit.getText().toString().trim();
                applyCategoryParams.video = videoPath;
                applyCategoryParams.videoLength = videoLength;
                applyCategoryParams.audio = audioUrl;
                applyCategoryParams.audioLength = audioLength;
                applyCategoryParams.kd = gameKdEdit.getText().toString();
                NavigationUtils.toContactInfo(getContext(), applyCategoryParams);
                finish();
            } else {
                // The update result arrives later through onUpdateSkillInfo or onUpdateSkillError.
                // The screen stays open until a result comes back.
                ProfileCoreImpl.getInstance().updatePeiInfo(category.id, category.categoryId, category.uid, sb.toString(),
                        introduceEdit.getText().toString().trim(), videoPath, audioUrl, videoLength, audioLength, gameKdEdit.getText().toString());
            }

        } else if (view == actionBar.getLeftView()) {
            finish();
        } else if (view == audioBtn) {
            // Opens the recorder with the current path and url so the existing clip can be played.
            AudioRecordFragment.newInstanceWithPathAndUrl(audioPath, audioUrl, true).show(getSupportFragmentManager(), "AudioRecordFragment");
        } else if (view == recordView) {
            // A non-empty access error message is shown as a toast and blocks recording.
            String noticeMsg = MobilePhoneAccessUtils.getAccessErrorMessage(this);
            if (!FP.empty(noticeMsg)) {
                CommonToast.showText(noticeMsg);
                return;
            }
            AudioRecordFragment.newInstance().show(getSupportFragmentManager(), "AudioRecordFragment");
        } else if (view == chooseVideoView) {
            Intent intent = new Intent();
            intent.setClass(activity, VideoListActivity.class);
            // Started with startActivity, not for a result, so onActivityResult never sees this
            // request.
            startActivity(intent);
        } else if (view == (deleteVideoIcon)) {
            clearVideo();
        } else if (view == videoLayout) {
            // Plays the video using videoCoverUrl, which only onUploadVideo sets.
            NavigationUtils.toVideoPlay(activity, videoCoverUrl, videoPath, 2);
        } else if (view == deleteAudioIcon) {
            // Deleting the audio clears all three audio fields. canSubmit then fails until a new
            // clip is recorded.
            audioLayout.setVisibility(View.GONE);
            recordView.setVisibility(View.VISIBLE);
            audioUrl = "";
            audioPath = "";
            audioLength = 0;
            refreshSubmitButton();
        } else if (view == picExampleText) {
            if (!FP.empty(picExampleUrl)) {

                NavigationUtils.toPhotoDisplay(getContext(), picExampleUrl);
                // Each view of the example picture is reported with the category id under key1.
                Property property = new Property();
                property.putString("key1", String.valueOf(category.categoryId));
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0203", "0001", property);
            }

        } else if (view == categoryRulesTipsText) {
            NavigationUtils.toWebView(activity, ApiProvider.greenTextUrl);
        }
    }

    private void clearVideo() {
        videoLayout.setVisibility(View.INVISIBLE);
        chooseVideoView.setVisibility(View.VISIBLE);
        videoLength = 0;
        videoPath = "";
        // Also clears the profile core's shared videoInfo, which onUploadVideo reads for the
        // length, cover and thumbnail.
        ProfileCoreImpl.getInstance().videoInfo = null;
        refreshSubmitButton();
    }

    /**
     * 修改资料结果
     **/
    @CoreEvent(IProfileClient.class)
    public void onUpdateSkillInfo(int res, String uid) {
        // A result of 0 means success. IRoomClient observers are told to refresh, an event is
        // reported and the screen closes. Any other value only shows a failure toast.
        if (res == 0) {
            CommonToast.showText("修改资料成功");
            NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onRefreshData();
            HiidoStatisticCore.getInstance().sendJudgeEvent("20014659");
            finish();
        } else {
            CommonToast.showText("修改资料失败");
        }
    }

    /**
     * 修改资料失败
     **/
    @CoreEvent(IProfileClient.class)
    public void onUpdateSkillError() {
        // Only a toast is shown, so the user can edit and save again.
        CommonToast.showText("修改资料失败,请检查网络");

    }

    @CoreEvent(IProfileClient.class)
    public void onUploadAudioRecord(String result, String path, int length) {
        // The fields are stored before the null check, so a null result also clears audioUrl and
        // leaves the submit button disabled.
        audioUrl = result;
        audioLength = length;
        audioPath = path;
        refreshSubmitButton();
        // The audio card replaces the record button only when there is a result and the layout has
        // been found.
        if (audioUrl != null && audioLayout != null) {
            audioLayout.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
            audioDurationText.setText(length + "''");
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onUploadVideo(String path) {
        // The path is stored first, so canSubmit sees it even when no videoInfo is available.
        videoPath = path;
        refreshSubmitButton();
        if (ProfileCoreImpl.getInstance().videoInfo != null) {
            // The time is divided by 1000 and truncated. For example, 15300 gives a videoLength of
            // 15.
            videoLength = (int) (ProfileCoreImpl.getInstance().videoInfo.getTime() / 1000L);
            videoCoverUrl = ProfileCoreImpl.getInstance().videoInfo.getCoverUrl();
            // The card is shown only when the shared info carries a bitmap. Without one the path
            // is still stored but the choose view stays visible.
            if (ProfileCoreImpl.getInstance().videoInfo.getBitmap() != null && videoImage != null) {
                videoImage.setImageBitmap(ProfileCoreImpl.getInstance().videoInfo.getBitmap());
                videoLayout.setVisibility(View.VISIBLE);
                chooseVideoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onGetPicExampleResponse(PicExampleInfo picExampleInfo) {
        // A null info changes nothing. Empty data hides the example link, and any other data
        // stores the url and shows the link.
        if (picExampleInfo != null) {
            if (!FP.empty(picExampleInfo.data)) {
                picExampleUrl = picExampleInfo.data;
                picExampleText.setVisibility(View.VISIBLE);
            } else {
                picExampleText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton's shared videoInfo so it does not outlive this screen.
        ProfileCoreImpl.getInstance().videoInfo = null;
    }

    /**
     * Holds at most four entries. The placeholder is kept last whenever there are fewer than four
     * real pictures, so the add cell disappears once four are present.
     */
    public class SkillPicSelectAdapter extends RecyclerView.Adapter<PicViewHolder> implements View.OnClickListener {


        private List<String> picPaths = new ArrayList<>();
        public int clickIndex;

        public SkillPicSelectAdapter() {
            picPaths.add(PIC_ADD_PLACEHOLDER);
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position) {
            bindPicViewHolder(holder, position);
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPicViewHolder(parent, viewType);
        }

        public PicViewHolder createPicViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_skillpic_layout, parent, false);
            // Click listeners are set once per created view. The clicked position is read from the
            // tags that each bind writes.
            view.findViewById(R.id.pic_add_rl).setOnClickListener(this);
            view.findViewById(R.id.delete_iv).setOnClickListener(this);
            view.findViewById(R.id.round_iv).setOnClickListener(this);
            return new PicViewHolder(view);
        }

        public String getPicPath(int position) {
            // Returns "" for an empty list. Otherwise it calls get, which fails for a position
            // outside the list.
            return picPaths.size() == 0 ? "" : picPaths.get(position);
        }

        public final List<String> getPicPaths() {
            return picPaths;
        }

        public void bindPicViewHolder(PicViewHolder holder, int position) {
            // The placeholder cell shows only the add layout. Every other cell hides it and loads
            // its entry into the image view.
            if (picPaths.get(position).equals(PIC_ADD_PLACEHOLDER)) {
                holder.picAddLayout.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.INVISIBLE);
                holder.picImage.setVisibility(View.INVISIBLE);
            } else {
                holder.picAddLayout.setVisibility(View.INVISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.picImage.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(picPaths.get(position), holder.picImage, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg);
            }
            // Tags are rewritten on every bind, so a recycled view always reports its current
            // position on delete or preview.
            holder.deleteIcon.setTag(position);
            holder.picImage.setTag(position);
        }

        /**
         * Replaces all entries. The placeholder is added only when fewer than four are given, so
         * four or more leaves no add cell.
         */
        public void setPics(String[] pics) {
            picPaths.clear();
            picPaths.addAll(Arrays.asList(pics));
            if(picPaths.size() < 4) {
                picPaths.add(PIC_ADD_PLACEHOLDER);
            }

            notifyDataSetChanged();
        }

        /**
         * Example: [a, b, placeholder] plus [c] drops the placeholder, gives [a, b, c] and then
         * appends it again. [a, b, c, placeholder] plus [d] ends as [a, b, c, d].
         */
        public void appendPics(String[] pics) {
            if(picPaths.size() > 0 && picPaths.get(picPaths.size() - 1).equals(PIC_ADD_PLACEHOLDER)) {
                picPaths.remove(picPaths.size() - 1);
            }

            picPaths.addAll(Arrays.asList(pics));

            if(picPaths.size() > 4) {
                // Anything beyond four entries is cut off with subList, so picPaths becomes a view
                // of its first four elements.
                picPaths = picPaths.subList(0,4);
            }

            if(picPaths.size() < 4) {
                picPaths.add(PIC_ADD_PLACEHOLDER);
            }
            notifyDataSetChanged();

        }

        /**
         * Example: [a, b, c, d] with pos 1 gives [a, c, d], and the placeholder is appended
         * because the last entry is now a picture.
         */
        public void removePic(int pos) {

            if(picPaths.size() > 0 ) {
                picPaths.remove(pos);
                if(!picPaths.get(picPaths.size() - 1).equals(PIC_ADD_PLACEHOLDER)) {
                    picPaths.add(PIC_ADD_PLACEHOLDER);
                }

            }
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return picPaths.size();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.round_iv:
                    // The tag holds the adapter position written in bindPicViewHolder, which is
                    // used to open that picture full screen.
                    int picIndex = (int) v.getTag();
                    NavigationUtils.toPhotoDisplay(activity, picPaths.get(picIndex));
                    break;
                case R.id.pic_add_rl:
                    // The picker popup is offered only while the account is not kicked off.
                    if (!AuthCore.getInstance().isKickedOff()) {
                        getDialogManager().showCommonPopupDialog(null, photoButtonItems, getString(com.yy.core.R.string.str_cancel));
                    }
                    break;
                case R.id.delete_iv:
                    int i = (int) v.getTag();
                    // picAdapter is this same adapter instance. The button is refreshed because
                    // removing a picture can make canSubmit fail.
                    picAdapter.removePic(i);
                    refreshSubmitButton();
                    break;
            }
        }
    }

    /**
     * Holds the three views that every picture cell toggles between the add state and the picture
     * state.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {

        public RecycleImageView picImage;
        private View deleteIcon;

        private View picAddLayout;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.round_iv);
            picAddLayout = itemView.findViewById(R.id.pic_add_rl);
            deleteIcon = itemView.findViewById(R.id.delete_iv);
        }
    }

    /**
     * Gives grid cells equal gaps. With includeEdge each cell also gets outer padding, and without
     * it only the space between cells is set.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column of the item within its row, from 0 to spanCount - 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example with spacing 48 and 4 columns gives left/right of 0/36, 12/24, 24/12 and
                // 36/0 px, so each inner gap totals 48 and the outer edges get 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get top spacing, so the first row touches the top of
                // the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
