/*
 * Hosts a MomentListFragment for a single topic. It reads the topic id and name from the launching
 * intent and titles the action bar with the name. It then places the fragment in container_fl,
 * passing the id and a fixed moment type as arguments. Clicking the action bar's left view closes
 * the activity.
 */
package com.yy.peiwan.moment;

import android.os.Bundle;
import android.view.View;

import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

public class TopicListActivity extends BaseActivity implements View.OnClickListener {

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // The action bar is looked up first because initMomentList and setTitleClickListener both
       // use it.
       setContentView(R.layout.activity_comm);
        initActionBar();
        initMomentList();
        setTitleClickListener();
    }

    public void initActionBar(){
        actionBar= (ActionBar) findViewById(com.yy.core.R.id.action_bar);

    }

    public  void  initMomentList(){
        // -1 is the fallback when the intent carries no topic id, and it triggers the error toast
        // and finish below.
        long topicId=getIntent().getLongExtra("extra_topic_id",-1L);
        String topicName=getIntent().getStringExtra("extra_topic_name");

        if(topicId==-1L){
            CommonToast.showText("数据有误");
            finish();
        }
        if(topicName!=null) actionBar.setTitle(topicName);

        Bundle bundle= new Bundle();
        bundle.putLong("extra_topic_id",topicId);
        bundle.putInt("extra_moment_type",4);

        MomentListFragment  fragment= MomentListFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fl,fragment).commit();

    }

    public void setTitleClickListener(){
        actionBar.setOnTitleClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than the left view are ignored.
        if(view==actionBar.getLeftView()){
            finish();
        }
    }
}
