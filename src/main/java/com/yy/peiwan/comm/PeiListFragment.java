/*
 * Shows a paged list of items for one category and opens the skill page of a tapped item.
 * onCreateView finds the views, reads the category id, requests the first page of 20 from offset
 * 0, and sets the listeners. Pages arrive through onQueryPeipeiInfoByCategoryId, which appends
 * them to peiItems, hands the adapter a copy, and stores the next offset and the more flag from
 * the reply. Pull-down clears the list and asks again from offset 0, while load-more asks for the
 * next 20 from the stored offset. initViews must run before initData and initListeners, since both
 * use the views it finds.
 */
package com.yy.peiwan.comm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiInfoByCategoryidResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.adapter.ServiceAdapter;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.baseui.widget.view.BiListViewFooter;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.util.NavigationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class PeiListFragment extends BaseMainFragment implements View.OnClickListener {


  public static PeiListFragment newInstance() {
    return new PeiListFragment();
  }

  private PeiClassicFrameLayout ptrFrameLayout;
  private BiBaseListView listView;
  private ServiceAdapter adapter;

  /**
   * Stays 0 when the fragment has no arguments and is -1 when the arguments lack the key.
   */
  public long categoryId;


  /**
   * Items gathered across pages; the adapter holds this list at first, and a copy of it after each
   * reply.
   */
  List<QueryPeipeiInfoByCategoryidResp.PeiItem> peiItems = new ArrayList<>();

  /**
   * Next offset to request; replaced by each reply's offset and reset to 0 on pull-down.
   */
  int offset = 0;
  /**
   * Copied from the reply's more field; 0 stops load-more.
   */
  int hasMore = 0;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tab_other, container, false);

    initViews(view);

    initData();

    initListeners();

    return view;
  }

  public void initViews(View view) {
    ptrFrameLayout = (PeiClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
    listView = (BiBaseListView) view.findViewById(R.id.service_listview);
    adapter = new ServiceAdapter(getActivity());
  }

  public void initData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      categoryId = bundle.getLong("extra_category_id", -1);
    }

    listView.setAdapter(adapter);
    listView.setLoadMoreOffset(15);
    BiListViewFooter footer = new BiListViewFooter(getActivity());
    listView.addFooterView(footer);
    listView.setDataLoadDisplayer(footer);


    // The adapter starts with the shared list, which is still empty before the first request.
    adapter.setItems(peiItems);
    adapter.notifyDataSetChanged();

    //刷新列表
    requestPeiList(categoryId, 20, offset);
  }

  private void requestPeiList(long categoryId, int pageSize, int offset) {
    PwServiceApiCore.getInstance().queryPeipeiInfoByCategoryIdReq(categoryId, pageSize,
        offset);
  }

  /**
   * 陪陪列表相应回调
   */
  @CoreEvent(IRoomClient.class)
  public void onQueryPeipeiInfoByCategoryId(
      QueryPeipeiInfoByCategoryidResp.QueryPeipeiInfoByCategoryidRespData respData) {

    // Replies for another category are ignored, so they leave the offset, the items and the
    // refresh state unchanged.
    if (respData != null && respData.category_id == categoryId) {
      QueryPeipeiInfoByCategoryidResp.PeiItem[] peiList = respData.peipei_list;

      List<QueryPeipeiInfoByCategoryidResp.PeiItem> tmpList = new ArrayList<>();
      for (int index = 0; index < peiList.length; index++) {
        tmpList.add(peiList[index]);
      }

      // Each reply appends the page it carries to the items shown so far.
      peiItems.addAll(tmpList);
      // The adapter gets a new list, so later changes to peiItems, such as the clear on pull-down,
      // reach it only with the next reply.
      adapter.setItems(new ArrayList<QueryPeipeiInfoByCategoryidResp.PeiItem>(peiItems));
      adapter.notifyDataSetChanged();

      // The reply's offset is used as given for the next load-more; a reply with offset 20 makes
      // the next request start at 20.
      offset = respData.offset;
      hasMore = respData.more;

      // Both the pull-down and the load-more indicators are ended on every matching reply,
      // whichever of them started the request.
      ptrFrameLayout.refreshComplete();
      listView.hideLoadMoreFooter();
      // With no more pages, finishLoading ends load-more for this list.
      if (hasMore == 0) {
        listView.finishLoading();
      }
    }
  }


  public void initListeners() {
    //下拉刷新
    ptrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Offset and items are reset before the request, so the reply replaces the list rather
        // than extending it.
        offset = 0;
        peiItems.clear();
        requestPeiList(categoryId, 20, offset);
      }
    });
    //加载更多
    listView.setOnLoadMoreListener(new BiBaseListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Shows the loading state before asking for the page at the stored offset.
        listView.startLoading();
        requestPeiList(categoryId, 20, offset);
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemAtPosition = parent.getItemAtPosition(position);
        // Rows that give no item are ignored; any other item is cast to PeiItem and opens the
        // skill page with its uid and ch_category_id.
        if (itemAtPosition != null) {
          QueryPeipeiInfoByCategoryidResp.PeiItem seviceInfo =
              (QueryPeipeiInfoByCategoryidResp.PeiItem) itemAtPosition;
          NavigationUtils
              .toSkill(getActivity(), seviceInfo.uid, seviceInfo.ch_category_id);
        }
      }
    });
  }


  @Override
  public void onClick(View v) {


  }


}
