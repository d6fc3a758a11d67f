/*
 * Shows a paged list of channels fetched over HTTP, with pull-to-refresh and load-more on scroll.
 * onCreate finds the views; initList then builds the adapter and scroll listener and loads page 1,
 * and initListeners hooks up the title bar and the refresh handler. Every page goes through
 * requestPage, which reuses one CommonParam for the query string and delivers the result on the
 * main thread. A non-empty result advances currentPage and stores endFlag, and onChannelsLoaded
 * sets the footer state and appends the items. The adapter's load state together with endFlag
 * decides whether scrolling to the end asks for another page, and a tap on a row opens that
 * channel.
 */
package com.yy.peiwan.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.FP;
import com.yy.core.channel.ChannelState;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.room.IRoomV2Core;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.EndLessOnScrollListener;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.home.api.HomePageApi;
import com.yy.peiwan.home.module.HomeHollConfig;
import com.garvato.core.CoreFactory;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HollListActivity extends BaseActivity implements View.OnClickListener
{

  public static String TAG = "HollListActivity";
  /**
   * Sent as the pageSize query parameter on every request; it is put into commonParam once in
   * initList.
   */
  private static int pageSize = 20;
  private PeiClassicFrameLayout ptrFrameLayout;
  private RecyclerView recyclerView;
  private SimpleAdpter adapter;
  private ActionBar actionBar;
  private RelativeLayout emptyLayout;

  /**
   * Next page to request, counting from 1; it only advances after a non-empty page arrives, so a
   * failed or empty request is retried with the same number.
   */
  private int currentPage = 1;
  /**
   * Copied from each successful response; 1 lets the scroll listener ask for more, and any other
   * value stops it.
   */
  private int endFlag = 0;

  /**
   * Shared across requests: pageSize is put once, and page is overwritten before each URL is
   * built.
   */
  CommonParam commonParam = CommonParam.newInstance();

  @Override
  protected void onCreate(
      Bundle bundle){
    super.onCreate(bundle);
    setContentView(R.layout.fragment_holl_channel);
    // Order matters: initList and initListeners use the views found here.
    findViews();
    initList();
    initListeners();
  }

  protected void findViews()
  {
    ptrFrameLayout = (PeiClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
    recyclerView = (RecyclerView) findViewById(R.id.channel_listview);
    actionBar = (ActionBar)findViewById(com.yy.core.R.id.action_bar);
    emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
  }

  protected void initList()
  {
    String title = getIntent().getStringExtra("title");
    if(!FP.isEmpty(title)){
      actionBar.setTitle(title);
    }
    adapter = new SimpleAdpter();
    adapter.setItemClickListener(new OnRecyclerViewItemClick());
    final LinearLayoutManager manager = new LinearLayoutManager(getContext());
    recyclerView.setItemViewCacheSize(15);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
    // Load-more trigger; onLoadMore requests currentPage, which already points past the last page
    // received.
    recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager)
    {
      @Override
      public void onLoadMore()
      {
        adapter.setFooterVisibility(View.VISIBLE);
        adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
        requestPage(currentPage);
      }

      @Override
      public boolean hasMoreData()
      {
        // Blocks a second request while one is in flight and stops once the last page has been
        // shown; a FAILED state falls through to the endFlag check.
        if (adapter.getLoadState() == BaseRecycleAdapter.STATE_LOADING ||
                adapter.getLoadState()  == BaseRecycleAdapter.STATE_NO_MORE)
        {
          return false;
        }else{
          // For example, page 1 returns endFlag 1 and currentPage becomes 2, so scrolling to the
          // end requests page 2; a page with endFlag 0 ends paging.
          return endFlag == 1;
        }
      }
    });
    // Must be in place before loadFirstPage builds the first URL.
    commonParam.put("pageSize", pageSize);
    // 请求第一页数据
    loadFirstPage();
  }

  private void loadFirstPage(){
    // Resetting to 1 makes the next successful response clear the list before appending, so a
    // refresh replaces the rows rather than extending them.
    currentPage = 1;
    requestPage(currentPage);
  }
  private void requestPage(final int page){
    MLog.debug(TAG, "reqDataByPageIndex current page=" + page);
    // Overwrites the page key in the shared params, so the query string carries exactly one page
    // value.
    commonParam.put("page",page);
    String url = UrlConstants.HOLL_LIST_URL +commonParam.toQueryString();
    HomePageApi homePageApi = HttpApiFactory.getInstance().create(HomePageApi.class);
    // The network call runs on the IO scheduler; callbacks run on the main thread, where the views
    // and adapter may be touched.
    homePageApi.fetchHollConfig(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<HomeHollConfig>()
    {
      @Override
      public void onSuccess(HomeHollConfig homeHollConfig)
      {
        MLog.debug(TAG, "onResponse homeHollConfig="+homeHollConfig+",currentPageIndex="+(currentPage+1));
        if (homeHollConfig != null && homeHollConfig.data != null && !FP.isEmptyList(homeHollConfig.data.channelList))
        {
          emptyLayout.setVisibility(View.GONE);
          // The clear happens only when data has arrived, so a refresh that fails keeps the old
          // rows; the check reads currentPage, not the page argument.
          if (currentPage == 1 && adapter != null)
          {
            adapter.clearItems();
          }
          // Advanced here, before onChannelsLoaded, so the next load-more asks for the following
          // page.
          currentPage++;
          endFlag = homeHollConfig.data.endFlag;
          onChannelsLoaded(homeHollConfig.data.channelList,homeHollConfig.data.endFlag);
        } else
        {
          // An empty or malformed response shows the empty view and ends any refresh in progress;
          // currentPage is left unchanged.
          adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
          adapter.setFooterVisibility(View.GONE);
          emptyLayout.setVisibility(View.VISIBLE);
          if(ptrFrameLayout !=null){
            ptrFrameLayout.refreshComplete();
          }
        }
      }

      @Override
      public void onError(Throwable e)
      {
        super.onError(e);
        // Errors leave currentPage and the list untouched; the FAILED state lets hasMoreData allow
        // another attempt at the same page.
        adapter.setFooterVisibility(View.GONE);
        adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
        if(ptrFrameLayout !=null){
          ptrFrameLayout.refreshComplete();
        }
      }
    });
  }

  protected void initListeners()
  {
    actionBar.setOnTitleClickListener(this);
    ptrFrameLayout.setPtrHandler(new PtrHandler()
    {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,  View header) {
        // A pull-down only starts when the content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // LOADING makes hasMoreData return false, so scrolling cannot fire a load-more while the
        // refresh runs.
        adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
        adapter.setFooterVisibility(View.GONE);
        loadFirstPage();
      }
    });
  }

  @Override
  public void onClick(View v)
  {
    // Only the action bar's left view closes the screen; other title clicks do nothing.
    if (v == actionBar.getLeftView())
    {
      finish();
    }
  }


  public void onChannelsLoaded(List<HomeHollConfig.HollChannelItem> channels, int endFlag)
  {
    MLog.info("HollListActivity", "msg = %s", new Object[] { "onGetChannelInfo" });
    // Ends the pull-to-refresh animation on every successful load, whether it came from a refresh
    // or a load-more.
    ptrFrameLayout.refreshComplete();
    // endFlag 0 marks the last page, shown with a visible NO_MORE footer; otherwise the state
    // becomes FAILED, which lets hasMoreData fall through to its endFlag check for the next page.
    if(endFlag == 0 ){
      adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
      adapter.setFooterVisibilityQuiet(View.VISIBLE);
    } else {
      // Leave LOADING so that scrolling can request the next page.
      adapter.setLoadState(BaseRecycleAdapter.STATE_FAILED);
      adapter.setFooterVisibility(View.GONE);
    }
    if ((channels != null) && (channels.size() > 0))
    {
      adapter.addItems(channels);
    }
    // One full refresh covers the cleared list, the appended rows and the footer change together.
    adapter.notifyDataSetChanged();
  }

  private boolean isInChannel()
  {
    return CoreFactory.getCore(IRoomV2Core.class).getCurrentState() == ChannelState.In_Channel;
  }

  /**
   * Keeps the loaded channels in channelItems, which grows across pages and is emptied only by
   * clearItems.
   */
  public class SimpleAdpter extends BaseRecycleAdapter
  {

    private  List<HomeHollConfig.HollChannelItem> channelItems = new ArrayList<>();

    private View.OnClickListener itemClickListener;

    @Override
    public BaseViewHolder createDataViewHolder(
          ViewGroup parent,  int viewType){
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
      return new BaseViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(
         BaseViewHolder holder,  int position){
      HomeHollConfig.HollChannelItem hollChannelItem = channelItems.get(position);
      if(hollChannelItem == null){
        return;
      }
      RoundCornerImageView round_iv = (RoundCornerImageView) holder.getView(R.id.round_iv);
      TextView channelName = (TextView) holder.getView(R.id.channel_name_tv);
      TextView Online = (TextView) holder.getView(R.id.online_number_tv);
      TextView channelId = (TextView) holder.getView(R.id.dispatch_work);
      ImageManager.getInstance().loadImage(hollChannelItem.imgUrl, round_iv, ImageConfig.defaultOption(), com.yy.core.R.drawable.p_sub_channel_list);
      Online.setText("" + hollChannelItem.onlineNum);
      channelName.setText(hollChannelItem.channelName);
      channelId.setText("频道ID：" +hollChannelItem.channelId);
      // The item is stored as the row's tag so the shared OnRecyclerViewItemClick can tell which
      // channel was tapped.
      holder.itemView.setTag(hollChannelItem);
      holder.itemView.setOnClickListener(itemClickListener);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
      this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindFooterViewHolder(
          BaseViewHolder holder,  int position){
      super.bindFooterViewHolder(holder,position);
      // NO_MORE hides the spinner; LOADING shows it and hides the no-more tip; FAILED keeps
      // whatever the base class set.
      if (getLoadState() == BaseRecycleAdapter.STATE_NO_MORE) {
        holder.getView(com.yy.core.R.id.loading_more).setVisibility(View.GONE);
      } else  if (getLoadState() == BaseRecycleAdapter.STATE_LOADING) {
        holder.getView(com.yy.core.R.id.loading_more).setVisibility(View.VISIBLE);
        holder.getView(R.id.no_more_data_tips).setVisibility(View.GONE);
      }
    }

    @Override
    public int getDataItemViewType(int position){
      // All data rows share one layout, so a single view type is returned.
      return 0;
    }

    @Override
    public int getDataCount(){
      return channelItems.size();
    }

    public void clearItems()
    {
      // Does not notify; the later notifyDataSetChanged in onChannelsLoaded redraws the list.
      channelItems.clear();
    }

    public void addItems(List<HomeHollConfig.HollChannelItem> list)
    {
      // Null or empty lists are ignored.
      if (!FP.isEmptyList(list))
      {
        this.channelItems.addAll(list);
      }
    }

  }

  /**
   * One listener instance serves every row; the channel comes from the tag set in
   * bindDataViewHolder.
   */
  public class OnRecyclerViewItemClick implements View.OnClickListener
  {

    @Override
    public void onClick(View view)
    {
      if(view.getTag() != null && view.getTag() instanceof HomeHollConfig.HollChannelItem){
        HomeHollConfig.HollChannelItem hollChannelItem = (HomeHollConfig.HollChannelItem)view.getTag();
        if(hollChannelItem == null){
          return ;
        }
        NavigationChannelApi navigationChannelApi = CoreApiManager.getInstance().getApi(NavigationChannelApi.class);
        // Opens the channel through the navigation API, passing the item's channelType, channelId
        // and channelCid.
        navigationChannelApi.toChannel(HollListActivity.this, hollChannelItem.channelType,hollChannelItem.channelId,hollChannelItem.channelCid);
        MLog.info(TAG,"channelType ="+ hollChannelItem.channelType + "  item.channelId ="+hollChannelItem.channelId+"   item.channelCid="+hollChannelItem.channelCid);
      }
    }

    public void onItemClick(View view, HomeHollConfig.HollChannelItem item)
    {

    }
  }
}
