/*
 * Shows a paged list of one anchor's albums and lets the user create albums, pick photos to upload
 * and open an album. Every request goes to the gallery core through CoreManager, and results come
 * back later through the @CoreEvent methods. Those methods fill the adapter, update the status
 * layout and show toasts. pageIndex and noMoreData are shared between the load methods, the list
 * callback and the endless-scroll listener. Page 1 replaces the adapter's albums and later pages
 * append to them. Upload progress callbacks drive the progress text, and each finished upload
 * reloads page 1.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.gallery.PhotoUploadActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.StickyViewListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegateImpl;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.UploadStatus;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册主页
 */
public class AnchorGalleryFragment extends BaseFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        DialogLinkManager.InputDialogListener,
        EndlessListScrollListener.EndlessListener, ScrollableListener<AbsListView>, StickyViewListener {
    /**
     * Number of albums asked for in each list request.
     */
    private static final int PAGE_SIZE = 10;

    private long anchorUid;
    private View operatorView;
    /**
     * Copied from the last list callback; while it is true, shouldLoadData stops the
     * endless-scroll listener from asking for more.
     */
    private boolean noMoreData;
    private PullToRefreshListView listView;
    private FrameLayout mainLayout;
    private Button createGalleryButton;
    private Button uploadPictureButton;
    private TextView progressText;
    private AnchorGalleryListAdapter adapter;
    private TextView emptyTipsText;
    private StatusLayout statusLayout;
    private EndlessListScrollListener scrollListener;
    /**
     * Page number, starting at 1. loadFirstPage resets it and loadNextPage increments it before
     * each request.
     */
    private int pageIndex = 1;
    /**
     * Album chosen through pickPhotoForAlbum. Its id goes to the upload screen, and it is cleared
     * after any chooser result. When it is null, albumId 0 is passed instead.
     */
    private AlbumInfo selectedAlbum;
    private long currentUid;
    /**
     * True when the logged-in user's profile has userType 1. It is filled from the profile cache
     * or from onRequestProfile, and here it only decides whether the extra "1005" statistic events
     * are reported.
     */
    private boolean isAnchor = false;
    /**
     * Kept in step with onResume and onPause; onGetAuthFinish and onBatchDetelePhoto only request
     * the list while it is true.
     */
    public boolean isResumed = false;
    public static final String DYNAMIC_TYPE = "dynamic";
    private ScrollDelegateImpl scrollDelegate = new ScrollDelegateImpl();

    @Override
    public View getDelegateView() {
        return getRefreshableListView();
    }

    /**
     * Stores the uid under the argument key that onCreate reads back into anchorUid.
     */
    public static AnchorGalleryFragment newInstance(long uid) {
        AnchorGalleryFragment fragment = new AnchorGalleryFragment();
        Bundle args = new Bundle();
        args.putLong("extra_anchor_uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // On every resume, the list is reloaded from page 1, but only when the gallery core
        // reports combine photo as enabled.
        if (CoreManager.getCore(IGalleryCore.class).isCombinePhotoEnabled()) {
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, anchorUid stays 0.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong("extra_anchor_uid");
        }
        currentUid = LoginUtil.getCurrentUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_gallery, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.anchor_gallery_main_list);
        createGalleryButton = (Button) view.findViewById(R.id.anchor_gallery_main_create_gallery);
        uploadPictureButton = (Button) view.findViewById(R.id.anchor_gallery_main_upload_picture);
        mainLayout = (FrameLayout) view.findViewById(R.id.anchor_gallery_main_layout);
        listView.setOnRefreshListener(this);
        statusLayout = (StatusLayout) view.findViewById(R.id.anchor_gallery_main_status_container);
        scrollListener = new EndlessListScrollListener(statusLayout);
        scrollListener.setEndlessListener(this);
        listView.setOnScrollListener(scrollListener);
        createGalleryButton.setOnClickListener(this);
        uploadPictureButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        progressText = (TextView) view.findViewById(R.id.anchor_gallery_main_progress);
        adapter = new AnchorGalleryListAdapter(anchorUid, this, inflater);
        emptyTipsText = (TextView) view.findViewById(R.id.empty_view_anchor_gallery_tips);
        listView.setAdapter(adapter);
        operatorView = view.findViewById(R.id.ll_anchor_gallery_main_operator);
        // An upload already running when the view is built shows its progress at once. The index
        // is 0-based, so index 0 of 3 is shown as 1/3.
        if (CoreManager.getCore(IGalleryCore.class).isUploading()) {
            UploadStatus uploadStatus = CoreManager.getCore(IGalleryCore.class).getUploadStatus();
            progressText.setText(String.format("正在上传 %d/%d", uploadStatus.currentUploadingIndex+1, uploadStatus.uploadingCount));
            progressText.setVisibility(View.VISIBLE);
        }
        CoreManager.getCore(IGalleryCore.class).clearAlbumCache(anchorUid);

        // isAnchor is set now from a cached profile. Otherwise a profile request is sent and the
        // answer lands in onRequestProfile.
        EntUserInfo entUserInfo = CoreManager.getCore(IProfileCore.class).findCachedProfile(currentUid);
        if (entUserInfo == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(currentUid);
        } else {
            isAnchor = entUserInfo.userType == 1;
        }
        // The loading state stays until the first list callback calls hideStatus.
        showLoading(statusLayout, 0, 0);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are handled. The chosen file paths come from a string array
        // extra, and paths stays null when that extra is missing.
        if (requestCode == 2010 || requestCode == 2011) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] srcPaths = data.getStringArrayExtra("portrait_clip_key");
                ArrayList<String> paths = null;
                if (srcPaths != null) {
                    paths = new ArrayList<>();
                    paths.addAll(Arrays.asList(srcPaths));
                }
                long albumId = (selectedAlbum != null ? selectedAlbum.albumId : 0);
                PhotoUploadActivity.start(getContext(), anchorUid, albumId, paths);
            }
            // Cleared for these codes even when the result is cancelled, so an upload started
            // later from the upload button is sent with albumId 0.
            selectedAlbum = null;
        }
    }

    @CoreEvent(IGalleryClient.class)
    public void onGetAuthFinish(boolean isSuccess) {
        Logger2.info(this, "onGetAuthFinish: %b", isSuccess);
        // The empty-list tip depends on whether the anchor has albums, and the operator bar is
        // shown only when it does.
        if (!CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorUid)) {
            emptyTipsText.setText(R.string.str_nodata_gallery_rule1);
        } else {
            operatorView.setVisibility(View.VISIBLE);
            emptyTipsText.setText(R.string.str_nodata_gallery_rule2);
        }
        if (isResumed) {
            CoreManager.getCore(IGalleryCore.class).requestAlbumList(anchorUid, pageIndex, PAGE_SIZE);
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onQueryGalleryMainList(List<AlbumInfo> albums, int pageIndex, boolean noMoreData, long anchorUid) {
        // The status is hidden before the uid check, so a callback for a different anchor also
        // clears the loading state.
        hideStatus();
        // List results for other anchors are ignored.
        if (this.anchorUid != anchorUid) {
            return;
        }
        mainLayout.setVisibility(View.GONE);
        // Page 1 ends the pull-to-refresh; a null result shows the reload view, and otherwise the
        // albums replace the adapter's list. A later page ends the load-more footer; a null result
        // shows a page error and a network toast, and otherwise the albums are appended.
        // noMoreData is overwritten in every case, failures included.
        if (pageIndex == 1) {
            listView.onRefreshComplete();
            if (albums == null) {
                showReload();
            } else {
                adapter.setAlbums(albums);
            }
        } else {
            scrollListener.onLoadComplete();
            if (albums == null) {
                showPageError(0);
                checkNetToast();
            } else {
                adapter.addAlbums(albums);
            }
        }
        this.noMoreData = noMoreData;
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onBatchDetelePhoto(long anchorUid, long albumId, long operatorUid, int successCount, int[] specifyIds, int removeCount, int[] removeIds, int photoCount, String note) {
        // Any batch photo delete reloads page 1 while this fragment is resumed; the callback's
        // arguments are not checked.
        if (isResumed) {
            loadFirstPage();
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onCreateAlbum(boolean isSuccess, String nick, AlbumInfo albumInfo, int albumCount) {
        // The new album is put at the top of the list. A toast appears only when albumCount is 1.
        // On failure, nick is appended to the message after a full-width comma.
        if (isSuccess) {
            adapter.addAlbumFirst(albumInfo);
            if (albumCount == 1) {
                Toast.makeText(getActivity(), R.string.str_create_gallery_success_tips, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (albumCount == 1) {
                String message = getString(R.string.str_create_gallery_fail_tips);
                if (!TextUtils.isEmpty(nick)) {
                    message = message + "，" + nick;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onModifyAlbum(boolean isSuccess, String nick, long albumId, long anchorUid, String newName, String newDesc) {
        if (isSuccess) {
            // Only a successful rename updates the adapter; a failure changes nothing here.
            adapter.renameAlbum(albumId, newName);
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onDeleteAlbum(boolean isSuccess, String nick, long anchorUid, long albumId) {
        if (this.anchorUid != anchorUid) {
            return;
        }
        if (isSuccess) {
            adapter.removeAlbum(albumId);
            Toast.makeText(getActivity(), R.string.str_delete_gallery_success_tips, Toast.LENGTH_SHORT).show();
        } else {
            String message = getString(R.string.str_delete_gallery_fail_tips);
            if (!TextUtils.isEmpty(nick)) {
                message = message + "，" + nick;
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onUploadStart() {
        Logger2.info(this, "onUploadStart");
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onUploadProgress(int index, int total, JsonObject commitResult, String tips) {
        Logger2.info(this, "onUploadProgress: %d/%d", index + 1, total);
        progressText.setText(String.format("正在上传 %d/%d", index + 1, total));
        progressText.setVisibility(View.VISIBLE);
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onUploadFinish(int index, int resultCode, String resultMsg, JsonObject lastcommitResult) {
        Logger2.info(this, "onUploadFinish. %d,%d", index, resultCode);
        progressText.setVisibility(View.GONE);
        // A resultCode of 0 or less counts as success. Code 10000 shows the server's message only
        // when it is non-empty. Any other code is formatted into the failure string. In all cases
        // page 1 is reloaded afterwards, whether or not the fragment is resumed.
        if (resultCode <= 0) {
            Toast.makeText(getContext(), R.string.str_upload_success, Toast.LENGTH_SHORT).show();
        } else if (resultCode == 10000) {
            if (!StringUtils3.isEmpty(resultMsg)) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_SHORT).show();
            }
            progressText.setVisibility(View.GONE);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.str_upload_fail, resultCode), Toast.LENGTH_SHORT).show();
        }
        loadFirstPage();
    }

    /**
     * The album is remembered before the chooser opens, because its id is needed in
     * onActivityResult when the photos come back.
     */
    public void pickPhotoForAlbum(AlbumInfo album) {
        this.selectedAlbum = album;
        PhotoUtils.showPhotoChooser(null, this, null, true);
    }

    private void loadFirstPage() {
        pageIndex = 1;
        CoreManager.getCore(IGalleryCore.class).requestAlbumList(anchorUid, pageIndex, PAGE_SIZE);
    }

    /**
     * The index is advanced before the request and not rolled back on failure. For example, if
     * page 2 fails, the next load-more asks for page 3.
     */
    private void loadNextPage() {
        pageIndex++;
        CoreManager.getCore(IGalleryCore.class).requestAlbumList(anchorUid, pageIndex, PAGE_SIZE);
    }

    /**
     * The outcome arrives through onDeleteAlbum, which removes the album and shows a toast.
     */
    public void deleteAlbum(long albumId) {
        CoreManager.getCore(IGalleryCore.class).deleteAlbum(albumId, anchorUid);
    }

    @Override
    public ScrollDelegate<AbsListView> getViewDelegate() {
        return scrollDelegate;
    }

    public AbsListView getRefreshableListView() {
        return listView.getRefreshableView();
    }

    @Override
    public View getStickyBottomView() {
        return operatorView;
    }

    @Override
    public void onClick(View view) {
        // Both buttons report one extra statistic event for non-anchors. Create opens a name
        // dialog whose input comes back through confirm, and upload opens the photo chooser
        // without a selected album.
        switch (view.getId()) {
            case R.id.anchor_gallery_main_create_gallery:
                if (!isAnchor) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1005", "0001");
                }
                getLinkDialogManager().showInputDialogWithTitle("新建相册", "为新相册输入名字",
                        "10个字以内", true, true,
                        true, this, false);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001","0007");
                break;
            case R.id.anchor_gallery_main_upload_picture:
                if (!isAnchor) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1005", "0002");
                }
                PhotoUtils.showPhotoChooser(null, this, null, true);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001","0006");
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFirstPage();
    }

    /**
     * Left empty; paging is handled by the endless-scroll listener through onLoadData.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onLoadData() {
        loadNextPage();
    }

    @Override
    public boolean shouldLoadData() {
        return !noMoreData;
    }

    @Override
    public void cancel() {

    }

    /**
     * Surrounding spaces are trimmed first. An empty name or one longer than 10 characters gets a
     * toast and returns false; otherwise the album is created. For example, "  trip  " is created
     * as "trip".
     */
    @Override
    public boolean confirm(String inputText) {
        inputText = inputText.trim();
        if (TextUtils.isEmpty(inputText)) {
            Toast.makeText(getContext(), R.string.str_create_gallery_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (inputText.length() > 10) {
            Toast.makeText(getContext(), R.string.str_create_gallery_over_limit, Toast.LENGTH_SHORT).show();
            return false;
        }
        CoreManager.getCore(IGalleryCore.class).createAlbum(anchorUid, inputText, "", 1);
        return true;
    }

    @Override
    public void onExit() {

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Used by the status layout's reload action: it requests page 1 again and shows the
        // loading state until the list callback arrives.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
                showLoading(statusLayout, 0, 0);
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The album comes from the ListView's own adapter at the clicked position, and nothing
        // happens when that item is null.
        AlbumInfo album = (AlbumInfo) adapterView.getAdapter().getItem(position);
        if (album != null) {
            NavigationUtils.toStaggeredGrid(getActivity(), anchorUid, album.albumName, album.albumId);
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1001", "0003");
        }
    }

    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(final EntUserInfo info) {
        if (info != null) {
            isAnchor = (info.userType == 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending photo watch counts are flushed when the fragment is destroyed.
        CoreManager.getCore(IPhotoWatchCountCore.class).flushWatchCounts();
    }
}
