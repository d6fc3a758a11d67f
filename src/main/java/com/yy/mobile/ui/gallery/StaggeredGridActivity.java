/*
 * Shows one anchor's album as a pull-to-refresh staggered photo grid that is loaded page by page
 * from the gallery core. onCreate reads the ids and name from the intent, builds the manage menu,
 * wires the title bar and grid, then requests page 1. loadFirstPage and loadNextPage set pageNo
 * before calling requestPage. The answer arrives asynchronously through the onQueryStaggerList
 * core event, which replaces the adapter contents for page 1 and appends for later pages.
 * loadTimeoutTask ends the spinners if no response cancels it, and the upload, rename and
 * batch-delete events update the progress label, the title and the grid.
 */
package com.yy.mobile.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.extras_view.StaggeredGridView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.StaggeredGridInfo;
import com.garvato.core.gallery.module.UploadStatus;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaggeredGridActivity extends BaseActivity {
	public final static String TAG10 = "StaggeredGridActivity";


    /**
     * Intent extra keys read in onCreate. The ids default to 0 when absent. A missing name leaves
     * anchorName null, which makes appendPhotos and setPhotos ignore every response.
     */
    public static final String KEY_ANCHOR_NAME = "key_anchor_name";
    public static final String KEY_ANCHOR_ID = "key_anchor_id";
    public static final String KEY_ALBUM_ID = "key_alum_id";
    public static final String KEY_ALBUM_INFO = "key_alum_info";
    
    /**
     * Number of photos asked for in each request; requestPage sends it together with the page
     * number.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * The 1-based page last requested. loadFirstPage resets it to 1 and loadNextPage increments
     * it. onQueryStaggerList then overwrites it with the page the core reports, and that value
     * decides between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Set from staggeredInfo.isEnd: true when isEnd is 0, false when it is 1, and unchanged for
     * any other value. It is read when a click happens and passed on to the picker and detail
     * screens.
     */
    private boolean hasMorePages = false;
    /**
     * Lets the last-item toast appear once per load cycle; startInitialLoad and each accepted pull
     * refresh set it back to true.
     */
    private boolean canShowEndToast = true;
    private StaggeredGridAdapter adapter;

    private EndlessListScrollListener endlessScrollListener;
    private PullToRefreshStaggeredGridView pullRefreshLayout;
    private StaggeredGridView gridView;
    private long anchorId;
    private long albumId;
    private String anchorName;

    private SimpleTitleBar titleBar;

    
    /**
     * Replaced in initTitleBar by the core's photo URL list for this anchor; onResume iterates it.
     */
    private List<String> photoIdList = new ArrayList<String>();
    
    private Button uploadStatusButton;
    private TextView manageButton;
    private TextView uploadProgressView;
    
    /**
     * Filled once by buildMenuItems and shown by showManageDialog.
     */
    private List<ButtonItem> menuItems = new ArrayList<ButtonItem>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_photo_staggeredgrid);
        anchorId = getIntent().getLongExtra(KEY_ANCHOR_ID, 0);
        albumId = getIntent().getLongExtra(KEY_ALBUM_ID, 0);
        anchorName = getIntent().getStringExtra(KEY_ANCHOR_NAME);
        
        // Order matters here: the menu must exist before the manage button can open it.
        // initListView must also run after initTitleBar, because it sets a listener on
        // uploadStatusButton, which initTitleBar looks up.
        buildMenuItems();
        
        initTitleBar();
        
        initListView();

        startInitialLoad();
    }


	/**
	 * Decides the first state of the manage button from the cached album before any server answer
	 * arrives. The button starts hidden and is shown only when the cached album has photos,
	 * checkNetToast returns false and hasAlbum is true. onQueryStaggerList sets its visibility
	 * again later.
	 */
	public void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(anchorName);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        uploadStatusButton = (Button) findViewById(R.id.btn_status_upload);
		photoIdList = CoreManager.getCore(IGalleryCore.class).getPhotoUrls(anchorId);
        AlbumInfo albumInfo = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
        
        //右边管理按钮
        manageButton = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        titleBar.setRightView(manageButton);
        manageButton.setText(getString(R.string.str_maneger_stagger));
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showManageDialog();
            }
        });
        manageButton.setVisibility(View.GONE);
        if (albumInfo != null && albumInfo.photos != null && albumInfo.photos.size() > 0) {
        	// When checkNetToast returns true, the method stops here and the manage button stays
        	// hidden.
        	if (checkNetToast()) {
				return;
			}        	
        	if (CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorId)) {
        		manageButton.setVisibility(View.VISIBLE);
        		if(albumInfo.photos == null || albumInfo.photos.size() == 0){
            		showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule2);
            		uploadStatusButton.setVisibility(View.VISIBLE);
        		}
			}else{
        		//隐藏了管理按钮，如果返回的图片为0，则改为显示 暂无相册
        		if(albumInfo.photos == null || albumInfo.photos.size() == 0){
            		showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule2);
            		uploadStatusButton.setVisibility(View.GONE);
        		}				
			}
		}
	}
    
    /**
     * For either request code with RESULT_OK and non-null data, copies the portrait_clip_key
     * string array into a list and opens PhotoUploadActivity for this anchor and album. If the
     * array is absent, null is passed as the image list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2010 ||
                requestCode == 2011) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                String[] list = data.getStringArrayExtra("portrait_clip_key");
                ArrayList<String> images = null;
                if(list != null) {
                    images = new ArrayList<String>();
                    images.addAll(Arrays.asList(list));
                }
                PhotoUploadActivity.start(getContext(), anchorId, albumId, images);
            }
        }
    }
    
    /**
     * Builds three entries in order: upload, rename and delete photos. The listeners read the
     * activity's fields when clicked, so they see the current anchorName, pageNo and hasMorePages
     * rather than the values at build time.
     */
    private void buildMenuItems() {
        ButtonItem buttonItem = new ButtonItem(getString(R.string.str_upload_gallery_photo), new ButtonItem.OnClickListener() {

            @Override
            public void onClick() {
                PhotoUtils.showPhotoChooser(StaggeredGridActivity.this, null, null, true);
            }
        });
        menuItems.add(buttonItem);

        ButtonItem buttonItem2 = new ButtonItem(getString(R.string.str_update_gallery_name), new ButtonItem.OnClickListener() {

            @Override
            public void onClick() {
                getDialogLinkManager().showInputDialogWithHint(getString(R.string.str_update_gallery_name), "为相册输入名字"
                        , anchorName, "10个字以内", true,true, true, new DialogLinkManager.InputDialogListener() {
                            @Override
                            public boolean confirm(String text) {
                                // The trimmed title must have 1 to 10 characters, so "  ab  "
                                // becomes "ab" and is accepted. Otherwise a toast is shown and
                                // false is returned. The request's result arrives later through
                                // onModifyAlbum.
                                String title = text.trim();
                                Toast toast = null;
                                if(TextUtils.isEmpty(title)){
                                    toast = Toast.makeText(getContext(), R.string.str_create_gallery_null, Toast.LENGTH_SHORT);
                                    toast.show();
                                    return false;
                                }
                                if(title.length() > 10){
                                    toast = Toast.makeText(getContext(), R.string.str_create_gallery_over_limit, Toast.LENGTH_SHORT);
                                    toast.show();
                                    return false;
                                }
                                CoreManager.getCore(IGalleryCore.class).updateAlbumInfo(albumId, anchorId, title, "");
                                return true;
                            }

                            @Override
                            public void cancel() {
                            	
                            }

                            @Override
                            public void onExit() {

                            }
                        }, false);
            }
        });
        menuItems.add(buttonItem2);

        ButtonItem buttonItem3 = new ButtonItem(getString(R.string.str_delete_gallery_photo), new ButtonItem.OnClickListener() {

            @Override
            public void onClick() {
            	// Passes the pageNo and hasMorePages values held at the moment of the click.
            	NavigationUtils.toGalleryPickPhoto(StaggeredGridActivity.this, anchorId, albumId, hasMorePages, pageNo);
            }
        });
        menuItems.add(buttonItem3);
    }
    
    private void showManageDialog() {
    	// Reports a statistic event before opening the menu with its cancel entry.
    	CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1001","0008");
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                .showCommonPopupDialogWithListTitle(menuItems, getString(R.string.str_cancel), true, true);
    }    

    /**
     * Wires the grid, the adapter, pull refresh, endless loading and item clicks. It also shows
     * the upload progress if an upload was already running when the screen opened.
     */
    public void initListView() {
    	uploadProgressView = (TextView) findViewById(R.id.staggered_upload_progress);
        pullRefreshLayout = (PullToRefreshStaggeredGridView) findViewById(R.id.lv_amount_stagger);
        pullRefreshLayout.setOnScrollListener(new PauseOnScrollListener(true, true));


        adapter = new StaggeredGridAdapter(this, pullRefreshLayout.getRefreshableView(), false);
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
            	// If checkNetToast returns false, no request is sent and stopLoadingTask ends the
            	// spinner after 300 ms. Otherwise page 1 is requested and the timeout is re-armed;
            	// removing the earlier timeout first keeps only one pending.
            	if(!checkNetToast()) {
    				getHandler().removeCallbacks(stopLoadingTask);
    				getHandler().postDelayed(stopLoadingTask, 300);
    				return;
    			}         	   
            	canShowEndToast = true;
                loadFirstPage();

                getHandler().removeCallbacks(loadTimeoutTask);
                getHandler().postDelayed(loadTimeoutTask, TimeUtils.Timeouts.getTimeout(10));
            }
        });
        endlessScrollListener = new EndlessListScrollListener((StatusLayout)findViewById(R.id.status_container_stagger));
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
    		@Override
    		public void onLoadData() {
                if(!checkNetToast()) {
                    getHandler().removeCallbacks(stopLoadingTask);
                    getHandler().postDelayed(stopLoadingTask, 300);
                    return;
                }           	   
    			loadNextPage();
    		}

            @Override
            public boolean shouldLoadData() {
                // Returns true only while hasMorePages is false. When it is true, it returns false
                // and calls onLoadComplete on a new Handler one second later.
                if(hasMorePages){
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endlessScrollListener.onLoadComplete();
                        }
                    }, 1000);
                    return false;
                }
                return true;
            }
    	});
        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is the idle scroll state. When scrolling stops on the last item and
                // hasMorePages is true, the toast appears once until canShowEndToast is reset.
                if (scrollState == 0 && view != null &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if(hasMorePages && canShowEndToast){
                        canShowEndToast = false;
                        Toast.makeText(StaggeredGridActivity.this, "已是最后一页", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        pullRefreshLayout.setOnScrollListener(endlessScrollListener);

        gridView = pullRefreshLayout.getRefreshableView();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1001","0005");
                // Opens the detail screen with the clicked photo, pageNo + 1, hasMorePages and the
                // fixed arguments 0 and 100. It then adds one to that photo's watch count, which
                // onDestroy flushes.
                NavigationUtils.toGalleryAnchorDetailWithPhoto(StaggeredGridActivity.this, anchorId, albumId, adapter.getItem(position), pageNo + 1, hasMorePages, 0, 100);
                CoreManager.getCore(IPhotoWatchCountCore.class).addWatchCount(anchorId, adapter.getItem(position).photoId, 1);
            }
        });

        gridView.setAdapter(adapter);
        
        uploadStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.showPhotoChooser(StaggeredGridActivity.this, null, null, true);
            }
        });
        
        // The saved index is 0-based, so index 2 of 5 uploads is shown as 3/5.
        if ( CoreManager.getCore(IGalleryCore.class).isUploading()) { 
            UploadStatus upstatus = CoreManager.getCore(IGalleryCore.class).getUploadStatus();
            uploadProgressView.setText(String.format("正在上传 %d/%d", upstatus.currentUploadingIndex + 1, upstatus.uploadingCount));
            uploadProgressView.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * Shows the loading view, requests page 1 and arms a single timeout. It needs the views set up
     * by initListView.
     */
    public void startInitialLoad() {
    	showLoading();
    	canShowEndToast = true;
        loadFirstPage();
        getHandler().removeCallbacks(loadTimeoutTask);
        getHandler().postDelayed(loadTimeoutTask, TimeUtils.Timeouts.getTimeout(10));
    }

    /**
     * This is removed when a response arrives while resumed; otherwise it shows the reload view
     * only if the adapter is still empty.
     */
    private Runnable loadTimeoutTask = new Runnable() {

        @Override
        public void run() {
        	hideStatus();
        	pullRefreshLayout.onRefreshComplete();
        	if (adapter.getCount() == 0) {
            	showReload();
            }
        }
    };
    
    /**
     * Ends both the pull spinner and the footer loader without touching the data; the null checks
     * allow it to run before the views exist.
     */
    private Runnable stopLoadingTask = new Runnable() {

        @Override
        public void run() {
            if(pullRefreshLayout != null){
                pullRefreshLayout.onRefreshComplete();
            }
            if(endlessScrollListener != null){
                endlessScrollListener.onLoadComplete();
            }
        }
    };

	
	/**
	 * Marks the screen resumed, so responses are handled again. When the cached album exists with
	 * zero photos, it shows an empty view once for each entry of photoIdList. A non-null url with
	 * hasAlbum true gives the rule2 text plus the upload button; any other entry gives rule1
	 * without it. An empty photoIdList shows nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
        AlbumInfo albumInfo = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
        if (albumInfo != null && albumInfo.photos != null && albumInfo.photos.size() == 0) {
			for (String url : photoIdList) {
				if (url != null && CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorId)){
					showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule2);
		    		uploadStatusButton.setVisibility(View.VISIBLE);
	    		}else{
	    			showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule1);
	    			uploadStatusButton.setVisibility(View.GONE);
	    		}
			}
		}
	}
	
	/**
	 * Gate for onQueryStaggerList. While it is false after onPause, responses still end the
	 * spinners but leave the data, pageNo and timeout untouched.
	 */
	private boolean isResumed = true;
	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

    
    public void requestPage(int pageNo) {
    	// Sends the request without waiting; the result comes back through onQueryStaggerList
    	// along with the page number.
    	CoreManager.getCore(IGalleryCore.class).requestPhotoList(anchorId, albumId, pageNo, PAGE_SIZE, 0);
    }

    /**
     * Adds a later page after the existing photos and retitles the screen with the album name.
     */
    public void appendPhotos(StaggeredGridInfo gallery) {
        if (gallery != null && anchorName != null) {
            adapter.addPhotos(gallery.photos); // 合并多页的照片列表
            titleBar.setTitlte(gallery.albumName);
        }
    }
    
    /**
     * Takes an AlbumInfo, and onQueryStaggerList passes a StaggeredGridInfo here, so that type is
     * an AlbumInfo. Nothing happens when gallery or anchorName is null.
     */
    public void setPhotos(AlbumInfo gallery) {
    	if (gallery != null && anchorName != null) {
            adapter.setPhotos(gallery.photos); // 覆盖原来的列表
    		titleBar.setTitlte(gallery.albumName);
        }
	}

	@CoreEvent(IGalleryClient.class)
    public void onUploadStart() {
        Logger2.info(this, "onUploadStart");
    }

    /**
     * currentFile is 0-based, so the label shows currentFile + 1.
     */
    @CoreEvent(IGalleryClient.class)
    public void onUploadProgress(int currentFile, int totalFileCount, JsonObject progress, String filePath) {
        Logger2.info(this, "onUploadProgress: %d/%d", currentFile + 1, totalFileCount);
        uploadProgressView.setText(String.format("正在上传 %d/%d", currentFile + 1, totalFileCount));
        uploadProgressView.setVisibility(View.VISIBLE);
    }

    @CoreEvent(IGalleryClient.class)
    public void onUploadFinish(int resultCode, int totalSuccessCount, String errorMsg, JsonObject response) {
        Logger2.info(this, "onUploadFinish");

        // An error toast is shown only when totalSuccessCount equals 10000 and errorMsg is
        // non-empty.
        if (totalSuccessCount == 10000) {
            if(!StringUtils3.isNullOrEmpty(errorMsg)) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
        uploadProgressView.setVisibility(View.GONE);
        // Reloads page 1 so the grid is replaced with the new photos. No loading view or timeout
        // is started here.
        loadFirstPage();   
    }
    
    @CoreEvent(IGalleryClient.class)
    public void onModifyAlbum(boolean success, String errMsg, long albumId, long uid, String title, String coverUrl) {
        // Events for other anchor and album pairs are ignored. On success, anchorName also
        // changes, so the rename dialog's next default text is the new title.
        if(uid == anchorId && albumId == this.albumId) {
            if(success){
                titleBar.setTitlte(title);
                anchorName = title;
                Toast.makeText(StaggeredGridActivity.this, R.string.str_modify_gallery_success_tips, Toast.LENGTH_SHORT).show();
            }else{
                String failedTips = getString(R.string.str_modify_gallery_fail_tips);
                if(!TextUtils.isEmpty(errMsg)) {
                    // Joins the fixed failure text and the server message with a full-width comma.
                    failedTips = failedTips + "，" + errMsg;
                }
                Toast.makeText(this, failedTips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @CoreEvent(IGalleryClient.class)
	public void onBatchDetelePhoto(long anchorId, long albumId, long albumSize, int failCount, int[] successbatchIds, int totalCount, int[] failIds, int code, String msg) {
		if (!Logger2.isLogLevelAboveDebug())
			Logger2.debug(TAG10, "zs -- onBatchDetelePhoto " + successbatchIds + " succCount " + failCount);
		// Rebuilds the grid from the core's cached album only when code is 0 and at least one id
		// succeeded. It uses the event's anchorId together with this screen's albumId.
		if (code == 0 && successbatchIds != null && successbatchIds.length > 0) {
			AlbumInfo gallery = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, this.albumId);
			setPhotos(gallery);
		}
	}


	/**
	 * On every list response it ends the status view, the pull spinner and the footer loader, and
	 * hides the upload button, even while paused. The rest is done only while resumed.
	 */
	@CoreEvent(IGalleryClient.class)
    public void onQueryStaggerList(StaggeredGridInfo staggeredInfo, int pageNo) {
		hideStatus();
		if(pullRefreshLayout != null){
			pullRefreshLayout.onRefreshComplete();
		}
		if(endlessScrollListener != null){
            endlessScrollListener.onLoadComplete();
		}
		uploadStatusButton.setVisibility(View.GONE);
		if(isResumed) {
			getHandler().removeCallbacks(loadTimeoutTask);
			// The page reported by the core becomes the current page, and that decides below
			// between replacing and appending.
			this.pageNo = pageNo;
			if (staggeredInfo != null) {
				if (!Logger2.isLogLevelAboveDebug()) {
					Logger2.debug(TAG10, "zs -- onQueryStaggerList  staggeredInfo.isEnd " + staggeredInfo.isEnd + " staggeredInfo.photos " + staggeredInfo.photos + " pageNo " + pageNo);
				}
				if(staggeredInfo.isEnd == 0) {
					hasMorePages = true;
				} else if(staggeredInfo.isEnd == 1) {
					hasMorePages = false;
				}
				if (staggeredInfo.photos != null) {
					if (CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorId)) {
						manageButton.setVisibility(View.VISIBLE);
					} else {
						manageButton.setVisibility(View.GONE);
					}
					if (this.pageNo == 1) {
						// An empty first page shows the empty view, yet setPhotos still runs and
						// replaces the list with the empty result.
						if (staggeredInfo.photos.size() == 0) {
							if (CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorId)){
								showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule2);
								uploadStatusButton.setVisibility(View.VISIBLE);
							} else {
								showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule1);
							}
						}
						setPhotos(staggeredInfo);
					} else {
						appendPhotos(staggeredInfo);
					}
				} else {
					if (CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorId)){
						showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule2);
						uploadStatusButton.setVisibility(View.VISIBLE);
					} else {
						showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule1);
					}
				}
			} else {
                // Without any info, page 1 gets the reload view, while a later page shows a page
                // error and runs the network check.
                uploadStatusButton.setVisibility(View.GONE);
                manageButton.setVisibility(View.GONE);
                if(this.pageNo == 1){
                    showReload();
                }else{
                    showPageError(0);
                    checkNetToast();
                }
            }
		}
    }

	/**
	 * Click handler for the reload view: shows the loading view and requests page 1, without
	 * arming loadTimeoutTask.
	 */
	@Override
	public View.OnClickListener getLoadListener() {
		return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showLoading();
                loadFirstPage();
            }
        };
	}

    /**
     * Every path that restarts the list goes through here, so pageNo is back to 1 before the
     * request is sent.
     */
    private void loadFirstPage() {
    	pageNo = 1;
        requestPage(pageNo);
    }

    private void loadNextPage() {
    	// Raised before the request, for example from 2 to 3.
    	pageNo = pageNo + 1;
    	requestPage(pageNo);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Sends the watch counts gathered from item clicks while this screen was open.
    	CoreManager.getCore(IPhotoWatchCountCore.class).flushWatchCounts();
    }

    
    
}
