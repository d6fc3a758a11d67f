/*
 * Shows the full text of one message-center message and, for some messages, a button that opens a
 * further page. Everything comes from the launching intent's extras: the message text, an optional
 * detail action and the template id. The button appears only when the detail action is non-empty
 * and the template id is 10. Tapping it reports a statistics event and then navigates to that
 * action.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.MTextView;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * 消息中心
 * 信息内容页面
 */
public class MessageDetailActivity extends BaseActivity {
    private SimpleTitleBar titleBar;
    private MTextView contentText;

    private TextView moreButton;
    private int templateId;
    private String detailAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.message_center_title_bar);
        // The title bar's back button just finishes this activity. It has no result to return.
        titleBar.setTitlte(getString(R.string.str_msg_detail));
        titleBar.setLeftButton(
                com.ixnofen.R.drawable.icon_nav_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initViews() {
        contentText = (MTextView) findViewById(R.id.msg_content_detail);
        moreButton = (TextView) findViewById(R.id.mes_content_more);

        // With no extras, the content is left as laid out, detailAction stays null and templateId
        // stays 0, so the button is hidden.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String content = bundle.getString("content");
            if (!TextUtils.isEmpty(content)) {
                contentText.setMText(content);
            }
            detailAction = bundle.getString("messageDetailAction");
            // If the key is absent, getInt returns 0. That never equals 10, so the button stays
            // hidden.
            templateId = bundle.getInt("messageTemplateId");
        }
        // Example: action "x" with template 10 shows the button. The same action with template 1
        // hides it.
        if (!TextUtils.isEmpty(detailAction) && templateId ==10) {
            moreButton.setVisibility(View.VISIBLE);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is reported before navigating, so it is recorded even though this
                    // page stays underneath.
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1803","0004");

                    NavRestHandler.getInstance().navigateToPath(MessageDetailActivity.this, detailAction);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }
}
