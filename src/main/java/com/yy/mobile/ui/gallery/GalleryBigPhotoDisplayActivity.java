/*
 * Shows an album's photos full screen, one page per photo, starting from the photo passed in the
 * launching intent together with the list already loaded for it. onCreate reads the intent extras,
 * builds the title bar and the two action menus, and then showPager gives the list's URLs to an
 * ImagePagerFragment. Each page change sets currentPhoto and sends the gallery core a request
 * about it. The @CoreEvent methods handle the answers: they fill the caption, add a page of photos
 * when the pager nears its end, or rebuild the list after a delete. onNearEnd and
 * onQueryStaggerList share pageNo, isLastPage and isLoadingMore so that only one page request runs
 * at a time.
 */
package com.yy.mobile.ui.gallery;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileRequestErrorListener;
import com.yy.mobile.file.FileRequestSuccessListener;
import com.yy.mobile.file.data.FileTarget;
import com.yy.mobile.file.data.SavedFile;
import com.yy.mobile.file.data.SavePhotoRequest;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.gallery.module.StaggeredGridInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryBigPhotoDisplayActivity extends BaseActivity {
    public static final String TAG7 = "GalleryBigPhotoDisplayActivity";
    public static final String CLASS_NAME = "GalleryBigPhotoDisplayActivity";
    /**
     * Intent extra keys that the launching screen must fill; onCreate reads every one of them,
     * with 0 or false as defaults for the numeric ones.
     */
    public static final String EXTRA_LIST_PHOTO = "gallery_list_photo";
    public static final String EXTRA_SINGLE_PHOTO = "sigle_list_photo";
    public static final String EXTRA_ANCHOR_ID = "gallery_big_anchoid";
    //浏览的图集显示
    public static final String EXTRA_ALBUM_ID = "gallery_big_aumbid";
    //浏览的图集的起始页
    public static final String EXTRA_PAGE_NO = "gallery_pageno";
    //浏览的图集是否加载到结尾
    public static final String EXTRA_IS_END = "gallery_isend";

    /**
     * Number of photos asked for in each loadPhotoPage request.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * Relative directory handed to FileTarget for saved images; each file in it is named by the
     * save time in milliseconds.
     */
    public static final String SAVE_DIR = "yymelon" + File.separator + "saved";

    //空间主人ID
    private long anchorId;
    //对应的图集ID
    private long albumId;
    //请求图集数据的页码
    public int pageNo;
    //请求图集数据是否到了末尾
    private boolean isEnd;

    /**
     * Backs both the pager URLs and the title counter. onCreate replaces it with the intent's
     * list, and the event handlers clear it or add to it in place.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();
    //当前展示的图片
    private PhotoInfo currentPhoto;
    /**
     * Set only from the server's isEnd flag in onQueryStaggerList. Together with the intent's
     * isEnd it stops onNearEnd from asking for more.
     */
    private boolean isLastPage = false;

    private SimpleTitleBar titleBar;

    private ImagePagerFragment imagePagerFragment;

    private LinearLayout hideView;
    private TextView photoNameView;
    private TextView creatorView;

    private DialogManager dialogManager;

    private Animation topAnimation;
    private Animation bottomAnimation;
    /**
     * Starts false, so the first tap on an image takes the show branch of onImageTap.
     */
    private boolean barsVisible;
    private boolean isReady;

    /**
     * Built once in onCreate. Which list is shown is decided each time the title bar's right view
     * is tapped.
     */
    private List<ButtonItem> normalMenuItems = new ArrayList<>();
    private List<ButtonItem> authMenuItems = new ArrayList<>();
    private String currentPhotoUrl = "";

    /**
     * Guard against duplicate page requests. onNearEnd sets it, and either the reply in
     * onQueryStaggerList or a 6 second timer clears it.
     */
    private boolean isLoadingMore = false;
    private List<PhotoInfo> pendingPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery_big_display);
        if (photoList.size() > 0) {
            photoList.clear();
        }
        // Must run before initTitleBar and showPager, because both read currentPhoto and
        // photoList.
        photoList = getIntent().getParcelableArrayListExtra(EXTRA_LIST_PHOTO);
        currentPhoto = getIntent().getParcelableExtra(EXTRA_SINGLE_PHOTO);
        anchorId = getIntent().getLongExtra(EXTRA_ANCHOR_ID, 0);
        albumId = getIntent().getLongExtra(EXTRA_ALBUM_ID, 0);
        pageNo = getIntent().getIntExtra(EXTRA_PAGE_NO, 0);
        isEnd = getIntent().getBooleanExtra(EXTRA_IS_END, false);
        if (currentPhoto != null) {
            currentPhotoUrl = currentPhoto.photoUrl;
        }
        initTitleBar();
        initNormalMenu();
        initAuthMenu();
        showPager();

    }

    /**
     * Wires the back button and the right-hand menu button, caches the caption views, and then
     * asks the core about the starting photo so the caption fills in through onQueryPhotoDec.
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout rightView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title_bar_right_anchor_info, null);
        titleBar.setRightView(rightView);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0009");
                // The gallery core decides from the owner id and the photo's permission array
                // whether the menu with the delete entry is shown.
                if (CoreManager.getCore(IGalleryCore.class).hasPhotos(anchorId, currentPhoto.permission)) {
                    showAuthMenu();
                } else {
                    showNormalMenu();
                }
            }
        });

        hideView = findViewById(R.id.hide_view);
        photoNameView = findViewById(R.id.container_thumurl);
        creatorView = findViewById(R.id.contaner_dec);

        dialogManager = getDialogManager();
        queryPhoto(anchorId, albumId, currentPhoto.photoId);
    }

    /**
     * Builds a new URL list in photoList order, so a pager index maps straight back to a photoList
     * index.
     */
    public ArrayList<String> getPhotoUrls() {
        ArrayList<String> photoUrls = new ArrayList<>();
        for (PhotoInfo photoInfo : photoList) {
            photoUrls.add(photoInfo.photoUrl);
        }
        return photoUrls;
    }

    public void showPager() {

        // Shows a 1-based position; for example, currentPhoto at index 4 of 10 reads "5/10". If
        // currentPhoto is not in the list, indexOf gives -1 and the title reads "0/10".
        titleBar.setTitlte(photoList.indexOf(currentPhoto) + 1 + "/" + photoList.size());

        // Called again after each page load or delete, and each call makes a new fragment from the
        // current list and position and replaces the old one in R.id.pager.
        imagePagerFragment = ImagePagerFragment.newInstance(getPhotoUrls(), photoList.indexOf(currentPhoto));
        imagePagerFragment.setOnImageClickListener(new GalleryImageDetailFragment.OnImageClickListener() {

            @Override
            public void onImageTap() {
                // Toggles both bars together. The chosen animations are kept in fields so that
                // onDestroy can cancel them.
                if (barsVisible) {
                    bottomAnimation = AnimationUtils.loadAnimation(GalleryBigPhotoDisplayActivity.this, com.ixnofen.R.anim.slide_out_to_bottom);
                    topAnimation = AnimationUtils.loadAnimation(GalleryBigPhotoDisplayActivity.this, com.ixnofen.R.anim.slide_out_to_top);
                    hideView.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                    barsVisible = false;
                } else {
                    bottomAnimation = AnimationUtils.loadAnimation(GalleryBigPhotoDisplayActivity.this, com.ixnofen.R.anim.slide_in_from_bottom);
                    topAnimation = AnimationUtils.loadAnimation(GalleryBigPhotoDisplayActivity.this, com.ixnofen.R.anim.slide_in_from_top);
                    hideView.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                    barsVisible = true;
                }
                titleBar.setAnimation(topAnimation);
                hideView.setAnimation(bottomAnimation);
            }

            @Override
            public void onImageLongClick() {
                savePhoto();
            }
        });

        // commitAllowingStateLoss lets the replace go through even when it runs after the activity
        // state was saved, for example when a core reply arrives late.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pager, imagePagerFragment)
                .commitAllowingStateLoss();
        // The change listener is attached to the new fragment after the transaction is queued.
        // Each rebuild gets a fresh listener bound to this activity's fields.
        imagePagerFragment.setOnImageChangeListener(new ImagePagerFragment.OnImageChangeListener() {
            @Override
            public void onImageSelected(int index, int total, String photoUrl) {
                if (null == photoList || photoList.size() <= 0) {
                    return;
                }
                // The title uses the pager's total, which can differ from photoList.size() until
                // the next rebuild.
                titleBar.setTitlte(index + 1 + "/" + total);
                currentPhotoUrl = photoUrl;
                //下标限制在列表范围内
                if (index >= photoList.size()) {
                    index = photoList.size() - 1;
                }
                currentPhoto = photoList.get(index);
                // Each swipe sends a new request for the newly shown photo. Its answer arrives in
                // onQueryPhotoDec.
                queryPhoto(anchorId, albumId, currentPhoto.photoId);
            }

            @Override
            public void onNearStart() {
            }

            @Override
            public void onNearEnd() {
                if (!Logger2.isDebugDisabled()) {
                    Logger2.debug(CLASS_NAME, "zs -- staggerdEnd " + isEnd + " mIsLastPage " + isLastPage);
                }
                // isEnd comes from the intent and isLastPage comes from the last page reply;
                // either one stops further loading.
                if (isEnd || isLastPage) {
                    return;
                }
                if (isLoadingMore) {
                    return;
                }
                isLoadingMore = true;

                // The timer clears the guard after 6000 ms, so a reply that never arrives does not
                // block paging for good. A Handler made with no Looper runs on the thread that
                // created it, which here is the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadingMore = false;
                    }
                }, 6000);

                // Asks for the page stored in pageNo, which onQueryStaggerList moves forward after
                // each non-empty reply.
                loadPhotoPage(anchorId, albumId, pageNo);
            }
        });
    }

    //照片描述查询结果
    @CoreEvent(value = IGalleryClient.class)
    public void onQueryPhotoDec(int code, String msg, AlbumInfo albumInfo) {
        if (code == 0) {
            if (!Logger2.isDebugDisabled()) {
                Logger2.debug(CLASS_NAME, "onQueryPhotoDec " + code + " errorMsg " + msg + " info " + albumInfo);
            }
            if (null != albumInfo && albumInfo.photos != null && albumInfo.photos.size() > 0) {
                for (PhotoInfo photoInfo : albumInfo.photos) {
                    // Matches by photoId and then swaps currentPhoto for the returned record. The
                    // replacement is not written back into photoList.
                    if (currentPhoto.photoId == photoInfo.photoId) {
                        currentPhoto = photoInfo;
                        photoNameView.setText(photoInfo.photoName != null ? photoInfo.photoName : "");
                        creatorView.setVisibility(View.VISIBLE);
                        // Goes through the permission values in order, so the last 4 or 3 in the
                        // array decides. For example, [4, 3] leaves the creator line hidden.
                        for (int privs : photoInfo.permission) {
                            if (privs == 4) {
                                creatorView.setVisibility(View.VISIBLE);
                                creatorView.setText("来自" + photoInfo.creator + "上传");
                            }
                            if (privs == 3) {
                                creatorView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else {
            // For a nonzero code, the server message is added after the localized failure text
            // when there is one.
            String text = getString(R.string.str_query_photodel_fail);
            if (!TextUtils.isEmpty(msg)) {
                text += "，" + msg;
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onQueryStaggerList(StaggeredGridInfo staggeredInfo, int page) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(this, "zs --staggeredInfo " + (staggeredInfo != null ? staggeredInfo.photos : null) + " page " + page);
        }

        // Updates the page and clears the load guard before any early return, so a null or empty
        // reply still lets a later onNearEnd retry.
        pageNo = page;
        isLoadingMore = false;
        if (null == staggeredInfo) {
            return;
        }
        // An isEnd of 0 marks the last page and 1 clears it. Any other value keeps the previous
        // flag.
        if (staggeredInfo.isEnd == 0) {
            isLastPage = true;
        } else if (staggeredInfo.isEnd == 1) {
            isLastPage = false;
        }
        // Returns before the increment, so an empty page leaves pageNo at the page that was asked
        // for.
        if (null == staggeredInfo.photos || staggeredInfo.photos.size() <= 0) {
            return;
        }
        // Page 1 replaces the list and later pages are added to it. For example, after page 2 is
        // added, pageNo becomes 3 and the next onNearEnd asks for page 3.
        if (pageNo == 1) {
            replacePhotos(staggeredInfo);
        } else {
            appendPhotos(staggeredInfo);
        }
        pageNo++;
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onBatchDetelePhoto(long anchorId, long albumId, long photoId, int success, int[] successIds, int failed, int[] failedIds, int resCode, String resMsg) {
        if (!Logger2.isDebugDisabled()) {
            Logger2.debug(CLASS_NAME, "zs -- onBatchDetelePhoto " + successIds + " succCount " + success);
        }
        // Dismisses the progress dialog opened by the auth menu's delete item, whatever the
        // result.
        getDialogManager().dismissDialog();
        if (resCode == 0) {
            // Rebuilds only when the server lists at least one successful id.
            if (null != successIds && successIds.length > 0) {
                handleDeleteSuccess();
            }
        } else {
            String text = getString(R.string.str_delete_photo_fail);
            if (!TextUtils.isEmpty(resMsg)) {
                text += "，" + resMsg;
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the three ids to the gallery core's deletePhoto call. The page-change and title-bar
     * paths call this for the photo on screen.
     */
    public void queryPhoto(long anchorId, long albumId, long photoId) {
        CoreManager.getCore(IGalleryCore.class).deletePhoto(anchorId, albumId, photoId);
    }

    /**
     * Requests one page of PAGE_SIZE photos for the album. The reply comes back through
     * onQueryStaggerList.
     */
    public void loadPhotoPage(long anchorId, long albumId, int pageNo) {
        CoreManager.getCore(IGalleryCore.class).requestPhotoList(anchorId, albumId, pageNo, PAGE_SIZE, 0);
    }

    public void replacePhotos(StaggeredGridInfo staggeredInfo) {
        // Changes photoList only when it already holds photos. In either case the pager is rebuilt
        // from whatever the list then contains.
        if (null != photoList && 0 < photoList.size()) {
            photoList.clear();
            photoList.addAll(staggeredInfo.photos);
        }
        showPager();
    }

    public void appendPhotos(StaggeredGridInfo staggeredInfo) {
        if (null != photoList && 0 < photoList.size()) {
            photoList.addAll(staggeredInfo.photos);
        }
        showPager();
    }


    /**
     * Reloads the album from the gallery core and keeps the viewer at about the same position. If
     * no photos are left, the activity closes.
     */
    public void handleDeleteSuccess() {
        AlbumInfo albumInfo = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
        Toast.makeText(GalleryBigPhotoDisplayActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

        //移除对应图片
        if (null != albumInfo && null != albumInfo.photos && 1 <= albumInfo.photos.size()) {
            // The index is taken before the list is cleared, because clearing would make indexOf
            // miss.
            int currId = photoList.indexOf(currentPhoto);
            photoList.clear();
            photoList.addAll(albumInfo.photos);
            // Clamps to the new end. For example, if the last of 10 photos (index 9) is deleted,
            // the new list has 9 and the index becomes 8.
            if (currId >= photoList.size()) {
                currId = photoList.size() - 1;
            }
            currentPhoto = photoList.get(currId);
            showPager();
        } else {
            finish();
        }
    }

    private void initNormalMenu() {
        ButtonItem buttonItem = new ButtonItem(getString(R.string.str_save_gallery_photo), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                savePhoto();
            }
        });
        normalMenuItems.add(buttonItem);

        ButtonItem buttonItemShare = new ButtonItem(getString(com.ixnofen.R.string.str_channelideo_menu_share), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Uses the share content as the title when shareTitle is null. The auth menu has
                // the same fallback.
                if (currentPhoto.shareTitle != null) {
                    sharePhoto(currentPhoto.shareContent, currentPhoto.shareTitle);
                } else {
                    sharePhoto(currentPhoto.shareContent, currentPhoto.shareContent);
                }
            }
        });
        normalMenuItems.add(buttonItemShare);

        ButtonItem buttonItemTip = new ButtonItem(getString(com.ixnofen.R.string.str_channelideo_menu_tip), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                showReportDialog();
            }
        });
        normalMenuItems.add(buttonItemTip);

    }

    /**
     * Same save and share items as the normal menu, with a delete item in place of the report
     * item.
     */
    private void initAuthMenu() {
        ButtonItem buttonItem = new ButtonItem(getString(R.string.str_save_gallery_photo), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                savePhoto();
            }
        });
        authMenuItems.add(buttonItem);

        ButtonItem buttonItemShare = new ButtonItem(getString(com.ixnofen.R.string.str_channelideo_menu_share), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {

                if (currentPhoto.shareTitle != null) {
                    sharePhoto(currentPhoto.shareContent, currentPhoto.shareTitle);
                } else {
                    sharePhoto(currentPhoto.shareContent, currentPhoto.shareContent);
                }
            }
        });
        authMenuItems.add(buttonItemShare);

        ButtonItem buttonItemDelete = new ButtonItem(getString(R.string.str_delete_gallery_photo_auth), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Opens a progress dialog and sends a one-photo list for the current photo to the
                // gallery core. onBatchDetelePhoto closes the dialog when the reply arrives.
                List<PhotoInfo> list = new ArrayList<PhotoInfo>();
                list.add(currentPhoto);
                getDialogManager().showProgress(GalleryBigPhotoDisplayActivity.this, "");
                CoreManager.getCore(IGalleryCore.class).savePhotoList(anchorId, albumId, currentPhoto.photoId, list);
            }
        });
        authMenuItems.add(buttonItemDelete);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both animations are assigned together in onImageTap, so both are null until the first
        // tap.
        if (topAnimation != null && bottomAnimation != null) {
            topAnimation.cancel();
            bottomAnimation.cancel();
        }
    }

    /**
     * Shows the list popup with a cancel label; the two boolean flags are passed through to the
     * dialog manager.
     */
    private void showNormalMenu() {
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                .showCommonPopupDialogWithListTitle(normalMenuItems, getString(R.string.str_cancel), true, true);
    }

    private void showAuthMenu() {
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                .showCommonPopupDialogWithListTitle(authMenuItems, getString(R.string.str_cancel), true, true);
    }


    /**
     * Saves the image currently on the page. It uses currentPhotoUrl from the pager, not
     * currentPhoto.
     */
    private void savePhoto() {
        String suffix;
        // The file suffix comes from the URL checks and falls back to .png when the URL is neither
        // GIF nor JPG.
        if (ImageLoader.isGif(currentPhotoUrl)) {
            suffix = ".gif";
        } else if (ImageLoader.isJpg(currentPhotoUrl)) {
            suffix = ".jpg";
        } else {
            suffix = ".png";
        }
        String filename = System.currentTimeMillis() + suffix;
        FileTarget target = new FileTarget(SAVE_DIR, filename);
        try {
            FileRequest BaseFileRequest = new SavePhotoRequest(this, target, currentPhotoUrl);
            // Both listeners must be set before submit, because the request manager reports the
            // result through them.
            BaseFileRequest.setSuccessListener(new FileRequestSuccessListener<SavedFile>() {
                @Override
                public void onSaved(SavedFile savedFile) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0011");
                    if (!Logger2.isDebugDisabled()) {
                        Logger2.debug(this, "SavePhotoRequest " + savedFile);
                    }
                    // The media scanner broadcast makes the new file show up in the device's media
                    // apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(savedFile.getFile());
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Logger2.info(this, "DownloadPicTask destFile=" + savedFile.getFile().getAbsolutePath());
                    Toast.makeText(GalleryBigPhotoDisplayActivity.this, "图片保存至" + savedFile.getSavedPath(), Toast.LENGTH_LONG).show();
                }

            });
            BaseFileRequest.setErrorListener(new FileRequestErrorListener() {
                @Override
                public void onRequestError(FileRequestException t) {
                    Toast.makeText(GalleryBigPhotoDisplayActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    Logger2.error(TAG7, "save pic error:" + t.getMessage());
                }
            });

            FileRequestManager.getInstance().submit(BaseFileRequest);
        } catch (FileRequestException e) {
            Logger2.errorWithThrowable(this, "Save photo error.", e);
        }
    }

    /**
     * Logs a statistics event and then offers two report reasons. Each reason only shows the toast
     * from getReportResultText.
     */
    private void showReportDialog() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0012");
        ButtonItem buttonItemOne = new ButtonItem(getString(com.ixnofen.R.string.str_report_button_illegal), new ButtonItem.OnClickListener() {

            @Override
            public void onClick() {
                Toast.makeText(GalleryBigPhotoDisplayActivity.this, getReportResultText(), Toast.LENGTH_SHORT).show();
            }
        });

        ButtonItem buttonItemTwo = new ButtonItem(getString(com.ixnofen.R.string.str_report_button_vulgar), new ButtonItem.OnClickListener() {

            @Override
            public void onClick() {
                Toast.makeText(GalleryBigPhotoDisplayActivity.this, getReportResultText(), Toast.LENGTH_SHORT).show();
            }
        });

        List<ButtonItem> buttonItems = new ArrayList<>();
        buttonItems.add(buttonItemOne);
        buttonItems.add(buttonItemTwo);

        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                .showCommonPopupDialogFull(getString(com.ixnofen.R.string.str_report_title), buttonItems,
                        getString(com.ixnofen.R.string.str_report_button_cancel), true, true);
    }

    /**
     * Returns the success text when a network is available and otherwise the no-network text.
     * Nothing else is sent in this code.
     */
    private String getReportResultText(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            return getString(com.ixnofen.R.string.str_report_success);
        } else {
            return getString(com.ixnofen.R.string.str_network_not_capable);
        }
    }

    /**
     * Returns early with an error log when no ShareApi is registered. Otherwise it builds a
     * request whose link, title link, image and copy text all use the current photo's URL.
     */
    private void sharePhoto(String content, String title) {

        ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (shareApi == null) {
            Logger2.error("share", "shareapi is null");
            return;
        }
        ShareRequest shareRequest = new ShareRequest();
        final String url = currentPhoto.photoUrl;
        shareRequest.title = title;
        shareRequest.titleUrl = url;
        shareRequest.url = url;
        shareRequest.text = content;
        shareRequest.context = getContext();
        shareRequest.showText = true;
        shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
        shareRequest.imageUrl = url;

        // An empty or null URL falls back to the bundled logo bitmap as the shared image.
        if (TextUtils.isEmpty(url)) {//无图片链接时分享默认图片
            shareRequest.imageData = BitmapFactory.decodeResource(getResources(),
                    com.ixnofen.R.drawable.yy_bear_logo);
        } else {//分享图片链接
            shareRequest.imageUrl = url;
        }
        // The "copy" action copies the photo URL captured above, not the share text.
        shareRequest.copyClickListener = new BaseCopyClickListener() {
            @Override
            public String makeCopyText() {
                return url;
            }
        };
        // The customize callback returns false for every platform without changing the parameters.
        // Only a completed share logs the statistics event.
        shareApi.showShare(this, shareRequest, new BaseShareContentCustomizeCallback() {
            @Override
            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                return false;
            }
        }, new BasePlatformActionListener() {
            @Override
            public void onComplete(BasePlatform arg0, int arg1, HashMap<String, Object> arg2) {
                Logger2.info(this, "share ok!");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0010");
            }

            @Override
            public void onError(BasePlatform arg0, int arg1, Throwable e) {
                Logger2.errorWithThrowable(this, "share error=%s", e);
            }

            @Override
            public void onCancel(BasePlatform arg0, int arg1) {
                if (!Logger2.isVerboseDisabled()) {
                    Logger2.verbose(this, "cancel share");
                }
            }
        });
    }
}
