/*
 * Shows the confirmation screen after a master–apprentice pairing succeeds. onCreate reads the
 * partner's uid from the launching intent. initViews sets up the title bar and asks the user core
 * for that uid's detailed info. The reply arrives later through onRequestDetailUserInfo, which
 * fills in the partner's nickname. Leaving through the back button posts OnSuccessMasterEvent on
 * the event bus before finishing.
 */
package com.yy.mobile.ui.task.master;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.rxevents.OnSuccessMasterEvent;
import com.yy.mobile.ui.widget.SimpleRightTextTitleBar;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

/**
 * 拜师成功页
 *
 */
public class MasterSuccessActivity extends BaseActivity {


    private SimpleRightTextTitleBar titleBar;
    private TextView successText;
    /**
     * Uid of the other party, read from the "tuid" intent extra. getExtras() is dereferenced
     * directly, so the extras bundle must be present.
     */
    private long tuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_success);
        // Must run before initViews, which sends this uid in the info request.
        tuid = getIntent().getExtras().getLong("tuid");
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.toolbar);
        titleBar.setTitlte("成为师徒");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSuccessMasterEvent onSuccessMasterEvent = new OnSuccessMasterEvent();
                EventBus.getDefault().post(onSuccessMasterEvent);
                finish();
            }
        });

        successText = findViewById(R.id.success_tv);
        // The request is asynchronous, and its reply reaches onRequestDetailUserInfo.
        ICoreManagerBase.getUserCore().requestDetailUserInfo(tuid, true);
    }

    /**
     * Updates the text only when there is no error and the info is non-null; otherwise the
     * layout's own text stays. detailUid is not compared with tuid, so any detail-info reply
     * delivered here sets the text.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long detailUid, UserInfo detailUserInfo, boolean isSelf, CoreError coreError) {
        if (coreError == null && detailUserInfo != null) {
            successText.setText("你和" + detailUserInfo.nickName + "成为师徒了！");
        }
    }
}
