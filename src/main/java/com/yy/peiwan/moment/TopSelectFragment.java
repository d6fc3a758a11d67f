/*
 * Shows a list of topics. On view creation it builds a recycler view backed by a TopicAdapter,
 * then asks its TopSelectPresenter to request topics. The presenter answers through showTopics,
 * which passes the response's list to the adapter. createPresenter delegates to newPresenter, so a
 * subclass can supply its own presenter. loadTopics casts presenter to TopSelectPresenter, so any
 * override must return that type.
 */
package com.yy.peiwan.moment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.moment.adapter.TopicAdapter;
import com.yy.peiwan.moment.bean.TopicItem;
import com.yy.peiwan.moment.bean.TopicRsp;
import com.yy.peiwan.moment.present.TopSelectPresenter;
import com.yy.peiwan.moment.view.PeiRecycleView;

import java.util.List;

public class TopSelectFragment extends BaseMvpFragment implements ITopSelect {

    PeiRecycleView recyclerView;
    TopicAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected TopSelectPresenter newPresenter() {
        return new TopSelectPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View   view=inflater.inflate(R.layout.fragmebt_topic, null);

        // The adapter is created before the request so that it exists when a response reaches
        // showTopics.
        initRecyclerView(view);
        loadTopics();
        initViews(view);
        return  view;
    }

    public static TopSelectFragment newInstance(){

        TopSelectFragment f= new TopSelectFragment();
      return  f;
    }

    public void initRecyclerView(View view){
        recyclerView= (PeiRecycleView)view.findViewById(R.id.main_topic_recycleview);
        adapter= new TopicAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    public void initViews(View view){

    }

    public void loadTopics(){

        ((TopSelectPresenter)presenter).requestTopics();
    }


    @Override
    public void showTopics(TopicRsp rsp) {
      // A null or unsuccessful response, or one with a null list, leaves the adapter's current
      // data unchanged.
      if(rsp!=null&&rsp.isSuccess()){
          List <TopicItem> list =rsp.list;
          if(list!=null){
              adapter.setData(list);
          }
      }
    }
}
