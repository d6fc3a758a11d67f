/*
 * Shows a swipeable pager of gallery photos. It has a bottom bar for short text comments, likes
 * and shares, and a title-bar menu to save, share, report or delete the current photo. The launch
 * mode, read from the Intent or from saved state, decides where the photo list comes from. It may
 * come from a core cache, from a list passed in, or from a detail request whose reply in
 * onNewQueryPhotoDec builds the rest of the screen. Results from the gallery core arrive through
 * @CoreEvent callbacks. Those callbacks add pages to photoList and the adapter, copy detail fields
 * into list entries, or rebuild the pager after a deletion. The shared state is photoList,
 * currentPhoto, anchorId, albumId, pageNo and the paging flags, and resumed2 makes several
 * callbacks drop results while the activity is paused.
 */
package com.yy.mobile.ui.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.common.ReportManager;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestErrorListener;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileRequestSuccessListener;
import com.yy.mobile.file.data.FileDestination;
import com.yy.mobile.file.data.FileDownloadRequest;
import com.yy.mobile.file.data.FileResult;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.richtext.RichTextSpans;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.mobilelive.ShareComponentConfig;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.emoticons.EmoticonPanel;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.gallery.GalleryConfig;
import com.garvato.core.gallery.GalleryCoreImpl;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.CommentInfo;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.gallery.module.ShareModel;
import com.garvato.core.gallery.module.StaggeredGridInfo;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.ixnofen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
*
* @description 照片多页展示Activity
*/
public class GalleryAnchorDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag used in the log calls and in the Throwable logging of the report JSON builders.
	 */
	public static final String logTag="GalleryAnchorDetailActivity";

	/**
	 * Each extra key is used twice: once as an Intent extra name and once as a savedInstanceState
	 * key. onSaveInstanceState writes the same keys back, so a restore can read them exactly like
	 * a fresh launch.
	 */
	public static final String clickPhotoExtra="gallery_click_photo";
	/**
	 * In modeSinglePhoto the anchor and album ids are read as String extras and parsed with
	 * Long.parseLong. Every other mode reads them as long extras.
	 */
	public static final String anchorIdExtra="gallery_anthor_id";
	public static final String albumIdExtra="gallery_alum_id";
	public static final String photoIdExtra="gallery_photo_id";
	public static final String anchorListExtra="gallery_anthor_list";
	public static final String anchorPageNoExtra="gallery_anthor_pageno";
	public static final String staggerIsEndExtra="gallery_stagger_isend";
	public static final String photoDetailExtra="gallery_photo_detail";
	public static final String anchorFlagExtra="gallery_anchor_flag";


	/**
	 * queryAnchorPhotoList passes the same count, 30, to requestPhotoList as a literal.
	 */
	public static final int pageSize=30;

	/**
	 * The modes behave as follows. modeDefault and modeList take the list from a core cache.
	 * modeSinglePhoto and modePhotoById wait for a detail reply before building the pager.
	 * modeAnchorList takes the whole list from the anchorListExtra extra.
	 */
	public static final int modeDefault=0;
	public static final int modeList=1;
	public static final int modeSinglePhoto=2;
	public static final int modePhotoById=3;
	public static final int modeAnchorList=4;

	FixedTouchViewPager viewPager;
	private GalleryAnchorDetailAdapter pagerAdapter;
	private SimpleTitleBar titleBar;
	/**
	 * Holds the same photos as the pager adapter, in the same order. Titles and setCurrentItem use
	 * indexOf(currentPhoto), so a currentPhoto not found in this list gives index -1 and a title
	 * such as "0/30".
	 */
	private ArrayList<PhotoInfo> photoList=new ArrayList<PhotoInfo>();
	private long anchorId;
	private long albumId;
	/**
	 * Photo id used by modePhotoById for its first detail request. It is also written to saved
	 * state.
	 */
	public long selectedPhotoId;

	/**
	 * A relative directory handed to FileDestination when savePhoto downloads the current image.
	 */
	public static final String savedDirPath = "yymelon" + File.separator + "saved";
	/**
	 * Chooses how detail, paging and ids are resolved: 100 uses the album cache, 101 and 102 use
	 * the per-type list requests, and 100 and 103 keep the activity's anchor and album ids.
	 * modeDefault never reads a type extra, so it stays at 100.
	 */
	public int photoType=100;
	public int mode = modeDefault;

	private PhotoInfo currentPhoto;
	/**
	 * Set only in modeSinglePhoto, from the photo's first comment. It is passed to every adapter
	 * created and stays null in the other modes.
	 */
	private CommentInfo firstComment;

	// Input bar views
	private View maskLayout;
	private View inputLayout;
	private EditText inputEdit;
	private Button emoticonButton; // 表情按钮
	private Button keyboardButton; // 键盘按钮

	public ImageView likeButton; // 点赞按钮
	public Button shareButton; // 分享按钮
	private Button sendButton; // 发送按钮

	private View publishLayout;
	private Button publishCancelButton; // 取消按钮
	private Button publishButton; // 发布按钮

	private View guideLayout;
	/**
	 * Preference flag. It is set once the user taps the guide overlay, after which the guide is no
	 * longer shown on send.
	 */
	private static final String publishGuideKey = "publish_guide";

	private ImageView moreButton; // 多功能按钮
	private ImageButton danmuButton; // 弹幕开关
	private EmoticonPanel emoticonPanel;

	private DialogManager dialogManager;
	private DialogManager menuDialogManager;

	/**
	 * initBottomBar appends EMOTICON each time it runs, and afterTextChanged hands this list to
	 * RichTextManager.
	 */
	private List<RichTextManager.Feature> richFeatures = new ArrayList<RichTextManager.Feature>();
	private List<ButtonItem> reportMenuItems = new ArrayList<ButtonItem>();
	private List<ButtonItem> deleteMenuItems = new ArrayList<ButtonItem>();

	/**
	 * listEnded is set by the list callbacks. staggerEnded comes from the launch extra.
	 * onPageSelected loads the next page only when both are false.
	 */
	private boolean listEnded = false;
	private boolean staggerEnded = false;

	/**
	 * Blocks a second next-page request while one is pending. It is cleared by any list callback,
	 * or by a 6-second timer posted in onPageSelected.
	 */
	private boolean pageLoading = false;

	/**
	 * Empty models until showShareDialog copies in the server's ShareModel for each matching model
	 * key.
	 */
	public ShareModel shareWeibo = new ShareModel();
    public ShareModel shareWeixinFriend = new ShareModel();
    public ShareModel shareWeixinZone = new ShareModel();
    public ShareModel shareQqFriend = new ShareModel();
    public ShareModel shareQqZone = new ShareModel();
    /**
     * onShare sets these to the platform picked in the share sheet, and onComplete reports the
     * values that were last set.
     */
    public String shareChannel = "weibo";
    String shareCode = "00";
    
	private AnimatorSet likeAnimatorSet; // 点赞效果动画

	/**
	 * The next list page to request. The list callbacks set it to the page they received and then
	 * add one. For example, after page 2 arrives with more data, pageNo becomes 3.
	 */
	private int pageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.yy.mobile.plugin.main.R.layout.layout_grallery_big_detail_photos);

		decorView = getWindow().getDecorView();
		// Keeps the soft keyboard closed on entry, since the input field is shown right away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0015");

		if (savedInstanceState != null) {
			mode = savedInstanceState.getInt(anchorFlagExtra, modeDefault);
			anchorId = savedInstanceState.getLong(anchorIdExtra, 0);
			albumId = savedInstanceState.getLong(albumIdExtra, 0);

			// Only the title bar is built here. The pager and bottom bar are built later, in
			// onNewQueryPhotoDec, once the detail for this photo id arrives.
			if (mode == modeSinglePhoto) {
				dialogManager = getDialogManager();

				currentPhoto = savedInstanceState.getParcelable(clickPhotoExtra);
				dialogManager.showProgress(this, "");

                photoType = savedInstanceState.getInt("gallery_photo_type", 0);
				// The restored photo must carry at least one comment. An empty comments list
				// throws IndexOutOfBoundsException here.
				firstComment = currentPhoto.comments.get(0);
				initTitleBar();
				queryPhotoDetail(photoType, anchorId, albumId, currentPhoto.photoId, 0);
			} else if (mode == modeDefault || mode == modeList) {

				// info获取已有缓存
				currentPhoto = savedInstanceState.getParcelable(clickPhotoExtra);
				if (!Logger2.isDebugOff()) Logger2.debug("zy", logTag +  " onCreate = start photoInfo = " + currentPhoto);

				// The saved pageNo is the next page that would have been requested, so the page
				// holding the current photo is the one before it.
				pageNo = savedInstanceState.getInt(anchorPageNoExtra, 0);
				staggerEnded = savedInstanceState.getBoolean(staggerIsEndExtra, false);

				if (mode == modeList) {
                    photoType = savedInstanceState.getInt("gallery_photo_type", 0);
				}
				if (photoType == 100) {
					// On a cache hit, the album's cached photos become the pager contents and no
					// request is made.
					if (CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId) != null) {
						Logger2.info("zs", " GalleryAnchorDetailActivity list size is zero");
						List<PhotoInfo> infoList = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId).photos;
						if (photoList != null && infoList != null && infoList.size() > 0) {
							photoList.clear();
							photoList.addAll(infoList);
						}
					} else {
						// On a cache miss, steps back to the last page that was loaded, with 1 as
						// the lowest value. For example, a saved pageNo of 3 requests page 2 and a
						// saved 1 requests page 1. needScrollToCurrent makes the first page that
						// arrives move the pager to currentPhoto.
						if (pageNo > 1) {
							pageNo -= 1;
						} else {
							pageNo = 1;
						}
						needScrollToCurrent = true;
						queryAnchorPhotoList(anchorId, albumId, pageNo);
					}
				} else {
					// Non-album types use the core's per-type photo cache. A miss requests a page
					// only in modeList, and only for type 101 or 102.
					if  (CoreManager.getCore(IGalleryCore.class).getPhotoList(photoType) !=null 
							&& CoreManager.getCore(IGalleryCore.class).getPhotoList(photoType).size() > 0) {
						Logger2.info("zs", " GalleryAnchorDetailActivity list size is zero");
						List<PhotoInfo> infoList = CoreManager.getCore(IGalleryCore.class).getPhotoList(photoType);
						photoList.clear();
						photoList.addAll(infoList);
					} else {
						if (pageNo > 1) {
							pageNo -= 1;
						} else {
							pageNo = 1;
						}
						needScrollToCurrent = true;
						if (mode == modeList) {
							if (photoType == 101) {
								queryHotPhotoList(pageNo);
							} else if (photoType == 102) {
								queryRecentPhotoList(pageNo);
							}
						}
					}
				}
				initTitleBar();
				initTitleRightView();
				initPager();
				initBottomBar();
				setPageChangeListener();
				initInputListeners();
			} else if (mode == modePhotoById) {
				dialogManager = getDialogManager();
				photoType = savedInstanceState.getInt("gallery_photo_type", 0);
				selectedPhotoId = savedInstanceState.getLong(photoIdExtra, 0);

				dialogManager.showProgress(this, "");
				CoreManager.getCore(IGalleryCore.class).clearAlbumCache(anchorId);
				initTitleBar();
				queryPhotoDetail(photoType, anchorId, albumId, selectedPhotoId, 0);
			} else if (mode == modeAnchorList) {
				photoType = savedInstanceState.getInt("gallery_photo_type", 0);
				currentPhoto = savedInstanceState.getParcelable(clickPhotoExtra);
				selectedPhotoId = savedInstanceState.getLong(photoIdExtra, 0);

				List<PhotoInfo> infoList = savedInstanceState.getParcelableArrayList(anchorListExtra);
				if (infoList != null && infoList.size() > 0) {
					photoList.clear();
					photoList.addAll(infoList);
				}
				initTitleBar();
				initTitleRightView();
				initPagerForList();
				initBottomBar();
				setPageChangeListener();
				initInputListeners();

			}
		} else {
			mode = getIntent().getIntExtra(anchorFlagExtra, modeDefault);
			if (mode == modeSinglePhoto) {
				dialogManager = getDialogManager();
				// These extras must be numeric strings. A missing or non-numeric value makes
				// parseLong throw NumberFormatException.
				anchorId = Long.parseLong(getIntent().getStringExtra(anchorIdExtra));
				albumId = Long.parseLong(getIntent().getStringExtra(albumIdExtra));

				currentPhoto = getIntent().getParcelableExtra(clickPhotoExtra);
				dialogManager.showProgress(this, "");
				photoType = getIntent().getIntExtra("gallery_photo_type", 0);
				firstComment = currentPhoto.comments.get(0);
				initTitleBar();
				queryPhotoDetail(photoType, anchorId, albumId, currentPhoto.photoId, 0);
			} else if (mode == modeDefault || mode == modeList) {

				anchorId = getIntent().getLongExtra(anchorIdExtra, 0);
				albumId = getIntent().getLongExtra(albumIdExtra, 0);
				currentPhoto = getIntent().getParcelableExtra(clickPhotoExtra);
				pageNo = getIntent().getIntExtra(anchorPageNoExtra, 0);
				staggerEnded = getIntent().getBooleanExtra(staggerIsEndExtra, false);

				if (mode == modeList) {
					photoType = getIntent().getIntExtra("gallery_photo_type", 0);
				}
				if (photoType == 100) {
					//详情为用户相册	
					if (CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId) != null) {
						List<PhotoInfo> infoList = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId).photos;
						if (photoList != null && infoList != null && infoList.size() > 0) {
							photoList.clear();
							photoList.addAll(infoList);
						}
					} else {
						// Unlike the restore path, the page number is used as passed and
						// needScrollToCurrent stays false.
						queryAnchorPhotoList(anchorId, albumId, pageNo);
					}
				} else {
					// On a fresh launch a cache miss for other types makes no request, so the
					// pager starts empty.
					List<PhotoInfo> infoList = CoreManager.getCore(IGalleryCore.class).getPhotoList(photoType);
					if (photoList != null && infoList != null && infoList.size() > 0) {
						photoList.clear();
						photoList.addAll(infoList);
					}
				}

				initTitleBar();
				initTitleRightView();
				initPager();
				initBottomBar();
				setPageChangeListener();
				initInputListeners();
			} else if (mode == modePhotoById) {
				dialogManager = getDialogManager();
				anchorId = getIntent().getLongExtra(anchorIdExtra, 0);
				albumId = getIntent().getLongExtra(albumIdExtra, 0);
				photoType = getIntent().getIntExtra("gallery_photo_type", 0);
				selectedPhotoId = getIntent().getLongExtra(photoIdExtra, 0);

				dialogManager.showProgress(this, "");
				// Same sequence as the restore branch: clear the album cache, show progress, then
				// wait for onNewQueryPhotoDec.
				CoreManager.getCore(IGalleryCore.class).clearAlbumCache(anchorId);
				initTitleBar();
				queryPhotoDetail(photoType, anchorId, albumId, selectedPhotoId, 0);
			} else if (mode == modeAnchorList) {
				anchorId = getIntent().getLongExtra(anchorIdExtra, 0);
				albumId = getIntent().getLongExtra(albumIdExtra, 0);
				photoType = getIntent().getIntExtra("gallery_photo_type", 0);
				currentPhoto = getIntent().getParcelableExtra(clickPhotoExtra);
				selectedPhotoId = getIntent().getLongExtra(photoIdExtra, 0);

				List<PhotoInfo> infoList = getIntent().getParcelableArrayListExtra(anchorListExtra);
				if (infoList != null && infoList.size() > 0) {
					photoList.clear();
					photoList.addAll(infoList);
				}
				initTitleBar();
				initTitleRightView();
				initPagerForList();
				initBottomBar();
				setPageChangeListener();
				initInputListeners();
			} 
		}

		//初始化配置
		 if (!GalleryConfig.getInstance().combinePhotoConfigLoaded){
			 GalleryConfig.getInstance().requestGalleryConfig();
		 }
	}

	/**
	 * Installs the back button and a title chosen by mode. It then fills both menus, and each call
	 * appends to them again. It must run before initTitleRightView, which uses titleBar.
	 */
	public void initTitleBar() {
		titleBar = (SimpleTitleBar) findViewById(com.yy.mobile.plugin.main.R.id.title_bar);
		titleBar.setLeftButton(R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (mode == modeDefault || mode == modeAnchorList) {
			// Shows a 1-based position. For example, the third of 30 photos shows "3/30".
			titleBar.setTitlte((photoList.indexOf(currentPhoto) + 1) + "/" + photoList.size());
		} else if (mode == modeList) {
			titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
		} else if (mode == modeSinglePhoto) {
			titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
		} else if (mode == modePhotoById) {
			titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
		}
		buildReportMenu();
		buildOwnerMenu();
	}

	/**
	 * Inflates the more and danmu buttons into the title bar's right side. It sets the static
	 * GalleryCoreImpl.commentOpen to true, and the danmu click handler reads that flag.
	 */
	public void initTitleRightView() {
		LinearLayout rightGroup = (LinearLayout) getLayoutInflater().inflate(com.yy.mobile.plugin.main.R.layout.layout_title_bar_right_gallery_detail, null);
		titleBar.setRightView(rightGroup);
		moreButton = (ImageView) rightGroup.findViewById(com.yy.mobile.plugin.main.R.id.gallery_more);
		moreButton.setOnClickListener(this);

		danmuButton = (ImageButton) rightGroup.findViewById(com.yy.mobile.plugin.main.R.id.gallery_danmu);
		danmuButton.setOnClickListener(this);
		GalleryCoreImpl.commentOpen = true;

	}

	/**
	 * Finds the bottom-bar views, starts the mode-specific detail and follow-status queries, and
	 * sets the like icon from myPraiseNum. It needs currentPhoto to be non-null, because every
	 * mode branch reads it.
	 */
	public void initBottomBar() {
		menuDialogManager = getDialogManager();

		emoticonButton = (Button) findViewById(com.yy.mobile.plugin.main.R.id.btn_emoticon);
		keyboardButton = (Button) findViewById(com.yy.mobile.plugin.main.R.id.btn_keyboard);
		likeButton = (ImageView) findViewById(com.yy.mobile.plugin.main.R.id.btn_elike);
		shareButton = (Button) findViewById(com.yy.mobile.plugin.main.R.id.btn_share);
		sendButton = (Button) findViewById(com.yy.mobile.plugin.main.R.id.btn_send);
		
		publishCancelButton = (Button) findViewById(com.yy.mobile.plugin.main.R.id.publish_cancel_btn);
		publishButton = (Button) findViewById(com.yy.mobile.plugin.main.R.id.publish_btn);
		
		richFeatures.add(RichTextManager.Feature.EMOTICON);

		maskLayout = findViewById(com.yy.mobile.plugin.main.R.id.mask_layout);
		inputLayout = findViewById(com.yy.mobile.plugin.main.R.id.input_layout);
		publishLayout = findViewById(com.yy.mobile.plugin.main.R.id.publishBtn_layout);

		guideLayout = findViewById(com.yy.mobile.plugin.main.R.id.guide_layout);

		inputEdit = (EditText) findViewById(com.yy.mobile.plugin.main.R.id.et_input);
		inputEdit.setHint("\u53d1\u5f39\u5e55");

		// List modes query both the detail and the follow status of the photo's own anchor, which
		// can differ from the activity's anchorId.
		if (mode == modeList||mode == modeAnchorList) {
			queryPhotoDetail(photoType, anchorId, albumId, currentPhoto.photoId, 0);
			CoreManager.getCore(ISubscribeCore.class).queryCurrentUserBookStatus(currentPhoto.photoAnchorId);
		} else if (mode == modeSinglePhoto) {
			CoreManager.getCore(ISubscribeCore.class).queryCurrentUserBookStatus(anchorId);
			if (currentPhoto.myPraiseNum > 0) {
				likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
			} else {
				likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.input_btn_like_off_selector);
			}
			// Uses the queryFlag and queryAmount fields, 0 and 1. They are declared further down
			// but already set, because field initializers run before onCreate.
			requestPhotoDetail(photoType, anchorId, albumId, currentPhoto.photoId, queryFlag, queryAmount);
		} else if (mode == modeDefault) {
			queryPhotoDetail(photoType, anchorId, albumId, currentPhoto.photoId, 0);
		} else if (mode == modePhotoById) {
			if (currentPhoto.myPraiseNum > 0) {
				likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
			} else {
				likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.input_btn_like_off_selector);
			}
		}

		emoticonButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		publishCancelButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}

	/**
	 * Creates a new adapter each time, including after an album deletion, and loads photoList
	 * through addPhotos. An offscreen limit of 1 keeps one neighbour on each side. ViewPager
	 * clamps a -1 index from indexOf to the first page.
	 */
	public void initPager() {
		viewPager = (FixedTouchViewPager) findViewById(com.yy.mobile.plugin.main.R.id.pager);
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new GalleryAnchorDetailAdapter(getSupportFragmentManager(), anchorId, albumId, photoType, firstComment);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.addPhotos(photoList);
		viewPager.setCurrentItem(photoList.indexOf(currentPhoto));
	}

	/**
	 * Same as initPager, but loads the list with setPhotos and refreshes the "n/total" title.
	 * modeAnchorList uses it on entry and after a deletion.
	 */
	public void initPagerForList() {
		viewPager = (FixedTouchViewPager) findViewById(com.yy.mobile.plugin.main.R.id.pager);
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new GalleryAnchorDetailAdapter(getSupportFragmentManager(), anchorId, albumId, photoType, firstComment);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setPhotos(photoList);
		viewPager.setCurrentItem(photoList.indexOf(currentPhoto));
		titleBar.setTitlte((photoList.indexOf(currentPhoto) + 1) + "/" + photoList.size());
	}

	/**
	 * One-shot flag. It is cleared by the first scroll handled in onPageScrolled and by any
	 * onPageSelected.
	 */
	private boolean firstScrollReport = true;

	/**
	 * Passed through to requestPhotoPage. queryAmount 1 is used for types 100 and 103, while types
	 * 101 and 102 pass 0 instead.
	 */
	private int queryFlag = 0;
	private int queryAmount = 1;

	/**
	 * Installs the pager listener that keeps currentPhoto, the title, the like icon and the detail
	 * request in step with the visible page, and that loads the next page on reaching the last
	 * one.
	 */
	public void setPageChangeListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Only for a modeList type-101 list of one to five photos: the first scroll
				// callback is handled like a selection of page position and requests the next list page.
				if (mode == modeList && photoType == 101) {
					if (photoList != null && photoList.size() > 0 && photoList.size() <= 5) {
						if (firstScrollReport) {
							if (!Logger2.isDebugOff()) Logger2.debug("hsj", "onPageScrolled position=" + position + " positionOffset=" + positionOffset + " positionOffsetPixels=" + positionOffsetPixels);
							firstScrollReport = false;
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0015");

                            // position is the left page of the scroll, so with no page selected
                            // yet it is the page shown first.
                            currentPhoto = photoList.get(position);
							titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));

							if (currentPhoto.myPraiseNum > 0) {
								likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
							} else {
								likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.input_btn_like_off_selector);
							}

							CoreManager.getCore(IGalleryCore.class).refreshGalleryConfig();

							requestPhotoDetail(photoType, currentPhoto.photoAnchorId, currentPhoto.photoAlumId, currentPhoto.photoId, queryFlag, 0);
							// The photo's own owner and album become the activity's ids, so likes,
							// comments and shares that follow target that owner.
							anchorId = currentPhoto.photoAnchorId;
							albumId = currentPhoto.photoAlumId;

							queryHotPhotoList(pageNo);
						}
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Reports the leaving photo's watch, then switches to the new page and re-requests
				// its detail.
				if (!Logger2.isVerboseOff()) Logger2.verbose(this, "zs ---GalleryPagerFragment onPageSelected " + " position " + position);
				firstScrollReport = false;
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0015");

				// This runs before currentPhoto is reassigned, so the watch is counted for the
				// photo being left. The long photoId is narrowed to int for the call.
				CoreManager.getCore(IPhotoWatchCountCore.class).addWatchCount(currentPhoto.photoAnchorId, (int) currentPhoto.photoId, 1);
				currentPhoto = photoList.get(position);
				if (mode == modeDefault || mode == modeAnchorList) {
					titleBar.setTitlte((photoList.indexOf(currentPhoto) + 1) + "/" + photoList.size());
				} else if (mode == modeList || mode == modeSinglePhoto) {

					titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
				}

				if (currentPhoto.myPraiseNum > 0) {
					likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
				} else {
					likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.input_btn_like_off_selector);
				}
				CoreManager.getCore(IGalleryCore.class).refreshGalleryConfig();

				if (!Logger2.isVerboseOff()) Logger2.verbose("zs", "GalleryAnchorDetailActivity onPageSelected photoId " + currentPhoto.photoId + " name " + currentPhoto.photoName);

                // Types 100 and 103 keep the activity's anchor and album ids. Types 101 and 102
                // use the photo's own ids and adopt them, as onPageScrolled does.
                if (photoType==100||photoType==103) {
					requestPhotoDetail(photoType,anchorId,albumId, currentPhoto.photoId, queryFlag, queryAmount);
				} else if (photoType==101 || photoType==102) {
					requestPhotoDetail(photoType, currentPhoto.photoAnchorId, currentPhoto.photoAlumId, currentPhoto.photoId, queryFlag, 0);
					anchorId = currentPhoto.photoAnchorId;
					albumId = currentPhoto.photoAlumId;
				}

				// Loads the next page when the last page is selected, as long as neither end flag
				// is set and no load is pending. For example, with 30 pages, selecting index 29
				// requests pageNo. The 6-second timer clears pageLoading so that a lost reply
				// cannot stop paging for good.
				if (isLastPage(position)) {
					if (!staggerEnded && !listEnded) {
						if (!pageLoading) {
							pageLoading = true;
							Handler handler = new Handler();
							handler.postDelayed(new Runnable(){
								public void run() {
									pageLoading = false;
								} 

							}, 6000);

							// modeAnchorList, modeSinglePhoto and modePhotoById never request more
							// pages.
							if (mode == modeDefault) {
								queryAnchorPhotoList(anchorId, albumId, pageNo);
							} else if (mode == modeList) {
								if (photoType == 101) {
									queryHotPhotoList(pageNo);
								} else if (photoType == 102) {
									queryRecentPhotoList(pageNo);
								}
							}
						}
					}
				}
			}

		});
	}

	/**
	 * Forwards to requestPhotoPage with a caller-chosen amount. queryPhotoDetail makes the same
	 * call with the amount fixed at 0.
	 */
	public void requestPhotoDetail(int type,long anchorId, long albumId, long photoId, int queryFlag, int queryAmount) {
		if (!Logger2.isVerboseOff()) Logger2.verbose(this, "zs initNewQueryPhotoDec");
		CoreManager.getCore(IGalleryCore.class).requestPhotoPage(type, anchorId, albumId, photoId, queryFlag, queryAmount);
	}

	/**
	 * When the connection changes to any state other than NetworkUnavailable, re-requests the
	 * current photo's detail, choosing ids by photoType the same way onPageSelected does.
	 */
	@CoreEvent(value = IConnectivityClient.class)
	public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
									 IConnectivityCore.ConnectivityState currentState) {
		if (!Logger2.isDebugOff()) Logger2.debug("hsj", "onConnectivityChange initNewQueryPhotoDec currentState=" + currentState);
		if (currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
			if (currentPhoto != null) {
				if (photoType == 100 || photoType==103) {
					requestPhotoDetail(photoType, anchorId, albumId, currentPhoto.photoId, queryFlag, queryAmount);
				} else if (photoType ==101 || photoType ==102) {
					requestPhotoDetail(photoType, currentPhoto.photoAnchorId, currentPhoto.photoAlumId, currentPhoto.photoId, queryFlag, 0);
				}
			}
		}
	}

	/**
	 * Wires the input field and the overlays: text changes restyle the send button, focus swaps
	 * the hint, a tap enters input mode, a tap on the mask leaves it, and a tap on the guide
	 * dismisses it for good.
	 */
	public void initInputListeners() {
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stops here when checkActivityValid returns false, before any view is touched.
				if (!checkActivityValid()) return;
				// Old rich-text spans are removed before re-parsing, so parsing after every edit
				// does not stack duplicate emoticon spans.
				RichTextSpans.RichTextSpan[] spans = s.getSpans(0, s.length(), RichTextSpans.RichTextSpan.class);
				for (RichTextSpans.RichTextSpan span : spans)
					s.removeSpan(span);

				RichTextManager.getInstance().parseFeatures(getContext(), s, richFeatures);

				// The send button has two looks, one while the field is empty and one once it
				// holds text.
				if (TextUtils.isEmpty(s)) {
					sendButton.setText("\u53d1\u9001");
					sendButton.setTextColor(getContext().getResources().getColor(R.color.common_color_9));
					sendButton.setBackgroundResource(R.drawable.bg_chat_input);
				} else {
					sendButton.setText("\u5b8c\u6210");
					sendButton.setTextColor(getContext().getResources().getColor(R.color.live_common_color_1));
					sendButton.setBackgroundResource(R.drawable.btn_yellow_selector_corner_90);
				}
			}
		});

		inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputEdit.setHint("\u6700\u591a\u8f93\u516516\u4e2a\u5b57");
				} else {
					inputEdit.setHint("\u53d1\u5f39\u5e55");
				}
			}
		});

		inputEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up, enters input mode: the mask and emoticon button appear, like and
				// share hide, the current page's playback is paused and keyboard tracking is
				// scheduled. Returning false lets the EditText still take focus and place the
				// cursor.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					maskLayout.setVisibility(View.VISIBLE);
					emoticonButton.setVisibility(View.VISIBLE);
					keyboardButton.setVisibility(View.GONE);

					likeButton.setVisibility(View.GONE);
					shareButton.setVisibility(View.GONE);

					if (emoticonPanel != null) {
						emoticonPanel.setPanelVisibility(View.GONE);
					}
					if (pagerAdapter != null) {
						pagerAdapter.updatePlayState(photoList.indexOf(currentPhoto), false);
					}
					scheduleLayoutListener();

					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0001");
				}
				return false;
			}
		});

		maskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showKeyboardInput hides the soft keyboard through KeyboardUtils.hideKeyboard and
				// resumes the page's playback. The lines after it restore the normal bottom bar.
				showKeyboardInput();

				maskLayout.setVisibility(View.GONE);
				if (emoticonPanel != null) {
					emoticonPanel.setPanelVisibility(View.GONE);
				}

				likeButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);

				emoticonButton.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.GONE);
			}
		});
		
		guideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideLayout.setVisibility(View.GONE);
				// Persists the dismissal, so the send path no longer shows the guide.
				PreferenceManager2.getInstance().putBoolean(publishGuideKey, true);
			}
		});
	}



	public void queryPhotoDetail(int type,long anchorId, long albumId, long photoId, int queryFlag) {
		CoreManager.getCore(IGalleryCore.class).requestPhotoPage(type,anchorId, albumId, photoId, queryFlag, 0);
	}

	/**
	 * Passes the current wall-clock time in milliseconds along with the like request. The result
	 * comes back through onPhotoPrase.
	 */
	public void praisePhoto(long anchorId, long photoId) {
		long mCurrentTimeMillis = System.currentTimeMillis();
		CoreManager.getCore(IGalleryCore.class).likePhoto(anchorId, photoId, mCurrentTimeMillis);
	}

	/**
	 * Forwards share type 1 to setPhotoLikeStatus. The share sheet itself opens from
	 * onSharePhotoUrl when a share list arrives for the current photo.
	 */
	public void sharePhoto(long anchorId, long photoId, int shareType) {
		CoreManager.getCore(IGalleryCore.class).setPhotoLikeStatus(anchorId, photoId, shareType);
	}

	public void queryHotPhotoList(int pageNo) {
		CoreManager.getCore(IGalleryCore.class).queryHotPhotoList(pageNo, 0);
	}

	/**
	 * Forwards the page number to IGalleryCore.clearPhotoCache. Type 102 pages are handled in
	 * onBatchRecentPhotoList.
	 */
	public void queryRecentPhotoList(int pageNo) {
		CoreManager.getCore(IGalleryCore.class).clearPhotoCache(pageNo);
	}

	/**
	 * Requests 30 photos of the given album page. Replies are handled in onQueryStaggerList.
	 */
	public void queryAnchorPhotoList(long anchorId, long albumId, int pageNo) {
		CoreManager.getCore(IGalleryCore.class).requestPhotoList(anchorId, albumId, pageNo, 30, 0);
	}

	/**
	 * Fades the like button in and scales it from zero to full size on both axes, all over 300 ms
	 * and started together. The X and Y scales use a shared decelerate curve.
	 */
	public void playLikeAnimation() {
		likeAnimatorSet = new AnimatorSet();
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(likeButton, "alpha", 0f, 1f);
		alphaAnimator.setDuration(300);

		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(likeButton, "scaleX", 0f, 1f);
		scaleXAnimator.setInterpolator(interpolator);
		scaleXAnimator.setStartDelay(0);
		scaleXAnimator.setDuration(300);
		ObjectAnimator tranlateYAnimator = ObjectAnimator.ofFloat(likeButton, "scaleY", 0f, 1f);
		tranlateYAnimator.setInterpolator(interpolator);
		tranlateYAnimator.setStartDelay(0);
		tranlateYAnimator.setDuration(300);

		likeAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, tranlateYAnimator);
		likeAnimatorSet.start();
	}

	/**
	 * True between onResume and onPause. It starts true so that replies arriving during onCreate,
	 * before the first resume, are still handled.
	 */
	private boolean resumed2 = true;
	@Override
	protected void onResume() {
		super.onResume();
		resumed2 = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed2 = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending publish re-enable so it cannot touch the button after destroy. Then
		// the watch counts collected in onPageSelected are flushed.
		getHandler().removeCallbacks(publishReenableRunnable);

		CoreManager.getCore(IPhotoWatchCountCore.class).flushWatchCounts();
	}

	/**
	 * One-shot flag, set by the restore path. The first page that arrives moves the pager to
	 * currentPhoto and then clears it.
	 */
	private boolean needScrollToCurrent = false;

	/**
	 * Saves ids, mode, type, paging state and the current photo under the launch keys. photoList
	 * itself is not written, so a restore rebuilds it from core caches or page requests.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!Logger2.isDebugOff()) Logger2.debug("zy", logTag+ " onSaveInstanceState = start");
		outState.putLong(anchorIdExtra, anchorId);
		outState.putLong(albumIdExtra, albumId);
		outState.putLong(photoIdExtra, selectedPhotoId);
		if (currentPhoto != null)
			outState.putParcelable(clickPhotoExtra, currentPhoto);
		outState.putInt(anchorFlagExtra, mode);
		outState.putInt("gallery_photo_type", photoType);
		outState.putInt(anchorPageNoExtra, pageNo);
		outState.putBoolean(staggerIsEndExtra, staggerEnded);
	}

	/**
	 * True only for the final index of an adapter with more than one page. For example, count 5
	 * and position 4 gives true, while a one-photo pager never triggers paging.
	 */
	private boolean isLastPage(int position) {
		return (viewPager.getAdapter() != null)
				&& viewPager.getAdapter().getCount() > 1
				&& (position == viewPager.getAdapter().getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		// Dispatches the title-bar and bottom-bar clicks. The portrait and follow ids are handled
		// here too, but no listener for them is registered in the code shown.
		switch (v.getId()) {
		case com.yy.mobile.plugin.main.R.id.gallery_more :
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0009");
			// In modeDefault, hasPhotos with the photo's permission decides between the owner menu
			// and the other menu. In modeAnchorList, the owner menu appears when the anchor is the
			// logged-in user. Every other mode gets the other menu.
			if (mode == modeDefault) {
				if (CoreManager.getCore(IGalleryCore.class).hasPhotos(anchorId, currentPhoto.permission)) {
					showOwnerMenu();
				} else {
					showOtherMenu();
				}
			} else if (mode == modeAnchorList) {
				if (anchorId == LoginUtil.getCurrentUserId()) {
					showOwnerMenu();
				} else {
					showOtherMenu();
				}
			}else {
				showOtherMenu();
			}
			break;
		case com.yy.mobile.plugin.main.R.id.btn_emoticon :
			// The panel is created on the first tap and only made visible on later taps.
			// showKeyboardInput then hides the keyboard and shows the keyboard button in place of
			// the emoticon button.
			if (emoticonPanel == null) {
				initEmoticonPanel();
			} else {
				emoticonPanel.setPanelVisibility(View.VISIBLE);
			}
			showKeyboardInput();
			break;
		case com.yy.mobile.plugin.main.R.id.btn_keyboard :
			keyboardButton.setVisibility(View.GONE);
			emoticonButton.setVisibility(View.VISIBLE);
			if (emoticonPanel != null) {
				emoticonPanel.setPanelVisibility(View.GONE);
			}
			// Brings the keyboard back and reschedules the layout listener, so that closing the
			// keyboard again ends input mode.
			KeyboardUtils.showKeyboard(this, inputEdit);
			scheduleLayoutListener();
			break;
		case com.yy.mobile.plugin.main.R.id.portrait:
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1003", "0005");
			if (mode == modeList) {
				// Opens the author's profile page, tab 3. modeList uses the photo's own anchor and
				// modeSinglePhoto the activity's anchor. Other modes do nothing.
				NavigationUtils.toPersonPageTab(this, currentPhoto.photoAnchorId, 3);
			} else if (mode == modeSinglePhoto) {
				NavigationUtils.toPersonPageTab(this, anchorId, 3);
			}
			break;
		case com.yy.mobile.plugin.main.R.id.img_guanzhu_no:
		case com.yy.mobile.plugin.main.R.id.tx_no_guanzhu:
			if (!LoginUtil.isLoggedIn()) {
				showLoginDialog();
			} else {

                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1003", "0006");

				// Following needs a login. Type 103 follows the activity's anchor, and types 101
				// and 102 follow the photo's anchor. Following yourself shows a toast instead.
				// Type 100 only reports the event.
				if (photoType == 103) {
					if (LoginUtil.getCurrentUserId() == anchorId) {
						Toast.makeText(this, "自己不能关注自己哦！", Toast.LENGTH_SHORT).show();
						return;
					}
					CoreManager.getCore(ISubscribeCore.class).subscribe(anchorId);
				}else if (photoType == 101 ||photoType == 102) {
					if (LoginUtil.getCurrentUserId() != currentPhoto.photoAnchorId) {
						CoreManager.getCore(ISubscribeCore.class).subscribe(currentPhoto.photoAnchorId);
					} else {
						Toast.makeText(this,"自己不能关注自己哦！",Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;
		case com.yy.mobile.plugin.main.R.id.btn_elike :
			if (!checkNetToast()) {
				return;
			}

			if (!LoginUtil.isLoggedIn()) {
				showLoginDialog();
			} else {
				// A count of 1 only shows a toast. A count of 0 or less updates the button at once
				// (animation, pressed icon, local count plus 1) before the request is sent. A
				// count above 1 does nothing.
				if (currentPhoto.myPraiseNum == 1) {
					toast("已经点过咯", Toast.LENGTH_SHORT);
					return;
				} else if (currentPhoto.myPraiseNum <= 0) {
					playLikeAnimation();
					currentPhoto.myPraiseNum += 1;
					likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
					praisePhoto(anchorId, currentPhoto.photoId);
				}
			}
			break;
		case com.yy.mobile.plugin.main.R.id.btn_share :
			if (!checkNetToast()) {
				return;
			}

			sharePhoto(anchorId, currentPhoto.photoId, 1);
			break;
		case com.yy.mobile.plugin.main.R.id.btn_send :
			if (!checkNetToast()) {
				return;
			}

			if (isLogined()) {
				// After a valid comment, leaves input mode and swaps the input bar for the publish
				// bar. The guide shows until it has been dismissed once, and swiping stays locked
				// until the comment is published or cancelled.
				if (sendComment()) {
					showKeyboardInput();

					maskLayout.setVisibility(View.GONE);
					if (emoticonPanel != null) {
						emoticonPanel.setPanelVisibility(View.GONE);
					}

					likeButton.setVisibility(View.VISIBLE);
					shareButton.setVisibility(View.VISIBLE);

					emoticonButton.setVisibility(View.GONE);
					keyboardButton.setVisibility(View.GONE);

					inputLayout.setVisibility(View.GONE);
					publishLayout.setVisibility(View.VISIBLE);
					if (!PreferenceManager2.getInstance().getBoolean(publishGuideKey, false)) {
						guideLayout.setVisibility(View.VISIBLE);
					}
					viewPager.setCanScroll(false);
				}
			} else {
				showLoginDialog();
			}
			break;
		case com.yy.mobile.plugin.main.R.id.publish_cancel_btn:
			// Cancelling restores the input bar, unlocks swiping and re-requests the current
			// photo's detail.
			publishLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			viewPager.setCanScroll(true);
			CoreManager.getCore(IGalleryCore.class).requestPhotoDetail(anchorId, currentPhoto.photoId);
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0003");
			break;
		case com.yy.mobile.plugin.main.R.id.publish_btn:
			if (!checkNetToast()) {
				return;
			}

			if (isLogined()) {
				if (currentPhoto != null) {
					CoreManager.getCore(IGalleryCore.class).requestPhotoWatchers(anchorId, currentPhoto.photoId);
					// The button stays disabled until publishReenableRunnable runs 5 seconds
					// later, or until onAddPhotoComment re-enables it.
					publishButton.setEnabled(false);
					publishButton.setTextColor(getResources().getColor(R.color.common_color_15));
					getHandler().postDelayed(publishReenableRunnable, 5 * 1000);
				}
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0002");
			} else {
				showLoginDialog();
			}
			break;
		case com.yy.mobile.plugin.main.R.id.gallery_danmu :
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0007");
			// The static commentOpen flag chooses between the closed icon with cancelPhotoLike and
			// the open icon with requestPhotoLikes. With no current photo, only the statistics
			// event is sent.
			if (GalleryCoreImpl.commentOpen) {
				if (currentPhoto != null) {
					danmuButton.setImageResource(com.yy.mobile.plugin.main.R.drawable.nav_danmu_closed);
					CoreManager.getCore(IGalleryCore.class).cancelPhotoLike(anchorId, currentPhoto.photoId);
				}
			} else {
				if (currentPhoto != null) {
					danmuButton.setImageResource(com.yy.mobile.plugin.main.R.drawable.nav_danmu_open);
					if (!Logger2.isDebugOff()) Logger2.debug("hsj", "photoInfo photoId" + currentPhoto.photoId);
					CoreManager.getCore(IGalleryCore.class).requestPhotoLikes(anchorId, currentPhoto.photoId);
				}
			}
			break;
		default :
			break;
		}
	}

	/**
	 * 底部菜单项
	 */
	private void showOtherMenu() {
		IDialogLinkManagerCore menuHelper = (ICoreManagerBase.getCore(IDialogLinkManagerCore.class));
		menuHelper.getDialogLinkManager().showCommonPopupDialogWithListTitle(reportMenuItems, getString(com.yy.mobile.plugin.main.R.string.str_cancel), true, true);
	}

	/**
	 * Shows the save, share and delete items built by buildOwnerMenu.
	 */
	private void showOwnerMenu() {
		IDialogLinkManagerCore menuHelper = (ICoreManagerBase.getCore(IDialogLinkManagerCore.class));
		menuHelper.getDialogLinkManager().showCommonPopupDialogWithListTitle(deleteMenuItems, getString(com.yy.mobile.plugin.main.R.string.str_cancel), true, true);
	}

	/**
	 * Appends the save, share and report items. The share item first checks the network and then
	 * reads currentPhoto when it is tapped, not when it is built.
	 */
	private void buildReportMenu() {
		ButtonItem item = null;
		item = new ButtonItem(getString(com.yy.mobile.plugin.main.R.string.str_save_gallery_photo), new ButtonItem.OnClickListener() {
			@Override
			public void onClick() {
				savePhoto();
			}
		});
		reportMenuItems.add(item);

		item = new ButtonItem(getString(R.string.str_channelideo_menu_share), new ButtonItem.OnClickListener(){
            @Override
            public void onClick() {
                if (checkNetToast()) {
                    sharePhoto(anchorId, currentPhoto.photoId, 1);
                }
            }

        });
        reportMenuItems.add(item);
		
		item = new ButtonItem(getString(R.string.str_channelideo_menu_tip), new ButtonItem.OnClickListener(){
            @Override
            public void onClick() {
                reportPhoto();
            }

        });
        reportMenuItems.add(item);


	}

	/**
	 * Appends the save, share and delete items. The delete item does nothing while the activity is
	 * paused. Otherwise it shows progress and sends a one-photo list, and onBatchDetelePhoto later
	 * dismisses the progress.
	 */
	private void buildOwnerMenu() {
		ButtonItem item = null;
		item = new ButtonItem(getString(com.yy.mobile.plugin.main.R.string.str_save_gallery_photo), new ButtonItem.OnClickListener() {
			@Override
			public void onClick() {
				savePhoto();
			}
		});
		deleteMenuItems.add(item);

		item = new ButtonItem(getString(R.string.str_channelideo_menu_share), new ButtonItem.OnClickListener(){
            @Override
            public void onClick() {
                if (checkNetToast()) {
                    sharePhoto(anchorId, currentPhoto.photoId, 1);
                }
            }

        });
        deleteMenuItems.add(item);

		item = new ButtonItem(getString(com.yy.mobile.plugin.main.R.string.str_delete_gallery_photo_auth), new ButtonItem.OnClickListener() {
			@Override
			public void onClick() {

				if (resumed2) {
					final List<PhotoInfo> deletingPhotos = new ArrayList<PhotoInfo>();
					deletingPhotos.add(currentPhoto);
					getDialogManager().showProgress(GalleryAnchorDetailActivity.this, "");
					// modeAnchorList photos can come from different albums, so the photo's own
					// album id is used. The other modes use the activity's albumId.
					if (mode == modeAnchorList) {
						CoreManager.getCore(IGalleryCore.class).savePhotoList(anchorId, currentPhoto.photoAlumId, currentPhoto.photoId, deletingPhotos);
					} else {
						CoreManager.getCore(IGalleryCore.class).savePhotoList(anchorId, albumId, currentPhoto.photoId, deletingPhotos);
					}
				}
			}
		});
		deleteMenuItems.add(item);
	}

	// emoticon & keyboard
	private void initEmoticonPanel() {
		// Picking an emoticon calls sendComment right away, with whatever the input field then
		// holds.
		emoticonPanel = new EmoticonPanel(this, findViewById(R.id.emoticon_layout), new EmoticonPanel.EmoticonListener() {
			public void onEmoticonSelected(final String emoticonName) {
				sendComment();
			}
		}, inputEdit);
		emoticonPanel.setPanelVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when the trimmed text is non-empty, at most 16 chars and has no
	 * high-sensitivity word. Length counts UTF-16 chars, and a 20-char entry reports 4 over the
	 * limit. It still returns true when currentPhoto is null, although then no comment is sent.
	 */
	private boolean sendComment() {
		String danmu = inputEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(danmu)) {
			long length = danmu.length();
			if (length > 16L) {
				Toast.makeText(this, String.format("超出限制%s个字符", length - 16L), Toast.LENGTH_SHORT).show();
				return false;
			} else {
				boolean hasBadWords = CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(danmu);
				if (hasBadWords) {
					toast(R.string.str_forbid_send_with_sensitive_word);
					return false;
				}
				if (currentPhoto != null) {
					if (pagerAdapter != null) {
						// Resumes the current page's playback before sending. The comment goes out
						// with the activity's anchor and album ids.
						pagerAdapter.updatePlayState(photoList.indexOf(currentPhoto), true);
					}
					CoreManager.getCore(IGalleryCore.class).commentPhoto(anchorId, albumId, currentPhoto.photoId, danmu, 0, 0, 0);
				}
				return true;
			}
		} else {
			Toast.makeText(this, getString(com.yy.mobile.plugin.main.R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	@Override
	@CoreEvent(value = IAuthClient.class)
	public void onLoginSucceed(long uid){
		super.onLoginSucceed(uid);
		// After super.onLoginSucceed, clears the core's upload status.
		CoreManager.getCore(IGalleryCore.class).clearUploadStatus();
	}

	/**
	 * Handles a detail reply. It is ignored while paused, dismisses any progress dialog, and then
	 * applies the photo according to mode. On an error, only the two request-driven modes show the
	 * message.
	 */
	@CoreEvent(value = IGalleryClient.class)
	public void onNewQueryPhotoDec(int errorCode, String errorMessage, PhotoInfo photo) {
		if (!resumed2) {
			return;
		}

		if (dialogManager != null) {
			dialogManager.dismissDialog();
		}
		if (errorCode == 0) {
			if (mode == modeDefault) {
				// The reply counts only when it is for the current photo. It then replaces
				// currentPhoto and copies its fields into every list entry with the same id, so
				// pages built later show the new data.
				if (photo != null && currentPhoto.photoId == photo.photoId) {
					currentPhoto = photo;
					if (photoList != null && photoList.size() > 0) {
						for (PhotoInfo localPhoto : photoList) {
							if (localPhoto.photoId == photo.photoId) {

								localPhoto.totalNum = photo.totalNum;
								localPhoto.creator = photo.creator;
								localPhoto.createTime = photo.createTime;
								localPhoto.permission = photo.permission;
								localPhoto.photoAuthorName = photo.photoAuthorName;
								localPhoto.myPraiseNum = photo.myPraiseNum;
								localPhoto.photoAuthorLogo = photo.photoAuthorLogo;
								localPhoto.photoName = photo.photoName;
							}
						}
					}

					if (currentPhoto.myPraiseNum > 0) {
						likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
					} else {
						likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.input_btn_like_off_selector);
					}


				}
			} else if (mode == modeList) {
				// Unlike modeDefault, the fields are copied into the existing currentPhoto object
				// rather than replacing it. The follow status for the photo's anchor is also
				// queried again.
				if (photo != null && currentPhoto.photoId == photo.photoId) {
					currentPhoto.creator = photo.creator;
					currentPhoto.createTime = photo.createTime;
					currentPhoto.photoAuthorLogo = photo.photoAuthorLogo;
					currentPhoto.photoAuthorName = photo.photoAuthorName;
					currentPhoto.myPraiseNum = photo.myPraiseNum;
					currentPhoto.permission = photo.permission;
					currentPhoto.totalNum = photo.totalNum;
					CoreManager.getCore(ISubscribeCore.class).queryCurrentUserBookStatus(currentPhoto.photoAnchorId);
					if (photoList != null && photoList.size() > 0) {
						for (PhotoInfo localPhoto : photoList) {
							if (localPhoto.photoId == photo.photoId) {
								localPhoto.totalNum = photo.totalNum;
								localPhoto.creator = photo.creator;
								localPhoto.createTime = photo.createTime;
								localPhoto.permission = photo.permission;
								localPhoto.photoAuthorName = photo.photoAuthorName;
								localPhoto.myPraiseNum = photo.myPraiseNum;
								localPhoto.photoAuthorLogo = photo.photoAuthorLogo;
								localPhoto.photoName = photo.photoName;
							}
						}
					}

					if (currentPhoto.myPraiseNum > 0) {
						likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.photo_like_press);
					} else {
						likeButton.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.input_btn_like_off_selector);
					}
				}
			} else if (mode == modeSinglePhoto) {
				if (photo != null && photo.photoId == currentPhoto.photoId) {
					currentPhoto = photo;
					photoList.add(currentPhoto);
					// The rest of the screen is built only when this reply leaves the list holding
					// exactly one photo, which is the case for the first matching reply.
					if (photoList.size() == 1) {
						initTitleRightView();
						initBottomBar();
						initPager();
						setPageChangeListener();
						initInputListeners();
					}
				}
			} else if (mode == modePhotoById) {
				if (resumed2) {
					// No photo id check is made here. The remaining views are built whenever the
					// list has exactly one photo after the add.
					currentPhoto = photo;
					if (photoList.size() > 1) {
						photoList.clear();
					}
					photoList.add(currentPhoto);
					if (photoList.size() == 1) {
						initTitleRightView();
						initBottomBar();
						initPager();
						setPageChangeListener();
						initInputListeners();
					}
				}
			}

		} else if (mode == modeSinglePhoto || mode == modePhotoById){
			if (resumed2) {
				Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Ignores replies for photos other than the current one. On success, it turns comment display
	 * back on, returns from the publish bar to the input bar, unlocks swiping and clears the
	 * input. The publish button is re-enabled whatever the result.
	 */
	@CoreEvent(value = IGalleryClient.class)
	public void onAddPhotoComment(int result, CommentInfo info, long anchorId, long photoId) {
		if (!Logger2.isDebugOff()) Logger2.debug(this, "onAddPhotoComment result=" + result + " anchorId=" + anchorId + " photoId=" + photoId);

		if (currentPhoto == null || currentPhoto.photoId != photoId) {
			return;
		}

		if (result == 0) {
			GalleryCoreImpl.commentOpen = true;
			danmuButton.setImageResource(com.yy.mobile.plugin.main.R.drawable.nav_danmu_open);
			publishLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			viewPager.setCanScroll(true);
			inputEdit.setText("");

		}

		publishButton.setEnabled(true);
		publishButton.setTextColor(getResources().getColor(R.color.common_color_1));
	}

	/**
	 * Always dismisses the progress dialog. While resumed, a successful reply that lists the
	 * current photo's id (an int compared with the long photoId) rebuilds the pager by mode. A
	 * failed reply shows a toast with the server message appended when there is one.
	 */
	@CoreEvent(value = IGalleryClient.class)
	public void onBatchDetelePhoto(long uid,long aid,long pid, int succPhotoCnt, final int[] succPhotoIds, int failPhotoCnt, final int[] failPhotoIds, int errorCode, String errorMessage) {
		if (!Logger2.isVerboseOff()) Logger2.verbose(logTag, "zs -- onBatchDetelePhoto " + succPhotoIds + " succCount " + succPhotoCnt);
		getDialogManager().dismissDialog();
		if (resumed2) {
			if (errorCode == 0) {
				if (succPhotoIds != null && succPhotoIds.length > 0) {
					for (int i = 0; i < succPhotoIds.length; ++i) {
						if (currentPhoto.photoId == succPhotoIds[i]) {
							if (mode == modeAnchorList) {
								onAnchorPhotoDeleted();
							} else {
								onAlbumPhotoDeleted();
							}
						}
					}
				}
			} else {
				String toastMsg = getString(com.yy.mobile.plugin.main.R.string.str_delete_photo_fail);
				if (!TextUtils.isEmpty(errorMessage)) {
					toastMsg += "，" + errorMessage;
				}
				Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * On success, reports the statistics event. If the reply is for the current photo, it adds one
	 * to myPraiseNum on every list entry with that id.
	 */
	@CoreEvent(value = IGalleryClient.class)
	public void onPhotoPrase(int code, String msg, long photoId) {
		if (code == 0) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0004");
			if (currentPhoto.photoId == photoId) {
				for (PhotoInfo photo : photoList) {
					if (photoId == photo.photoId) {
						photo.myPraiseNum++;
					}
				}
			}
		}
	}

	/**
	 * A success for the current photo opens the share sheet, or shows the fail toast if no list
	 * came back. A failure puts the server message, when present, in front of the fail text.
	 */
	@CoreEvent(value = IGalleryClient.class)
	public void onSharePhotoUrl(int code, String msg, List<ShareModel> list, long photoId) {
		if (code == 0) {
			if (currentPhoto.photoId == photoId) {
				if (list != null){
					showShareDialog(list);
				}else{
					Toast.makeText(this, getString(com.yy.mobile.plugin.main.R.string.str_share_fail), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			String toastMsg = getString(com.yy.mobile.plugin.main.R.string.str_share_fail);
			if (!TextUtils.isEmpty(msg)) {
				toastMsg = msg + "，" + toastMsg;
			}
			Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 图片列表瀑布流数据返回后回调此接口
	 */
	@CoreEvent(value = IGalleryClient.class)
	public void onQueryStaggerList(StaggeredGridInfo staggered, int pageNo) {
		if (resumed2) {
			this.pageNo = pageNo;
			pageLoading = false;
			if (!Logger2.isVerboseOff()) Logger2.verbose("zs", "photoInfos.size " + photoList.size());
			if (staggered != null ) {
				if (staggered.isEnd == 0) {
					listEnded = true;
				} else if (staggered.isEnd == 1) {
					listEnded = false;
				}
				if (staggered.photos != null && staggered.photos.size() > 0) {
					if (pageNo == 1) {
						applyFirstStaggerPage(staggered);
					} else {
						appendStaggerPage(staggered);
					}
					this.pageNo += 1;
				}
			}
		}
	}

	// 热门瀑布流
	@CoreEvent(value = IGalleryClient.class)
	public void onBatchHotPhotoList(List<PhotoInfo> photoInfos, int pageNo, boolean isEnded) {
		if (photoType != 101) {
			return;
		}
		hideStatus();
		pageLoading = false;
		listEnded = isEnded;
		this.pageNo = pageNo;
		if (!Logger2.isVerboseOff()) Logger2.verbose("zs", "photoInfos.size " + photoInfos.size() + " pageNo " + pageNo);
		if (photoInfos != null) {
			if (pageNo == 1) {
				applyFirstPhotoList(photoInfos);
			} else {
				appendPhotoList(photoInfos);
			}
			if (!listEnded) {
				this.pageNo += 1;
			}
		}
	}

	@CoreEvent(value = IGalleryClient.class)
	public void onBatchRecentPhotoList(List<PhotoInfo> photoInfos, int pageNo, boolean isEnded) {
		if (photoType != 102) {
			return;
		}
		hideStatus();

		if (!Logger2.isVerboseOff()) Logger2.verbose("zs", "photoInfos.size " + photoInfos.size() + " pageNo " + pageNo);

		pageLoading = false;
		listEnded = isEnded;
		this.pageNo = pageNo;
		if (photoInfos != null) {
			if (pageNo == 1) {
				applyFirstPhotoList(photoInfos);
			} else {
				appendPhotoList(photoInfos);
			}
			if (!listEnded) {
				this.pageNo += 1;
			}
		}
	}

	/**
	 * 更新为首次进入的数据列表
	 */
	public void applyFirstStaggerPage(StaggeredGridInfo staggered) {
		if (staggered != null) {
			if (staggered.photos != null && staggered.photos.size() > 0) {
				photoList.clear();
				photoList.addAll(staggered.photos);
				pagerAdapter.setPhotos(staggered.photos);
				if (needScrollToCurrent) {
					needScrollToCurrent = false;

					if (mode == modeDefault) {
						titleBar.setTitlte((photoList.indexOf(currentPhoto) + 1) + "/" + photoList.size());
					} else if (mode == modeList || mode == modeSinglePhoto) {
						titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
					}

					viewPager.setCurrentItem(photoList.indexOf(currentPhoto));
				}
			}
		}
	}

	/**
	 * 瀑布流分页更新新的数据到图片列表中
	 */
	public void appendStaggerPage(StaggeredGridInfo staggered) {
		if (staggered != null) {
			if (staggered.photos != null && staggered.photos.size() > 0) {
				photoList.addAll(photoList.size(), staggered.photos);
				pagerAdapter.addPhotos(staggered.photos);
				if (needScrollToCurrent) {
					needScrollToCurrent = false;
					if (mode == modeDefault) {
						titleBar.setTitlte((photoList.indexOf(currentPhoto) + 1) + "/" + photoList.size());
					} else if (mode == modeList || mode == modeSinglePhoto) {
						titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
					}

					viewPager.setCurrentItem(photoList.indexOf(currentPhoto));
				}
			}
		}
	}

	/**
	 * Same replacement as applyFirstStaggerPage for type lists. The "n/total" title is not
	 * refreshed here.
	 */
	public void applyFirstPhotoList(List<PhotoInfo> photoInfos) {
		if (photoInfos != null && photoInfos.size() > 0) {
			photoList.clear();
			photoList.addAll(photoInfos);
			pagerAdapter.setPhotos(photoInfos);
			if (needScrollToCurrent) {
				needScrollToCurrent = false;
				if (mode == modeList || mode == modeSinglePhoto) {
					titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
				}

				viewPager.setCurrentItem(photoList.indexOf(currentPhoto));
			}
		}
	}

	/**
	 * Appends a type-list page to both photoList and the adapter, with the same one-shot scroll as
	 * the other page handlers.
	 */
	public void appendPhotoList(List<PhotoInfo> photoInfos) {
		if (photoInfos != null && photoInfos.size() > 0) {
			photoList.addAll(photoList.size(), photoInfos);
			pagerAdapter.addPhotos(photoInfos);
			if (needScrollToCurrent) {
				needScrollToCurrent = false;
				if (mode == modeList || mode == modeSinglePhoto) {
					titleBar.setTitlte(getContext().getString(com.yy.mobile.plugin.main.R.string.str_gallery_detail));
				}
				viewPager.setCurrentItem(photoList.indexOf(currentPhoto));
			}
		}
	}

	/**
	 * Reloads the album from the core cache after a deletion and keeps the same index, limited to
	 * the new last photo. For example, deleting index 9 of 10 leaves 9 photos and selects index 8.
	 * An empty or missing album closes the screen.
	 */
	public void onAlbumPhotoDeleted() {
		AlbumInfo album = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
		Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		if (album != null && album.photos != null && album.photos.size() >= 1) {
			int oldPosition = photoList.indexOf(currentPhoto);
			photoList.clear();

			photoList.addAll(album.photos);
			if (oldPosition >= photoList.size()) {
				oldPosition = photoList.size() - 1;
			}
			currentPhoto = photoList.get(oldPosition);
			initPager();
		} else {
			finish();
		}
	}

	/**
	 * Removes the deleted photo from the local list and keeps its index, limited to the new end.
	 * Removing the last photo closes the screen.
	 */
	public void onAnchorPhotoDeleted() {
		Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		if (photoList != null && photoList.size() > 0) {
			int oldPosition = photoList.indexOf(currentPhoto);
			photoList.remove(currentPhoto);

			if (photoList.size() <= 0) {
				finish();
				return;
			}

			if (oldPosition >= photoList.size()) {
				oldPosition = photoList.size() - 1;
			}
			currentPhoto = photoList.get(oldPosition);
			initPagerForList();
		} else {
			finish();
		}
	}

	// Keyboard display helpers
	private View decorView;
	/**
	 * Starts true, so the first measured "shown" state is not seen as a change.
	 */
	private boolean lastKeyboardShown = true;
	/**
	 * Registration is deferred through the handler, giving the keyboard time to open before
	 * measuring starts.
	 */
	private Runnable layoutListenerRunnable = new Runnable() {
		@Override
		public void run() {
			registerKeyboardListener();
		}
	};
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					decorView.getWindowVisibleDisplayFrame(r);

					// The keyboard counts as open when the visible frame is less than 80% of the
					// decor height. For example, 1000 of 1920 px is 0.52, which is open, while
					// 1850 of 1920 px is 0.96, which is closed.
					boolean show = (double) (r.bottom - r.top) / decorView.getHeight() < 0.8;
					if (show != lastKeyboardShown && maskLayout != null) {
						if (show) {
							maskLayout.setVisibility(View.VISIBLE);
						} else {

							// getPanelVisibility() != 0 means the panel is not View.VISIBLE. When
							// the keyboard closes while the emoticon panel is still open, input
							// mode stays on.
							if (emoticonPanel == null || (emoticonPanel != null && emoticonPanel.getPanelVisibility() != 0))
							//when close emoticon Panel && keyboard..need also close mask layout
							{
								maskLayout.setVisibility(View.GONE);

								likeButton.setVisibility(View.VISIBLE);
								shareButton.setVisibility(View.VISIBLE);
								emoticonButton.setVisibility(View.GONE);
								keyboardButton.setVisibility(View.GONE);
							}
						}
					}
					lastKeyboardShown = show;
				}
			};

	/**
	 * Removing the pending runnable first means a burst of taps leaves a single registration, 600
	 * ms after the last tap.
	 */
	private void scheduleLayoutListener() {
		getHandler().removeCallbacks(layoutListenerRunnable);
		getHandler().postDelayed(layoutListenerRunnable, 600);
	}

	public void registerKeyboardListener() {
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
	}

	/**
	 * Shows the keyboard button and hides the emoticon button. The mask is hidden unless the
	 * emoticon panel is visible. The soft keyboard is then hidden and playback of the current page
	 * resumes.
	 */
	public void showKeyboardInput() {
		emoticonButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		if (maskLayout != null && (emoticonPanel == null || (emoticonPanel != null && emoticonPanel.getPanelVisibility() != 0))) {
			maskLayout.setVisibility(View.GONE);
		}

		KeyboardUtils.hideKeyboard(this, inputEdit);
		if (pagerAdapter != null) {
			pagerAdapter.updatePlayState(photoList.indexOf(currentPhoto), true);
		}
	}

	/**
	 * Posted with a 5-second delay when publishing. It re-enables the button and restores its text
	 * colour.
	 */
	Runnable publishReenableRunnable = new Runnable() {
		@Override
		public void run() {
			publishButton.setEnabled(true);
			publishButton.setTextColor(getResources().getColor(R.color.common_color_1));
			getHandler().removeCallbacks(publishReenableRunnable);
		}
	};

	/**
	 * Reports the statistics event, then opens the shared report dialog for the current anchor
	 * with the two JSON strings built below.
	 */
	private void reportPhoto() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0012");
		String content = buildReportContentJson();
		String exno = buildReportExtraJson();
		ReportManager.showReportDialog(this, 2, 2L, anchorId, content, exno, "", null, null, null);
	}

	/**
	 * Returns the success text when NetworkUtils reports a connection, and the network-unavailable
	 * text otherwise.
	 */
	private String reportResultText() {
		String infoText = null;
		boolean networkAvailable = NetworkUtils.isNetworkConnected(this);
		if (networkAvailable) {
			infoText = getString(R.string.str_report_success);
		} else {
			infoText = getString(R.string.str_network_not_capable);
		}
		return infoText;
	}

	/**
	 * Each put has its own try block, so one failed field does not drop the rest. The id is joined
	 * with underscores, so anchor 5, album 7 and photo 9 give "2_5_7_9". A null photo name becomes
	 * an empty title.
	 */
	private String buildReportContentJson() {
		JSONObject content = new JSONObject();
		try {
			content.put("id", "2_" + anchorId + "_" + albumId + "_" + currentPhoto.photoId);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}

		String title = currentPhoto.photoName;
		if (title == null) {
			title = "";
		}
		try {
			content.put("title", title);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}

		try {
			content.put("type",2);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		// createTimeStamp is used as epoch milliseconds, since that is what the Date constructor
		// takes, and is formatted as "yyyy-MM-dd HH:mm".
		Date date = new Date(currentPhoto.createTimeStamp);
		String time = DateFormatUtil.getFormat("yyyy-MM-dd HH:mm").format(date);
		try {
			content.put("createTime", time);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		JSONArray array = new JSONArray();
		JSONObject picObj = new JSONObject();
		try {
			picObj.put("type", 2);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}

		try {
			picObj.put("value", currentPhoto.photoUrl);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		array.put(picObj);
		try {
			content.put("contents", array);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		return content.toString();
	}

	/**
	 * Builds the extra JSON from the activity's anchor and the photo's own album and photo ids.
	 */
	private String buildReportExtraJson() {
		JSONObject content = new JSONObject();
		try {
			content.put("uid", anchorId);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		try {
			content.put("albumId", currentPhoto.photoAlumId);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		try {
			content.put("photoId", currentPhoto.photoId);
		} catch (Throwable e) {
			Logger2.logThrowable(logTag, e);
		}
		return content.toString();
	}

	/**
	 * Copies the server's share models into the per-platform fields by model key. Unknown keys are
	 * ignored, and a missing key keeps the earlier or empty model. It then opens the share sheet.
	 * When no ShareApi is registered, it only logs an error.
	 */
	private void showShareDialog(List<ShareModel> smList) {
		final ShareApi api = CoreApiManager.getInstance().getApi(ShareApi.class);
		if (api == null) {
			Logger2.error("share","shareapi is null" );
			return;
		}
		if (smList != null && smList.size() > 0) {
			for (ShareModel shareModel : smList) {
				if(shareModel.model.equals("weibo")){shareWeibo = shareModel;}
				else if(shareModel.model.equals("weixin_friend")){shareWeixinFriend = shareModel;}
				else if(shareModel.model.equals("weixin_zone")){shareWeixinZone = shareModel;}
				else if(shareModel.model.equals("qq_friend")){shareQqFriend = shareModel;}
				else if(shareModel.model.equals("qq_zone")){shareQqZone = shareModel;}
			}

			ShareRequest request = new ShareRequest();
			// The request mixes models: copy text and title come from the qq_friend model, the
			// title URL and image from the weibo model, and the link and body from the
			// weixin_friend model.
			final String copyText = shareQqFriend.shareUrl;
			request.title = shareQqFriend.shareTitle;
			request.titleUrl = shareWeibo.shareUrl;
			request.url = shareWeixinFriend.shareUrl;
			request.text = shareWeixinFriend.shareContent;
			
			request.showText = true;
			request.context = getContext();
			request.notificationIcon = R.mipmap.ic_launcher_yy;
			// 分享微博的时候使用图片
			request.imageUrl = shareWeibo.picurl;
			// With no copy text and no image URL, the bundled logo bitmap is decoded and used as
			// the image.
			if (TextUtils.isEmpty(copyText)) {
				if (StringUtils2.isEmpty(request.imageUrl)) {
					request.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.yy_bear_logo);
				} else {
					request.imageUrl = shareWeibo.picurl;
				}
			}
			request.copyClickListener = new BaseCopyClickListener() {
				@Override
				public String makeCopyText() {
					return copyText;
				}
				@Override
				public void onClick(View v) {
					super.onClick(v);
					// The copy action records its own code before the click is reported.
					shareCode = "06";
			        ShareComponentConfig.reportShareClick(shareCode, 9);
				}
			};
			api.showShare(this, request, new BaseShareContentCustomizeCallback() {

				@Override
				public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
					// Adjusts the parameters for the chosen platform and records its channel and
					// code for onComplete. Returning false leaves the platform in the sheet.
					boolean hide = false;
					String platformName ;
					if (platform.getName() == null){
						platformName = "";
					}else{
						platformName = platform.getName();
					}

					Logger2.info(this,"platformName="+platformName);
                    if (platformName.equals(api.getWechatMomentsName())) {
						paramsToShare.setTitle(shareWeixinFriend != null ? shareWeixinFriend.shareTitle + shareWeixinFriend.shareContent : "");
						 shareChannel = "weixin_zone";
						 shareCode = "02";
					} else if (platformName.equals(api.getSinaWeiboName())) {
						paramsToShare.setText(shareWeibo.shareContent + shareWeibo.shareUrl);
						paramsToShare.setTitle("");
						paramsToShare.setUrl(shareWeibo.shareUrl);
						paramsToShare.setTitleUrl(shareWeibo.shareUrl);
						 shareChannel = "weibo";
						 shareCode = "00";
					} else if ("QZone".equals(platformName)) {
						paramsToShare.setText(shareQqZone.shareContent);
						 shareChannel = "qq_zone";
						 shareCode = "05";
					} else if ("QQ".equals(platformName)) {
						paramsToShare.setText(shareQqFriend.shareContent);
						 shareChannel = "qq_friend";
						 shareCode = "04";
					} else if (platformName.equals(api.getWechatName())) {
						 shareChannel = "weixin_friend";
						 shareCode = "01";
					}
					ShareComponentConfig.reportShareClick(shareCode, 9);
					return hide;
				}
			},new BasePlatformActionListener() {
				
				@Override
				public void onError(BasePlatform platform, int action, Throwable t) {
                    Logger2.errorWithCause(this, "share error=%s", t);
				}
				
				@Override
				public void onComplete(BasePlatform platform, int action,
						HashMap<String, Object> responseMap) {
					Logger2.info(this, "share ok!");
					long userId = LoginUtil.getCurrentUserId();
					
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "1001", "0010");
					if(currentPhoto != null){
						// Reports the share result only while a current photo exists, using the
						// channel recorded in onShare.
						CoreManager.getCore(IGalleryCore.class).reportSharePhotoResult(anchorId, albumId, currentPhoto.photoId, 1,shareChannel,-1L, userId);
					}
					ShareComponentConfig.reportShareSuccess(shareCode, 9);
				}
				
				@Override
				public void onCancel(BasePlatform platform, int action) {
					if (!Logger2.isDebugOff()) Logger2.debug(this, "cancel share");
				}
			});
		}
	}

	/**
	 * Picks the extension from the URL (gif, jpg, otherwise png) and names the file by the current
	 * millis, for example "<millis>.jpg". On success, it asks the media scanner to index the file
	 * and shows its path. A download error shows a toast, while an exception when building the
	 * request is only logged.
	 */
	private void savePhoto() {
		String name;
		if (ImageLoader.isGif(currentPhoto.photoUrl)) {
			name = ".gif";
		} else if (ImageLoader.isJpeg(currentPhoto.photoUrl)) {
			name = ".jpg";
		} else {
			name = ".png";
		}
		String filename = System.currentTimeMillis() + name;
		FileDestination fileDestination = new FileDestination(savedDirPath, filename);
		try {
			FileRequest request = new FileDownloadRequest(GalleryAnchorDetailActivity.this, fileDestination, currentPhoto.photoUrl);
			request.setSuccessListener(new FileRequestSuccessListener<FileResult>() {

				public void onSaved(FileResult response) {
					handleSaved(response);
				}

				public void handleSaved(FileResult response) {
					//保存成功上报统计
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0011");
					if (!Logger2.isVerboseOff())Logger2.verbose(this,"SavePhotoRequest " + response);
					// Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI lets the
					// system media store index the saved image.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(response.getFile());
					intent.setData(uri);
					sendBroadcast(intent);
					Logger2.info(this, "DownloadPicTask destFile=" + response.getFile().getAbsolutePath());
					Toast.makeText(GalleryAnchorDetailActivity.this, "图片保存至" + response.getFilePath(), Toast.LENGTH_LONG).show();
				}
			});
			request.setErrorListener(new FileRequestErrorListener() {

				public void onRequestError(FileRequestException exception) {
					Toast.makeText(GalleryAnchorDetailActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
					Logger2.error(logTag,"save pic error:" + exception.getMessage());
				}
			});
			FileRequestManager.getInstance().execute(request);
		} catch (FileRequestException e) {
			Logger2.errorWithCause(this, "Save photo error.", e);
		}
	}
}
