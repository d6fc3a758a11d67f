/*
 * Shows one gallery photo at full width with an author header, caption, like and comment counts,
 * and a bubble barrage of comments drawn over the picture. updateData stores the photo and its
 * ids. initView and bindPhotoInfo then build the screen from that state, size the image once a
 * drawable is present, and pass the comments with the computed pixel sizes to the barrage. Later
 * changes arrive as core events. Every gallery event handler returns at once while resumed is
 * false, and many also drop events for another anchor or photo id. Posting a comment takes several
 * events in order: onSendComment places a draft bubble and locks the page, onPublishComment sends
 * it with its position as a percentage of the shown image, and onAddPhotoComment or
 * onCancelSendComment unlocks the page again.
 */
package com.yy.mobile.ui.gallery;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.gallery.barrag.BubbleBarragView;
import com.yy.mobile.ui.gallery.barrag.BubbleView;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.widget.CanDisableScrollView;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.GalleryConfig;
import com.garvato.core.gallery.GalleryCoreImpl;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.CommentInfo;
import com.garvato.core.gallery.module.CommentPraises;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图集大图fragment
 */
public class GalleryBigDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String PHOTO_INFO_TAG = "photoinfo";
    public static final String BUBBLE_VIEW_TAG = "bubbleview";
    private long anchorId;
    private long albumId;
    private long photoId;
    private int spareCount;

    private int screenWidth;
    private int screenHeight;
    /**
     * Starts at 100. onCreateView replaces it with the saved value, or 0 when the bundle lacks the
     * key, and updateData overwrites it. Only 101, 102 and 103 turn on the author header and the
     * follow actions, and 103 together with anchorComment selects setCommentsWithMine.
     */
    private int photoType = 100;
    /**
     * picView sizes are the pixel box given to the image view, and picScale sizes are the area the
     * picture fills inside that box after aspect fitting. scaleBigImage sets both pairs. The scale
     * pair stays 0 until a drawable with nonzero bounds has been measured, and toLeftScale and
     * toTopScale return 0 in that state.
     */
    private int picScaleWidth = 0;
    private int picScaleHeight = 0;
    private int picViewWidth = 0;
    private int picViewHeight = 0;
    private int spareFlag = 0;
    /**
     * Text of the draft from the latest onSendComment. onPublishComment sends this stored text and
     * not any text carried by its own event.
     */
    private String pendingComment = "";
    /**
     * Set to 0 when updateData takes the ids from the photo itself (types 101 and 102) and to 1
     * otherwise. It is kept across state saving.
     */
    private int withTotalNum = 1;

    private View maskLayout;
    private ViewGroup publishedBarragLayout;
    private ViewGroup barragLayout;
    private BubbleBarragView barragView;
    /**
     * Draft bubble created by onSendComment, then positioned by onPublishComment and moved to the
     * published layer by onAddPhotoComment. Those two methods expect onSendComment to have run
     * first, because the field is null until then.
     */
    private BubbleView newBubble;
    private CanDisableScrollView scrollView;
    private RecycleImageView bigImage;
    private RecycleImageView combineImage;
    private View anchorTitleItem;
    private View nameLayout;
    private TextView nameText;
    private TextView imageCountText;
    private CircleImageView portraitView;
    private TextView noFollowText;
    private TextView yesFollowText;
    private ImageView followImage;
    private TextView likeNumText;
    private TextView danmuNumText;
    private TextView imageDetailText;
    private TextView imageNameText;
    private TextView imageActionText;
    private PhotoInfo photoInfo;
    /**
     * Margins of the draft bubble. onPublishComment converts them to percentage coordinates, so it
     * depends on onSendComment having created them.
     */
    private RelativeLayout.LayoutParams commentLayoutParams;
    /**
     * Time in milliseconds of the last requestComments call. It starts at 0, so the first publish
     * always passes the 5000 ms gate.
     */
    private long lastSendTime = 0;
    /**
     * Gate for every gallery event handler. onResume and activate set it, and onPause and
     * deactivate clear it, so a paused page ignores those events.
     */
    public boolean resumed = true;
    /**
     * Restored from saved state. When true, initCombineBtn shows the combine button even if the
     * config flag is now off.
     */
    private boolean combineLocked = false;
    /**
     * True when the current user's profile has userType 1. onCreate sets it from the cached
     * profile, or onRequestProfile sets it later. onClick only uses it to pick an extra statistic
     * event before following.
     */
    private boolean isAnchorUser = false;
    private long userId = 0;
    /**
     * When this is non-null and photoType is 103, the barrage is filled through
     * setCommentsWithMine with this comment added.
     */
    private CommentInfo anchorComment;
    GalleryPagerFragment.OnNewImageChangeListener newImageChangeListener;
    private DialogManager dialogManager;


    /**
     * Gives the fragment an empty arguments bundle. The photo and its ids are supplied afterwards
     * through updateData, not through arguments.
     */
    public static GalleryBigDetailFragment newInstance() {
        GalleryBigDetailFragment fragment = new GalleryBigDetailFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = LoginUtil.getCurrentUserId();
        // Uses the cached profile when there is one. Otherwise it asks for the profile and leaves
        // isAnchorUser false until onRequestProfile delivers it.
        EntUserInfo entUserInfo = CoreManager.getCore(IProfileCore.class).findCachedProfile(userId);
        if (entUserInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(userId);
        } else {
            isAnchorUser = entUserInfo.userType == 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager_gallery_photo, container, false);
        // State is restored before initView because initView reads photoType and photoInfo to
        // decide the header and the first bind. Missing keys fall back to 0, not to the field
        // defaults.
        if (savedInstanceState != null) {
            photoInfo = savedInstanceState.getParcelable("gallery_click_photo");
            photoId = savedInstanceState.getLong("gallery_photo_id", 0);
            photoType = savedInstanceState.getInt("gallery_photo_type", 0);
            anchorComment = savedInstanceState.getParcelable("gallery_anchor_commentinfo");
            anchorId = savedInstanceState.getLong("gallery_anthor_id", 0);
            albumId = savedInstanceState.getLong("gallery_alum_id", 0);
            withTotalNum = savedInstanceState.getInt("gallery_anthor_withtotalnum", 0);
            combineLocked = savedInstanceState.getBoolean("gallery_combine_lock");
        }

        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo is saved only when present. Its id is taken from the photo rather than from
        // the photoId field, so the two agree after a restore.
        if (photoInfo != null) {
            outState.putParcelable("gallery_click_photo", photoInfo);
            outState.putLong("gallery_photo_id", photoInfo.photoId);
        }
        outState.putInt("gallery_photo_type", photoType);
        outState.putLong("gallery_alum_id", albumId);
        outState.putLong("gallery_anthor_id", anchorId);
        outState.putInt("gallery_anthor_withtotalnum", withTotalNum);
        outState.putParcelable("gallery_anchor_commentinfo", anchorComment);
        // Saves the current config flag rather than combineLocked. After a restore, the combine
        // button therefore stays available if the flag was on when the state was saved.
        outState.putBoolean("gallery_combine_lock", GalleryConfig.getInstance().combinePhotoEnabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the barrage here ends its playback with the views. Clearing the layout
        // references makes the later event handlers skip them through their null checks.
        if (barragView != null) {
            barragView.stopBarrag();
        }
        if (publishedBarragLayout != null) {
            publishedBarragLayout = null;
        }
        if (barragLayout != null) {
            barragLayout = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        deactivate();
    }

    /**
     * Besides marking the page inactive, it pauses the barrage so that a page not in view does not
     * keep playing.
     */
    public void deactivate() {
        this.resumed = false;
        if (barragView != null) {
            barragView.pauseBarrag();
        }

    }

    /**
     * The barrage only resumes when comments are switched on globally. When they are off, it stays
     * paused even after the page becomes active.
     */
    public void activate() {
        this.resumed = true;
        if (barragView != null) {
            if (GalleryCoreImpl.commentOpen) {
                barragView.resumeBarrag();
            }
        }
    }

    /**
     * Only forwards to the gallery core. The answer comes back through onNewQueryPhotoDec, which
     * applies it only when its photo id matches this page's photo.
     */
    public void requestPhotoDetail(int photoType, long anchorId, long albumId, long photoId, int position, int aid) {
        if (!Logger2.isDebugLogOff()) Logger2.debug("zs---", "zs initNewQueryPhotoDec", new Object[0]);
        CoreManager.getCore(IGalleryCore.class).requestPhotoPage(photoType, anchorId, albumId, photoId, position, aid);
    }

    public void initView(View view) {
        if (!Logger2.isDebugLogOff()) Logger2.debug("zs---", " GalleryBigDetailFragment initView ", new Object[0]);
        danmuNumText = (TextView) view.findViewById(R.id.danmu_num);
        likeNumText = (TextView) view.findViewById(R.id.like_num);

        scrollView = (CanDisableScrollView) view.findViewById(R.id.gallery_detail_scroll);
        imageDetailText = (TextView) view.findViewById(R.id.gallery_image_detail);
        imageNameText = (TextView) view.findViewById(R.id.gallery_image_name);
        imageActionText = (TextView) view.findViewById(R.id.gallery_image_action);
        bigImage = (RecycleImageView) view.findViewById(R.id.gallery_image_big);
        barragView = (BubbleBarragView) view.findViewById(R.id.bubble_barrag_view);
        publishedBarragLayout = (ViewGroup) view.findViewById(R.id.my_barrag_published_layout);
        maskLayout = view.findViewById(R.id.mask_barrag_layout);
        barragLayout = (ViewGroup) view.findViewById(R.id.my_barrag_layout);
        combineImage = (RecycleImageView) view.findViewById(R.id.gallery_image_combine);
        portraitView = (CircleImageView) view.findViewById(R.id.portrait);
        anchorTitleItem = view.findViewById(R.id.anchor_title_item);
        nameLayout = view.findViewById(R.id.name_layout);
        nameText = (TextView) view.findViewById(R.id.name);
        imageCountText = (TextView) view.findViewById(R.id.image_count);
        noFollowText = (TextView) view.findViewById(R.id.tx_no_guanzhu);
        yesFollowText = (TextView) view.findViewById(R.id.tx_yes_guanzhu);
        followImage = (ImageView) view.findViewById(R.id.img_guanzhu_no);

        // The header with portrait, name and image count appears only for types 101, 102 and 103,
        // and it is filled only if photoInfo is already known at this point.
        if (photoType == 103 || photoType == 101 || photoType == 102) {
            anchorTitleItem.setVisibility(View.VISIBLE);
            if (photoInfo != null) {
                FaceHelper.loadFaceImage(photoInfo.photoAuthorLogo, -1, FaceHelperFactory.FaceType.FriendFace, portraitView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                if (!StringUtils3.isEmpty(photoInfo.photoAuthorName)) {
                    nameText.setText(photoInfo.photoAuthorName);
                }
                // The label reads as the total count of images in the set, built from totalNum.
                imageCountText.setText("共" + photoInfo.totalNum + "张图片");
            }

        } else {
            anchorTitleItem.setVisibility(View.GONE);
        }
        // The height is reduced by 50 raw pixels, not dp. scaleBigImage later subtracts further dp
        // margins from this value.
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels - 50;
        // The image starts as a square as wide as the screen. scaleBigImage replaces this once the
        // drawable bounds are known.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
        bigImage.setLayoutParams(lp);
        // Binding happens before the listeners are attached. This relies on photoInfo having been
        // set by updateData or restored state, and otherwise binding does nothing.
        bindPhotoInfo();

        imageActionText.setOnClickListener(this);
        imageNameText.setOnClickListener(this);
        bigImage.setOnClickListener(bigImageClickListener);
        barragView.setClickListener(bigImageClickListener);
        // Called after binding so the photo URL and isComposed are known when deciding whether to
        // show the combine button.
        initCombineBtn();
        portraitView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        noFollowText.setOnClickListener(this);
        followImage.setOnClickListener(this);
    }

    /**
     * The host may pass a null photoInfo to keep the current one. In that case the existing photo
     * must already be set, or reading its photoId throws.
     */
    public void updateData(PhotoInfo photoInfo, long anchorId, long albumId, int photoType, CommentInfo anchorComment) {
        if (!Logger2.isDebugLogOff()) Logger2.debug("zs--- ", " GalleryBigDetailFragment updateData ", new Object[0]);
        if (photoInfo != null) {
            this.photoInfo = photoInfo;
        }
        photoId = this.photoInfo.photoId;
        this.photoType = photoType;
        this.anchorComment = anchorComment;
        // For types 101 and 102 the anchor and album ids come from the photo and the arguments are
        // ignored. Other types take the ids passed in.
        if (photoInfo != null && (this.photoType == 101 || this.photoType == 102)) {
            this.anchorId = photoInfo.photoAnchorId;
            this.albumId = photoInfo.photoAlumId;
            this.withTotalNum = 0;
        } else {
            this.anchorId = anchorId;
            this.albumId = albumId;
            this.withTotalNum = 1;

        }
    }

    /**
     * The leading space is a placeholder that an ImageSpan replaces with the detail icon. The
     * colour span starts at index 1, so it covers only the text after the icon.
     */
    public SpannableString buildDetailActionText() {
        String actionTxt = " " + getString(R.string.function_details);
        SpannableString spannable = new SpannableString(actionTxt);
        Drawable draw = getContext().getResources().getDrawable(R.drawable.moment_action_detail);
        draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(draw, ImageSpan.ALIGN_BASELINE);
        spannable.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.ixnofen.R.color.common_color_21)),
                1, (spannable.toString()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void bindPhotoInfo() {
        if (photoInfo != null) {
            // The caption is hidden when the name is null or empty, when the category is null, or
            // when the category is "dynamic".
            if (photoInfo.photoName == null || photoInfo.photoName.equals("") || (photoInfo.category == null || "dynamic".equals(photoInfo.category))) {
                imageDetailText.setVisibility(View.GONE);
            } else {
                imageDetailText.setText(photoInfo.photoName);
                imageDetailText.setVisibility(View.VISIBLE);
            }
            if (photoInfo.creator != null) {
                // The name line starts with a one-character prefix followed by the creator, then
                // either createTime or, for the "dynamic" category, the function_details_info
                // string. Without createTime, only the prefix and the creator are shown.
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#fffac200"));
                String creatorText = "由" + photoInfo.creator;
                SpannableStringBuilder builder = null;
                if (photoInfo.createTime != null) {
                    builder = new SpannableStringBuilder(creatorText + photoInfo.createTime);
                    if ("dynamic".equals(photoInfo.category)) {
                        builder = new SpannableStringBuilder(creatorText + getString(R.string.function_details_info));
                    }
                } else {
                    builder = new SpannableStringBuilder(creatorText);
                }
                // Colours characters 1 to creator length plus 1, which is exactly the creator's
                // name after the prefix. For a creator "Ann", the text begins "由Ann" and the span
                // covers indexes 1 to 4.
                builder.setSpan(blueSpan, 1, String.valueOf(photoInfo.creator).toString().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageNameText.setText(builder);

                // The detail link is shown only for the "dynamic" category and only when a creator
                // exists, because this check sits inside the creator branch.
                if ("dynamic".equals(photoInfo.category)) {
                    imageActionText.setVisibility(View.VISIBLE);
                    imageActionText.setText(buildDetailActionText());
                } else {
                    imageActionText.setVisibility(View.GONE);
                }

            }
            // Counts above 9999 go through formatCount. For example, 25000 is shown as 2.5
            // followed by the ten-thousand suffix, and smaller counts are shown as plain numbers.
            if (photoInfo.commentNum > 9999) {
                danmuNumText.setText(formatCount((int) photoInfo.commentNum));
            } else {
                danmuNumText.setText("" + photoInfo.commentNum);
            }
            if (photoInfo.praiseNum > 9999) {
                likeNumText.setText(formatCount((int) photoInfo.praiseNum));
            } else {
                likeNumText.setText("" + photoInfo.praiseNum);
            }
            if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "comments size=" + photoInfo.comments.size() + " comments=" + photoInfo.comments, new Object[0]);

            // When the loader treats the URL as empty, the image is loaded with no callback, so
            // this branch never scales the image or fills the barrage.
            if (ImageLoader.isEmptyUrl(photoInfo.photoUrl)) {
                ImageLoader.loadImage(bigImage, photoInfo.photoUrl, com.ixnofen.R.drawable.icon_default_live);
            } else {
                // The success callback repeats the barrage visibility and sizing work. The image
                // size is only reliable once the loaded drawable is in place.
                ImageLoader.loadImageWithCallback(bigImage, photoInfo.photoUrl, com.ixnofen.R.drawable.icon_default_live, com.ixnofen.R.drawable.icon_default_live, new ImageLoader.LoadListener() {
                    @Override
                    public void onSuccess(Object object, boolean imageAnimated) {
                        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", " GalleryBigDetailFragment response", new Object[0]);
                        if (GalleryCoreImpl.commentOpen) {
                            barragView.setVisibility(View.VISIBLE);
                            if (publishedBarragLayout != null)
                                publishedBarragLayout.setVisibility(View.VISIBLE);
                            if (barragLayout != null)
                                barragLayout.setVisibility(View.VISIBLE);
                        }
                        // The drawable bounds give the source size for scaleBigImage. The barrage
                        // then receives both the view box and the fitted picture size, so it can
                        // place bubbles over the picture itself.
                        if (bigImage.getDrawable() != null) {
                            if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "bigImageView drawable rect=" + bigImage.getDrawable().getBounds(), new Object[0]);
                            scaleBigImage(bigImage.getDrawable().getBounds().width(), bigImage.getDrawable().getBounds().height());
                            if (GalleryCoreImpl.commentOpen) {
                                if (photoType == 103 && anchorComment != null) {
                                    barragView.setCommentsWithMine(anchorId, albumId, photoId, photoInfo.comments, picViewWidth, picViewHeight, picScaleWidth, picScaleHeight, anchorComment);
                                } else {
                                    barragView.setComments(anchorId, albumId, photoId, photoInfo.comments, picViewWidth, picViewHeight, picScaleWidth, picScaleHeight);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", " GalleryBigDetailFragment RequestError" + exception, new Object[0]);
                    }
                });
            }

            // This block runs straight away, without waiting for the load, using whatever drawable
            // the view holds now. It lets a rebind with an image already in place set up the
            // barrage at once.
            if (GalleryCoreImpl.commentOpen) {
                barragView.setVisibility(View.VISIBLE);
                if (publishedBarragLayout != null)
                    publishedBarragLayout.setVisibility(View.VISIBLE);
                if (barragLayout != null)
                    barragLayout.setVisibility(View.VISIBLE);
            }

            if (bigImage.getDrawable() != null) {
                scaleBigImage(bigImage.getDrawable().getBounds().width(), bigImage.getDrawable().getBounds().height());
                if (GalleryCoreImpl.commentOpen) {
                    if (photoType == 103 && anchorComment != null) {
                        barragView.setCommentsWithMine(anchorId, albumId, photoId, photoInfo.comments, picViewWidth, picViewHeight, picScaleWidth, picScaleHeight, anchorComment);
                    } else {
                        barragView.setComments(anchorId, albumId, photoId, photoInfo.comments, picViewWidth, picViewHeight, picScaleWidth, picScaleHeight);
                    }
                }
            }
        }
    }

    /**
     * Picks the image view height from the picture's aspect ratio and then computes the fitted
     * picture size inside it. A zero width or height leaves every size unchanged. Example at 1080
     * px width: an 800x600 picture is wider than tall, so the view becomes 1080x1080 and the
     * picture fills 1080x810.
     */
    private void scaleBigImage(int orignalWidth, int orignalHeight) {
        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "bigImageView drawable rect width=" + orignalWidth + " height=" + orignalHeight, new Object[0]);
        picViewWidth = screenWidth;
        if (orignalWidth != 0 && orignalHeight != 0) {
            if (orignalWidth > orignalHeight) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
                bigImage.setLayoutParams(lp);
                picViewHeight = screenWidth;
            } else {
                // A portrait or square picture is given a height proportional to the screen width.
                // For a 600x900 picture on a 1080 px screen, tmpHeight is 1080*900/600 = 1620.
                int tmpHeight = screenWidth * orignalHeight / orignalWidth;
                // The height is capped at the screen height minus 48, 40 and 20 dp. Types 101 and
                // 102 also reserve 61 dp, for the header shown only for those types. Example at
                // density 3 with screenHeight 1870: 1620 exceeds 1870 - 324 = 1546, so for other
                // types the view is 1546 px high.
                if (tmpHeight > (screenHeight - dpToPx(48) - dpToPx(40) - dpToPx(20))) {
                    RelativeLayout.LayoutParams lp;
                    if (photoType == 101 || photoType == 102) {
                        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - dpToPx(48) - dpToPx(40) - dpToPx(61) - dpToPx(20));
                        picViewHeight = screenHeight - dpToPx(48) - dpToPx(40) - dpToPx(61) - dpToPx(20);
                    } else {
                        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - dpToPx(48) - dpToPx(40) - dpToPx(20));
                        picViewHeight = screenHeight - dpToPx(48) - dpToPx(40) - dpToPx(20);
                    }
                    bigImage.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tmpHeight);
                    bigImage.setLayoutParams(lp);
                    picViewHeight = tmpHeight;
                }
            }
            // Fits the picture inside the box while keeping its ratio. Continuing the example,
            // 600/900 = 0.667 is less than 1080/1546 = 0.699, so the height fills 1546 and the
            // width becomes round(0.667*1546) = 1031, with empty space at the left and right.
            if (picViewWidth != 0 && picViewHeight != 0) {
                float sourceRatio = (float) orignalWidth / orignalHeight;
                float viewRatio = (float) picViewWidth / picViewHeight;
                if (sourceRatio < viewRatio) {//图片宽高比小于可视范围的宽高比，说明是左右留白
                    picScaleHeight = picViewHeight;
                    picScaleWidth = Math.round(sourceRatio * picScaleHeight);
                } else {
                    picScaleWidth = picViewWidth;
                    picScaleHeight = Math.round((float) orignalHeight / orignalWidth * picScaleWidth);
                }
                if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "bigImageView scale: " + picScaleWidth + "," + picScaleHeight, new Object[0]);
            }
        }
    }

    /**
     * Applies a detail reply only when result is 0, both photos exist, and the ids match. Fields
     * are copied into the existing photoInfo object rather than replacing it, so the barrage and
     * the listeners keep using the same instance.
     */
    @CoreEvent(IGalleryClient.class)
    public void onNewQueryPhotoDec(int result, String desc, PhotoInfo notifyPhotoInfo) {

        if (!resumed) {
            return;
        }
        if (result == 0) {

            if (notifyPhotoInfo == null || photoInfo == null) return;
            if (notifyPhotoInfo.photoId != photoInfo.photoId) return;
            photoInfo.photoAuthorLogo = notifyPhotoInfo.photoAuthorLogo;
            photoInfo.praiseNum = notifyPhotoInfo.praiseNum;
            photoInfo.myPraiseNum = notifyPhotoInfo.myPraiseNum;
            photoInfo.commentNum = notifyPhotoInfo.commentNum;
            photoInfo.permission = notifyPhotoInfo.permission;
            photoInfo.photoName = notifyPhotoInfo.photoName;
            photoInfo.createTime = notifyPhotoInfo.createTime;
            photoInfo.isCreatorAnchor = notifyPhotoInfo.isCreatorAnchor;
            photoInfo.createUid = notifyPhotoInfo.createUid;
            photoInfo.creator = notifyPhotoInfo.creator;
            photoInfo.totalNum = notifyPhotoInfo.totalNum;
            photoInfo.category = notifyPhotoInfo.category;
            // The author name is copied only for type 101. For other types, the name set earlier
            // through updateData is kept.
            if (photoType == 101) {
                photoInfo.photoAuthorName = notifyPhotoInfo.photoAuthorName;
            }
            // The comment list is cleared and refilled in place. This is skipped when the current
            // list is null, and then the old comments remain.
            if (photoInfo.comments != null) {
                photoInfo.comments.clear();
                photoInfo.comments.addAll(notifyPhotoInfo.comments);
                // Every commenter logo is loaded into one RecycleImageView created here and never
                // added to the layout.
                RecycleImageView recycleImageView = new RecycleImageView(getContext());
                for (int i = 0; i < photoInfo.comments.size(); i++) {
                    ImageLoader.loadImageWithOptions(photoInfo.comments.get(i).commentsMyLogo, recycleImageView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                }

            }
            // Only type 101 refreshes the header from the reply. The other header types keep what
            // initView showed.
            if (photoType == 101) {
                anchorTitleItem.setVisibility(View.VISIBLE);
                FaceHelper.loadFaceImage(photoInfo.photoAuthorLogo, -1, FaceHelperFactory.FaceType.FriendFace, portraitView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                if (!StringUtils3.isEmpty(photoInfo.photoAuthorName)) {
                    nameText.setText(photoInfo.photoAuthorName);
                }
                imageCountText.setText("共" + photoInfo.totalNum + "张图片");
            }
            if (!Logger2.isVerboseLogOff()) Logger2.verbose("hsj", "onNewQueryPhotoDec addData comments=" + photoInfo.comments, new Object[0]);
            bindPhotoInfo();
        } else {
            String err = getString(R.string.str_query_photodel_fail);
            if (!TextUtils.isEmpty(desc))
                err += "，" + desc;
            toast(err, 0);
        }
    }

    /**
     * Matches only this page's photo id, not the anchor id. If the barrage already holds bubbles
     * it just starts playing. Otherwise it rebuilds from photoInfo.comments or, when those are
     * empty, from the core's cached photo.
     */
    @CoreEvent(IGalleryClient.class)
    public void onOpenComment(int totalCount, long anchorId, long photoId) {
        if (!resumed) {
            return;
        }
        if (!Logger2.isVerboseLogOff()) Logger2.verbose("hsj", "anchorId=" + anchorId + " this.photoId=" + this.photoId + " photoId=" + photoId + " mPhotoInfo=" + photoInfo.photoId, new Object[0]);
        if (this.photoId == photoId) {
            if (barragView != null) {
                if (barragView.bubbleInfos.size() > 0) {
                    barragView.startBarrag();
                    if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "startBarrag", new Object[0]);
                } else {
                    if (photoInfo != null && photoInfo.comments != null && photoInfo.comments.size() > 0) {
                        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "anchorId=" + anchorId + " viewWidth=" + picViewWidth + " viewHeight=" + picViewHeight + " picScaleWidth" + picScaleWidth + " picScaleHeight=" + picScaleHeight, new Object[0]);
                        bindPhotoInfo();
                    } else {
                        // When the cached photo has a usable URL, every listed field is copied
                        // into the current photoInfo. bindPhotoInfo then runs in either case, so
                        // the current data is drawn even when nothing was copied.
                        PhotoInfo tempPhotoInfo = CoreManager.getCore(IGalleryCore.class).getPhotoInfo(photoType, this.anchorId, this.albumId, this.photoId);
                        if (tempPhotoInfo != null && !StringUtils3.isEmpty(tempPhotoInfo.photoUrl)) {
                            photoInfo.photoId = tempPhotoInfo.photoId;
                            photoInfo.photoName = tempPhotoInfo.photoName;
                            photoInfo.comments = tempPhotoInfo.comments;
                            photoInfo.commentNum = tempPhotoInfo.commentNum;
                            photoInfo.createTime = tempPhotoInfo.createTime;
                            photoInfo.createUid = tempPhotoInfo.createUid;
                            photoInfo.creator = tempPhotoInfo.creator;
                            photoInfo.isComposed = tempPhotoInfo.isComposed;
                            photoInfo.isCreatorAnchor = tempPhotoInfo.isCreatorAnchor;
                            photoInfo.myPraiseNum = tempPhotoInfo.myPraiseNum;
                            photoInfo.photoAnchorId = tempPhotoInfo.photoAnchorId;
                            photoInfo.photoAlumId = tempPhotoInfo.photoAlumId;
                            photoInfo.totalNum = tempPhotoInfo.totalNum;
                            photoInfo.photoAuthorName = tempPhotoInfo.photoAuthorName;
                            photoInfo.photoAuthorLogo = tempPhotoInfo.photoAuthorLogo;
                            photoInfo.thumbsUrl = tempPhotoInfo.thumbsUrl;
                            photoInfo.shareContent = tempPhotoInfo.shareContent;
                            photoInfo.shareTitle = tempPhotoInfo.shareTitle;
                            photoInfo.selected = tempPhotoInfo.selected;
                            photoInfo.permission = tempPhotoInfo.permission;
                            photoInfo.height = tempPhotoInfo.height;
                            photoInfo.width = tempPhotoInfo.width;
                            photoInfo.praiseNum = tempPhotoInfo.praiseNum;
                            photoInfo.sysPhoto = tempPhotoInfo.sysPhoto;
                            photoInfo.photoUrl = tempPhotoInfo.photoUrl;
                            photoInfo.category = tempPhotoInfo.category;
                        }
                        bindPhotoInfo();
                        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "initNewQueryPhotoDec photoId=" + photoId + " mPhotoInfo.comments=" + photoInfo.comments, new Object[0]);
                    }
                }
                // The barrage and both bubble layers are made visible even when the rebuild found
                // no comments to show.
                barragView.setVisibility(View.VISIBLE);
            }
            if (publishedBarragLayout != null)
                publishedBarragLayout.setVisibility(View.VISIBLE);
            if (barragLayout != null)
                barragLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no anchor or photo check, so closing comments hides the barrage and both bubble layers
     * on every resumed page that receives it.
     */
    @CoreEvent(IGalleryClient.class)
    public void onCloseComment(int totalCount, long anchorId, long photoId) {
        if (!resumed) {
            return;
        }
        if (barragView != null) {
            barragView.pauseBarrag();
            barragView.setVisibility(View.GONE);
        }
        if (publishedBarragLayout != null)
            publishedBarragLayout.setVisibility(View.GONE);
        if (barragLayout != null)
            barragLayout.setVisibility(View.GONE);
    }

    @CoreEvent(IGalleryClient.class)
    public void onCancelSendComment(int reason, long anchorId, long photoId) {
        if (!resumed) {
            return;
        }
        if (this.anchorId != anchorId || this.photoId != photoId) {
            return;
        }
        // Only reason 0 undoes a draft. It removes the newest child of the draft layer, which is
        // the bubble onSendComment added last, and reverses the lock that onSendComment applied.
        // Other reasons change nothing.
        switch (reason) {
            case 0:
                if (barragLayout != null && barragLayout.getChildCount() > 0) {
                    barragLayout.removeViewAt(barragLayout.getChildCount() - 1);
                    barragView.resumeBarrag();
                    barragView.clickable = true;
                    scrollView.setCanScroll(true);
                    maskLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a draft bubble for non-empty text on this page's anchor and photo. It places the
     * bubble at a random spot, then locks the page by pausing the barrage, blocking taps and
     * scrolling, and showing the mask until the draft is cancelled or published.
     */
    @CoreEvent(IGalleryClient.class)
    public void onSendComment(String comment, long anchorId, long photoId) {

        if (!resumed) {
            return;
        }

        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "onSendComment anchorId=" + anchorId + " photoId=" + photoId, new Object[0]);
        if (this.anchorId != anchorId || this.photoId != photoId) {
            return;
        }
        if (barragLayout == null) {
            return;
        }
        if (barragView == null) {
            return;
        }
        if (StringUtils3.isEmpty(comment)) {
            return;
        }
        pendingComment = comment;
        // The bubble receives both the screen size and the image box size. The current user's
        // avatar is loaded only when a user with a positive id is known.
        newBubble = new BubbleView(getContext(), screenWidth, screenHeight, picViewWidth, picViewHeight);
        UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        if (userInfo != null && userInfo.userId > 0) {
            newBubble.loadHead(userInfo.iconUrl_100_100);
        }
        newBubble.setContent(comment);
        newBubble.setSelectStatus(true);
        barragLayout.addView(newBubble);
        barragLayout.setVisibility(View.VISIBLE);
        commentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the bubble in the second quarter of the width and of the draft layer's height. On
        // a 1080 px screen, leftMargin falls between 270 and 539. If the layer has not been laid
        // out yet, its height is 0 and so is topMargin.
        commentLayoutParams.leftMargin = screenWidth / 4 + (int) (Math.random() * screenWidth / 4);
        commentLayoutParams.topMargin = barragLayout.getHeight() / 4 + (int) (Math.random() * barragLayout.getHeight() / 4);
        newBubble.setLayoutParams(commentLayoutParams);
        barragView.pauseBarrag();
        barragView.clickable = false;
        scrollView.setCanScroll(false);
        maskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the pending draft at most once every 5 seconds. Between 500 ms and 5 s after the last
     * send, a "too fast" toast is shown instead. Within 500 ms nothing happens at all, not even a
     * toast.
     */
    @CoreEvent(IGalleryClient.class)
    public void onPublishComment(int totalCount, long anchorId, long photoId) {

        if (!resumed) {
            return;
        }
        if (this.anchorId != anchorId || this.photoId != photoId) {
            return;
        }
        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "onPublishComment result=" + totalCount + " anchorId=" + anchorId + " photoId=" + photoId, new Object[0]);
        long currentTime = System.currentTimeMillis();
        if ((currentTime - this.lastSendTime) > 5000) {
            if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "bigImageView picScaleWidth=" + picScaleWidth + " picScaleHeight=" + picScaleHeight + " vw=" + picViewWidth + " vh=" + picViewHeight + " mPhotoInfo.width=" + photoInfo.width + " mPhotoInfo.height=" + photoInfo.height, new Object[0]);
            // The margins are turned into percentages of the fitted picture by toLeftScale and
            // toTopScale, so the position does not depend on this device's screen size.
            int posx = toLeftScale(commentLayoutParams.leftMargin);
            int posy = toTopScale(commentLayoutParams.topMargin);
            if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "bigImageView leftMargin=" + commentLayoutParams.leftMargin + " topMargin=" + commentLayoutParams.topMargin + " leftScale=" + posx + " topScale=" + posy + " imLogoLoc=" + newBubble.getLogoLoc(), new Object[0]);
            if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "anchorId=" + anchorId + " photoId=" + photoId, new Object[0]);
            // The anchor and photo ids come from the event, and the album id from this page. The
            // stored draft text and the bubble's logo location go with them.
            CoreManager.getCore(IGalleryCore.class).requestComments(anchorId, this.albumId, photoId, pendingComment, posx, posy, newBubble.getLogoLoc());
            // The time is taken again after the request rather than reusing currentTime, so the 5
            // second window starts after requestComments returns.
            this.lastSendTime = System.currentTimeMillis();
        } else if ((currentTime - this.lastSendTime) > 500) {
            ToastHelper.showToast(getContext(), "发弹幕过快，休息一下吧!");
        }
    }

    @CoreEvent(IGalleryClient.class)
    public void onAddPhotoComment(int reason, CommentInfo info, long anchorId, long photoId) {

        if (!resumed) {
            return;
        }

        if (!Logger2.isDebugLogOff()) Logger2.debug("hsj", "onAddPhotoComment result=" + reason + " anchorId=" + anchorId + " photoId=" + photoId, new Object[0]);
        if (this.anchorId != anchorId || this.photoId != photoId) {
            return;
        }
        // On success, the draft layer is emptied and the draft bubble moves to the published
        // layer. The comment count goes up by one and the lock from onSendComment is released.
        // 10203 and 10205 show their own limit toasts, and any other code shows a generic failure
        // toast.
        switch (reason) {
            case 0:
                if (barragLayout != null) {
                    // Removing all views here also detaches newBubble from the draft layer, which
                    // must happen before it can be added to the published layer.
                    barragLayout.removeAllViews();
                    barragLayout.setVisibility(View.VISIBLE);
                }
                if (publishedBarragLayout != null) {
                    UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();
                    if (userInfo != null && userInfo.userId > 0) {
                        newBubble.loadHead(userInfo.iconUrl_100_100);
                    }
                    newBubble.resetSelectStatus();
                    publishedBarragLayout.addView(newBubble);
                    newBubble.draggable = false;
                    // The bubble's startTime, endTime, lastUpdateTime and duration fields carry
                    // the anchor id, album id, photo id and comment id. bubbleClickListener reads
                    // them back in the same order for deleteComment.
                    newBubble.startTime = anchorId;
                    newBubble.endTime = albumId;
                    newBubble.lastUpdateTime = photoId;
                    newBubble.duration = info.commentId;
                    newBubble.setClickListener(bubbleClickListener);
                    publishedBarragLayout.setVisibility(View.VISIBLE);
                }
                if (barragView != null) {
                    barragView.resumeBarrag();
                    barragView.setVisibility(View.VISIBLE);
                }
                // The count is raised locally instead of being fetched again. The display then
                // follows the same 9999 threshold as bindPhotoInfo.
                photoInfo.commentNum += 1;
                if (photoInfo.commentNum > 9999) {
                    danmuNumText.setText(formatCount((int) photoInfo.commentNum));
                } else {
                    danmuNumText.setText("" + photoInfo.commentNum);
                }

                if (barragView != null) {
                    barragView.resumeBarrag();
                    barragView.clickable = true;
                }
                scrollView.setCanScroll(true);
                maskLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                break;
            case 10203:
                Toast.makeText(getContext(), "发弹幕过快，休息一下吧!", Toast.LENGTH_SHORT).show();
                break;
            case 10205:
                Toast.makeText(getContext(), "发太多啦，留点机会给其他小伙伴吧!", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getContext(), "发布失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Refreshes the like count for this page's photo after a praise with code 0. Non-zero codes
     * and other photos are ignored.
     */
    @CoreEvent(IGalleryClient.class)
    public void onPhotoPrase(int code, String desc, long photoId) {
        if (!resumed) {
            return;
        }
        if (code != 0) {
            return;
        }
        if (!Logger2.isDebugLogOff()) Logger2.debug("zs", " onPhotoPrase " + photoInfo.praiseNum, new Object[0]);
        if (photoInfo.photoId != photoId) return;
        if (photoInfo.praiseNum > 9999) {
            likeNumText.setText(formatCount((int) photoInfo.praiseNum));
        } else {
            photoInfo.praiseNum += 1;
            likeNumText.setText("" + photoInfo.praiseNum);
        }
    }

    /**
     * Deleting photos stops the barrage only when the event names this page's anchor and photo.
     * The views themselves are left in place.
     */
    @CoreEvent(IGalleryClient.class)
    public void onBatchDetelePhoto(long anchorId, long userId, long photoId, int photoType, int[] successedIds, int failedNum, int[] failedIds, int dataFrom, String desc) {
        if (!resumed) {
            return;
        }
        if (this.anchorId != anchorId || this.photoId != photoId) {
            return;
        }
        if (this.barragView != null) {
            this.barragView.stopBarrag();
        }
    }

    /**
     * Records a comment praise only when the current user made it on this page's anchor and photo.
     * Result 10202 is handled the same way as 0.
     */
    @CoreEvent(IGalleryClient.class)
    public void onCommentPraise(int result, long uid, long anchorId, long photoId, long commentId) {
        if (!resumed) {
            return;
        }
        if (!Logger2.isDebugLogOff())
            Logger2.debug("hsj", "onCommentPraise uid=" + uid + "anchorUid=" + anchorId + " pictrueId=" + photoId + " commentId=" + commentId, new Object[0]);
        if (LoginUtil.getCurrentUserId() != uid || this.anchorId != anchorId || this.photoId != photoId) {
            return;
        }
        if (!Logger2.isVerboseLogOff()) {
            Logger2.verbose("hsj", "onCommentPraise uid=" + uid + "anchorUid=" + this.anchorId + " pictrueId=" + this.photoId + " commentId=" + commentId, new Object[0]);
        }
        switch (result) {
            case 10202:
            case 0:
                CommentPraises myCommentPraises = new CommentPraises();
                myCommentPraises.anchorId = anchorId;
                myCommentPraises.photoId = photoId;
                myCommentPraises.commentId = commentId;
                // The static map is keyed by the current user id, with one list per user. The
                // first praise creates the list, and later ones append without checking for
                // duplicates.
                if (GalleryCoreImpl.myCommentPraises.get(LoginUtil.getCurrentUserId()) != null) {
                    GalleryCoreImpl.myCommentPraises.get(LoginUtil.getCurrentUserId()).add(myCommentPraises);
                } else {
                    List<CommentPraises> commentPraisesList = new ArrayList<CommentPraises>();
                    commentPraisesList.add(myCommentPraises);
                    GalleryCoreImpl.myCommentPraises.put(LoginUtil.getCurrentUserId(), commentPraisesList);
                }
                break;
        }

    }

    /**
     * Only a result of 0 stops the barrage and removes every bubble from both layers. Any other
     * result leaves the page unchanged.
     */
    @CoreEvent(IGalleryClient.class)
    public void onClearComment(int result) {
        if (!resumed) {
            return;
        }
        if (result == 0) {
            if (barragView != null) {
                barragView.stopBarrag();
            }
            if (publishedBarragLayout != null)
                publishedBarragLayout.removeAllViews();
            if (barragLayout != null)
                barragLayout.removeAllViews();
        }
    }

    /**
     * Opens the full-screen gallery for this photo only while the barrage accepts taps.
     * onSendComment turns taps off, so a tap during a pending draft does nothing.
     */
    private View.OnClickListener bigImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (barragView.clickable) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0008");
                NavigationUtils.toGalleryDisplay(getActivity(), photoInfo);
            }
        }
    };

    /**
     * Plays the praise animation and then asks the core to delete the comment, using the ids that
     * onAddPhotoComment stored in the bubble's timing fields.
     */
    private View.OnClickListener bubbleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BubbleView bubbleView = (BubbleView) v;
            bubbleView.playPraiseAnimation();
            CoreManager.getCore(IGalleryCore.class).deleteComment(bubbleView.startTime, bubbleView.endTime, bubbleView.lastUpdateTime, bubbleView.duration);
        }
    };

    /**
     * Converts a left margin in view pixels to a percentage of the fitted picture width. It first
     * removes half the horizontal empty space. Example: view 1080, picture 1031, left 300 gives
     * (300 - 24.5) * 100 / 1031 = 26.7, rounded to 27.
     */
    private int toLeftScale(int left) {
        if (picScaleWidth == 0) return 0;
        return Math.round((left - (picViewWidth - picScaleWidth) * 0.5f) * 100f / picScaleWidth);
    }

    /**
     * The same conversion along the vertical axis. A margin above the picture gives a negative
     * value, and it returns 0 while no picture size is known.
     */
    private int toTopScale(int top) {
        if (picScaleHeight == 0) return 0;
        return Math.round((top - (picViewHeight - picScaleHeight) * 0.5f) * 100f / picScaleHeight);
    }

    /**
     * Without a context, it returns the dp value unchanged. Otherwise it multiplies by the density
     * and rounds half up, so 48 dp at density 3 gives 144.
     */
    private int dpToPx(float dp) {
        if (getContext() == null) {
            return (int) dp;
        }
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait:
            case R.id.name_layout:
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1003", "0005");
                // isAnchor 1 opens the profile screen and 0 opens the person page on tab 3. Any
                // other value does nothing.
                if (photoInfo.isAnchor == 1) {
                    NavigationUtils.toMeProfile(getContext(), anchorId);
                } else if (photoInfo.isAnchor == 0) {
                    NavigationUtils.toPersonPageTab(getContext(), anchorId, 3);
                }
                break;
            case R.id.tx_no_guanzhu:
            case R.id.img_guanzhu_no:
                // A logged-in user may follow only on types 101, 102 and 103. A user whose id
                // equals anchorId is refused with a toast. The result comes back through
                // onSubscribeResult.
                if (LoginUtil.isLoggedIn()) {
                    if (!isAnchorUser) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1005", "0003");
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1003", "0006");
                    if (photoType == 101 || photoType == 102 || photoType == 103) {
                        if (LoginUtil.getCurrentUserId() == anchorId) {
                            Toast.makeText(getContext(), "自己不能关注自己哦！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CoreManager.getCore(ISubscribeCore.class).subscribe(anchorId);
                    }
                } else {
                    requestLogin();
                }
                break;
            // The creator link goes to the person page when isCreatorAnchor is 0 and to the
            // profile screen for any other value.
            case R.id.gallery_image_name:
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0010");
                if (photoInfo.isCreatorAnchor == 0) {
                    NavigationUtils.toPersonPageTab(getActivity(), photoInfo.createUid, 3);
                } else {
                    NavigationUtils.toMeProfile(getActivity(), photoInfo.createUid);
                }
                break;
            case R.id.gallery_image_action:
                NavigationUtils.toMomentList(getActivity(), -1, photoInfo.createUid, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Only values of 10000 or more are shortened. The value is divided by 10000 and rounded to one
     * decimal. A trailing '1' or '0' and then a dangling dot are removed before the ten-thousand
     * suffix is added. Example: 10000 becomes "1.0", then "1.", then "1" plus the suffix; 25000
     * becomes "2.5" plus the suffix.
     */
    private String formatCount(int commentNum) {
        String likeNum = commentNum + "";
        double num = commentNum / 10000.0;
        if (num >= 1) {
            likeNum = Math.round(num * 10) / 10.0 + "";
            if (likeNum.indexOf(".") > 0) {
                likeNum = likeNum.replaceAll("[10]$", "").replaceAll("[.]$", "");
            }
            likeNum += "万";
        }
        return likeNum;
    }

    /**
     * A granted combine permission runs initCombineBtn again, so the button can appear without
     * rebuilding the view. A false result changes nothing.
     */
    @CoreEvent(IGalleryClient.class)
    public void onGalleryCombineAuth(boolean result) {
        if (!resumed) {
            return;
        }
        if (result) {
            initCombineBtn();
        }

    }

    /**
     * The button is made visible only when combining is enabled or locked, the photo has a URL,
     * and isComposed is empty or "1". This method never hides it, so once shown it stays visible.
     * The click listener is always attached.
     */
    private void initCombineBtn() {
        if (!Logger2.isVerboseLogOff()) Logger2.verbose("zy", "GalleryBigDetailFragment initCombineBtnstart", new Object[0]);
        if (combineLocked || GalleryConfig.getInstance().combinePhotoEnabled) {
            if (!Logger2.isVerboseLogOff()) Logger2.verbose("zy", "GalleryBigDetailFragment initCombineBtnsure", new Object[0]);
            if (photoInfo != null && !StringUtils3.isEmpty(photoInfo.photoUrl)
                    && ((StringUtils3.isEmpty(photoInfo.isComposed))
                    || (!StringUtils3.isEmpty(photoInfo.isComposed))
                    && "1".equals(photoInfo.isComposed))) {
                combineImage.setVisibility(View.VISIBLE);
            }
        }
        combineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1004", "0001");
                // Users without a valid account are sent to login. Only the combine screen
                // receives the photo and this page's anchor and album ids.
                if (LoginUtil.isAccountValid()) {
                    NavigationUtils.toPhotoCombine(getActivity(), photoInfo, anchorId, albumId);
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
            }
        });
    }

    /**
     * Has no resumed check, so it also runs on paused pages. It reacts only on header types whose
     * anchor matches the subscribed user, switching to the followed state on success or showing
     * the server message or a default failure text.
     */
    @CoreEvent(ISubscribeClient.class)
    public void onSubscribeResult(long userId, boolean succeeded, String errMsg) {

        if (succeeded) {
            if ((photoType == 103 || photoType == 101 || photoType == 102) && this.anchorId == userId) {
                Toast.makeText(getContext(), getContext().getString(com.ixnofen.R.string.str_subscribe_succed), Toast.LENGTH_SHORT).show();
                yesFollowText.setVisibility(View.VISIBLE);
                noFollowText.setVisibility(View.GONE);
                followImage.setVisibility(View.GONE);
            }
        } else {
            if ((photoType == 103 || photoType == 101 || photoType == 102) && this.anchorId == userId) {
                if (!StringUtils3.isEmpty(errMsg)) {
                    toast(errMsg);
                } else {
                    Toast.makeText(getContext(), getContext().getString(com.ixnofen.R.string.str_subscribe_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs without the resumed check, so a paused page still updates its follow controls.
     */
    @CoreEvent(IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long currentUserId, Map<Long, Boolean> followMap) {
        Logger2.warn(this, "onQueryBookAnchorBatchResult anchorUid=" + currentUserId + ",friendList=" + followMap, new Object[0]);
        // Acts only for the logged-in user's reply when the map has an entry for this page's
        // anchor. It then shows the followed or not-followed controls.
        if (currentUserId != LoginUtil.getCurrentUserId()) {
            return;
        }
        if (followMap != null && followMap.size() > 0 && followMap.containsKey(this.anchorId)) {
            if (followMap.get(this.anchorId)) {
                if (photoType == 103 || photoType == 101 || photoType == 102) {
                    yesFollowText.setVisibility(View.VISIBLE);
                    noFollowText.setVisibility(View.GONE);
                    followImage.setVisibility(View.GONE);
                }
            } else {
                if (photoType == 103 || photoType == 101 || photoType == 102) {
                    yesFollowText.setVisibility(View.GONE);
                    noFollowText.setVisibility(View.VISIBLE);
                    followImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Takes the anchor flag from any profile reply that arrives, without comparing its user.
     * onCreate requests only the current user's profile, and only when none was cached.
     */
    @CoreEvent(IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo) {
        if (entUserInfo != null)
            isAnchorUser = entUserInfo.userType == 1;
    }
}
