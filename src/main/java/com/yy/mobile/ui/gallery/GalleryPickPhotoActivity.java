/*
 * Shows one album's photos in a pull-to-refresh list, lets the user select several, and sends the
 * selection to the gallery core from a one-item popup menu. onCreate reads the anchor, album, end
 * flag and page number from the intent, then fills the adapter from the album the core already
 * holds. Later pages are requested through requestPhotoList, and the core answers in
 * onQueryStaggerList, which sets the end flags and either replaces or appends rows. Adapter
 * selection changes flow through dataChangedListener into selectedPhotos and the counter. The menu
 * item submits selectedPhotos, and onBatchDetelePhoto handles the outcome.
 */
package com.yy.mobile.ui.gallery;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.gallery.module.StaggeredGridInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 从相册选择多张图片
 */

public class GalleryPickPhotoActivity extends BaseActivity {
    public static final String TAG9 = "GalleryPickPhotoActivity";
    //相册数据
    private List<PhotoInfo> photos = new ArrayList<>();
    //选中的图片
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();
    private SimpleTitleBar titleBar;
    //相册id
    private long anchorId;
    /**
     * Together with anchorId, identifies the album in every core lookup and request made here;
     * both default to 0 when the intent lacks them.
     */
    private long albumId;
    /**
     * EXTRA 是否有更多的相片数据
     */
    public static final String EXTRA_IS_END = "gallery_isend";

    /**
     * Starting page number; onCreate falls back to 1 when the extra is absent.
     */
    public static final String EXTRA_PAGE_NO = "gallery_pageno";

    /**
     * EXTRA 相片所属主播ID
     */
    public static final String EXTRA_ANCHOR_ID = "gallery_photo_anchorid";

    /**
     * EXTRA 相片所属相册ID
     */
    public static final String EXTRA_ALBUM_ID = "gallery_photo_alumid";
    /**
     * Opens the menu; enabled only while onDataChanged sees at least one selected photo, and
     * disabled again by showFirstPage and by the batch callback.
     */
    private TextView completeButton;
    /**
     * Shows "selected/total", for example "3/30" with three of thirty loaded photos selected.
     */
    private TextView countView;
    /**
     * 分页大小
     */
    public static final int PAGE_SIZE = 30;
    /**
     * 最后一页
     */
    private boolean isLastPage = false;
    private List<String> photoPaths;
    private PullToRefreshListView listView;
    private EndlessListScrollListener scrollListener;
    /**
     * Starts from the intent extra, then is overwritten by each non-null page response.
     */
    private boolean isEnd;
    /**
     * Current page; refreshFirstPage resets it to 1, loadNextPage increments it, and
     * onQueryStaggerList overwrites it with the page the response belongs to.
     */
    private int pageNo = 1;
    private GalleryPickPhotoAdapter adapter;
    private int selectedCount;
    private ButtonItem deleteItem;
    /**
     * Holds the single item added by initDeleteMenu; the complete button reads index 0, so
     * initDeleteMenu must have run before any click.
     */
    private List<ButtonItem> menuItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_grallery_pick_photos);
        anchorId = getIntent().getLongExtra(EXTRA_ANCHOR_ID, 0);
        albumId = getIntent().getLongExtra(EXTRA_ALBUM_ID, 0);
        isEnd = getIntent().getBooleanExtra(EXTRA_IS_END, false);
        pageNo = getIntent().getIntExtra(EXTRA_PAGE_NO, 1);
        // initTitleBar must run before initListView, because initListView calls loadAlbum, which
        // writes the album name into titleBar.
        initTitleBar();
        initListView();
        initBottomBar();
        initDeleteMenu();
    }


    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        final TextView cancelTextView = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        cancelTextView.setText(getString(R.string.str_maneger_cancel));
        titleBar.setRightView(cancelTextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the adapter's selection before leaving.
                adapter.clearSelection();
                finish();
            }
        });
    }

    public void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.select_gralley_listview);
        //下拉刷新设置
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, refreshTask only stops the spinner after 300 ms; removing it first
                // keeps repeated pulls from stacking copies.
                if (!checkNetToast()) {
                    getHandler().removeCallbacks(refreshTask);
                    getHandler().postDelayed(refreshTask, 300);
                    return;
                }
                //刷新数据
                refreshFirstPage();
                // reloadTask still runs after this delay even if a response has already arrived;
                // it then shows the reload view only if the adapter is still empty.
                getHandler().removeCallbacks(reloadTask);
                getHandler().postDelayed(reloadTask, TimeUtils.timer.toMillis(10));
            }
        });
        //分页滚动事件
        scrollListener = new EndlessListScrollListener((StatusLayout) findViewById(R.id.status_container_gallery));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (!checkNetToast()) {
                    getHandler().removeCallbacks(refreshTask);
                    getHandler().postDelayed(refreshTask, 300);
                    return;
                }
                if (!Logger2.isDebug())
                    Logger2.debug(TAG9,"zs-- " + isEnd + " mIsLastPage " + isLastPage);
                // With no more pages, the loading footer is closed after one second on a Handler
                // for the current thread.
                if (isEnd) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 1000);
                }
                // A next page is requested only when neither end flag is set.
                if (!isEnd && !isLastPage) {
                    loadNextPage();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // Vetoes paging on the last page and closes the footer after 500 ms, so the
                // spinner does not stay open.
                if (isLastPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        listView.setOnScrollListener(scrollListener);
        adapter = new GalleryPickPhotoAdapter(this, anchorId);
        adapter.setDataChangedListener(dataChangedListener);
        listView.setAdapter(adapter);
        // Fills the list from the album data the core already holds, before any page request is
        // made.
        loadAlbum();
    }

    /**
     * 初始化底部栏
     */
    public void initBottomBar() {
        countView = (TextView) findViewById(R.id.count_test);
        if (photos != null) {
            // Starts the counter at zero selected, for example "0/12" when twelve photos were
            // loaded.
            countView.setText("0/" + photos.size());
        }
        completeButton = (TextView) findViewById(R.id.complete_test);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem = menuItems.get(0);
                // Relabels the menu item with the current selection size each time, for example
                // "删除3张图片" for three photos.
                deleteItem.setText("删除" + selectedPhotos.size() + "张图片");
                showDeleteMenu();
            }
        });
    }

    /**
     * 加载相册数据
     */
    public void loadAlbum() {
        // A null album leaves the list empty and the title unchanged.
        AlbumInfo info = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
        if (info != null) {
            photos = info.photos;
            titleBar.setTitlte(info.albumName);
            // Appends rather than replaces; setPhotos is used where the list must be reset.
            adapter.addPhotos(photos);
        }
    }

    /**
     * 数据改变事件
     */
    public GalleryPickPhotoAdapter.DataChangedListener dataChangedListener = new GalleryPickPhotoAdapter.DataChangedListener() {
        @Override
        public void onDataChanged() {
            int count = adapter.getSelectedPhotos().size();//选中的图片数量
            if (!Logger2.isDebug()) Logger2.debug(this, "zs, count = " + count);
            String countText = count + "/" + adapter.getPhotoCount();
            //list 里面选中的对象
            if (selectedPhotos != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(adapter.getSelectedPhotos());
            }
            countView.setText(countText);
            completeButton.setEnabled(count > 0 ? true : false);
        }
    };

    /**
     * 刷新相片数据
     */
    public void refreshAfterDelete() {
        // Re-reads the album from the core; the success toast, the list replacement and the
        // empty-state view all depend on that album being non-null.
        AlbumInfo info = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
        if (info != null) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            photos = info.photos;
            titleBar.setTitlte(info.albumName);
            adapter.setPhotos(photos);
            countView.setText(adapter.getSelectedPhotos().size() + "/" + adapter.getPhotoCount());
            //没有相片时显示空数据提示
            if (photos.size() == 0) {
                showNoData(com.ixnofen.R.drawable.icon_neirongkong, R.string.str_nodata_gallery_rule2);
            }
        }
    }

    /**
     * 重新加载相册
     */
    public void reloadAlbum() {
        // Unlike refreshAfterDelete, this does not pass photos to the adapter; it only clears the
        // selection and redraws the rows the adapter already holds.
        AlbumInfo info = CoreManager.getCore(IGalleryCore.class).getAlbumInfo(anchorId, albumId);
        if (info != null) {
            photos = info.photos;
            titleBar.setTitlte(info.albumName);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            countView.setText(adapter.getSelectedPhotos().size() + "/" + adapter.getPhotoCount());
        }
    }

    /**
     * 刷新任务超时任务
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            if (scrollListener != null) {
                scrollListener.onLoadComplete();
            }

        }
    };

    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            listView.onRefreshComplete();
            if (adapter.getCount() == 0) {
                showReload();
            }
        }
    };
    /**
     * 图片点击事件
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PhotoInfo info = (PhotoInfo) v.getTag();
        }
    };


    /**
     * 刷新第一页
     */
    private void refreshFirstPage() {
        // Page 1 responses replace the list in onQueryStaggerList instead of appending.
        pageNo = 1;
        requestPage(pageNo);
    }

    /**
     * 下一页
     */
    private void loadNextPage() {
        // Incremented before the request; the response's reqPageNo later replaces this value.
        pageNo++;
        requestPage(pageNo);
    }

    /**
     * 请求相册列表
     * @param pageNo 页码
     */
    public void requestPage(int pageNo) {
        CoreManager.getCore(IGalleryCore.class).requestPhotoList(anchorId, albumId, pageNo, PAGE_SIZE, 0);
    }


    /**
     * 显示分页结果
     */
    public void appendPhotos(StaggeredGridInfo staggeredGridInfo) {
        if (staggeredGridInfo != null) {
            // Adds the new page after the existing rows and recomputes the counter from the
            // adapter's totals.
            adapter.addPhotos(staggeredGridInfo.photos);
            countView.setText(adapter.getSelectedPhotos().size() + "/" + adapter.getPhotoCount());
        }
    }

    /**
     * 显示第一页
     */
    public void showFirstPage(StaggeredGridInfo staggeredGridInfo) {
        // Disabled until the listener reports a selection again.
        completeButton.setEnabled(false);
        if (staggeredGridInfo != null) {
            adapter.setPhotos(staggeredGridInfo.photos);
            countView.setText(adapter.getSelectedPhotos().size() + "/" + adapter.getPhotoCount());
        }
    }

    /**
     * 批量删除相片 回调
     * @param result 成功的相片张数
     * @param resultIds 成功的相片ID
     * @param failIds 失败的相片ID
     */
    @CoreEvent(value = IGalleryClient.class)
    public void onBatchDetelePhoto(long reqId, long anchorUid, long yyId, int result, int[] resultIds, int failCount, int failIds[], int retCode, final String retMessage) {
    // Dismisses the progress dialog shown by the delete item. A zero retCode with an empty
    // resultIds array changes nothing further. Any other retCode reloads the album and, if the
    // network is available, shows a toast that appends retMessage after "，" when it is non-empty.
    if (!Logger2.isDebug()) Logger2.debug(TAG9, "zs -- onBatchDetelePhoto " + resultIds + " succCount " + result);
    getDialogManager().dismissDialog();
        completeButton.setEnabled(false);
        if (retCode == 0) {
            if (resultIds != null && resultIds.length > 0) {
                //删除成功刷新已选列表
                refreshAfterDelete();
            }
        } else {
            //删除失败刷新相册、重置已选列表，通知用户删除失败
            reloadAlbum();
            if (checkNetToast()) {
                String message = getString(R.string.str_delete_photo_fail);
                if (!TextUtils.isEmpty(retMessage))
                    message += "，" + retMessage;
                Toast.makeText(GalleryPickPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取相册列表回调
     * @param reqPageNo 页码
     */
    @CoreEvent(value = IGalleryClient.class)
    public void onQueryStaggerList(StaggeredGridInfo staggeredGridInfo, int reqPageNo) {
    // Both spinners are stopped first, so they close whatever the response holds.
    if (!Logger2.isDebug()) Logger2.debug(TAG9, "zs -- onQueryStaggerList " + staggeredGridInfo + " pageNo " + reqPageNo);
    hideStatus();
        if (listView != null) {
            listView.onRefreshComplete();
        }
        if (scrollListener != null) {
            scrollListener.onLoadComplete();
        }
        pageNo = reqPageNo;
        if (staggeredGridInfo != null) {
            // isEnd 0 marks the last page and 1 marks more pages; any other value leaves both
            // flags as they were.
            if (staggeredGridInfo.isEnd == 0) {
                //是否最后一页
                isLastPage = true;
                isEnd = true;
            } else if (staggeredGridInfo.isEnd == 1) {
                isLastPage = false;
                isEnd = false;
            }
            //数据返回
            if (staggeredGridInfo.photos != null && staggeredGridInfo.photos.size() > 0) {
                // For example, a refresh answered with page 1 replaces all rows, while page 2 from
                // scrolling is appended.
                if (pageNo == 1) {
                    showFirstPage(staggeredGridInfo);
                } else {
                    appendPhotos(staggeredGridInfo);
                }
            }
        } else {
            //数据为空
            if (pageNo == 1) {
                showReload();
            } else {
                showPageError(0);
                checkNetToast();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDeleteMenu() {
        // The label starts empty and is set by the complete button just before the menu opens.
        final ButtonItem item = new ButtonItem("", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Acts only with a non-empty selection and available network; the progress dialog
                // stays up until onBatchDetelePhoto dismisses it.
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    if (checkNetToast()) {
                        getDialogManager().showProgress(GalleryPickPhotoActivity.this, "");
                        // Passes the same list object that onDataChanged clears and refills.
                        CoreManager.getCore(IGalleryCore.class).savePhotoList(anchorId, albumId, 0, selectedPhotos);
                    }
                }
            }
        });
        menuItems.add(item);
    }

    /**
     * button dialog 显示
     */
    private void showDeleteMenu() {
        // Shows menuItems as a popup list with a cancel entry.
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogWithListTitle(menuItems, getString(R.string.str_cancel), true, true);
    }
}
