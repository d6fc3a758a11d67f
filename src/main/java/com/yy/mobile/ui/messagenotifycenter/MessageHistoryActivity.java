/*
 * Hosts the message-history list as the view side of a presenter. MessageHistoryPresenter owns the
 * list data, title and saved state, and calls back through IMessageHistoryView to show toasts, the
 * empty state, the clear button and the confirm dialog. The activity's job is to forward lifecycle
 * events, key presses and button taps to the presenter. Two seconds after creation it offers a
 * login dialog if the user is not logged in. A login result carrying the LoginOnBack flag closes
 * the page.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;

/**
 * 消息中心
 * 历史消息列表页面
 */
public class MessageHistoryActivity extends BaseActivity implements IMessageHistoryView
{

    /**
     * Created in onCreate and used by nearly every other method. None of them checks for null, so
     * it must be set before anything else runs.
     */
    private IMessageHistoryPresenter presenter3;
    TextView clearButton;

    /**
     * Matched in onActivityResult to recognise the result of the login flow.
     */
    private static final int REQUEST_CODE_LOGIN = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_history);
        // Created before initTitleBar and initList, because the title text and the list binding
        // both come from the presenter.
        presenter3 = new MessageHistoryPresenter(this);
        // The presenter gets both the saved state and the intent. The intent carries the title and
        // classifyId extras that start() puts in.
        presenter3.initArguments(savedInstanceState,getIntent());
        initTitleBar();
        initList();

        // The login check waits 2000 ms after creation and runs only if the user is still not
        // logged in then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLogined()) {
                    showLoginDialog();
                }
            }
        },2000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    private void initTitleBar()
    {
        SimpleTitleBar titleBar = (SimpleTitleBar)findViewById(R.id.message_history_title_bar);
        titleBar.setTitlte(presenter3.getTitle());
        titleBar.setLeftButton(
                com.ixnofen.R.drawable.icon_nav_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter's onPause runs before finish, the same call made on every
                        // key press in onKeyDown.
                        presenter3.onPause();
                        finish();
                    }
                });

        // Inflated with no parent; the view is attached by setRightView below.
        View view = getLayoutInflater().inflate(R.layout.m_layout_simple_text_title_right, null);
        clearButton = (TextView) view.findViewById(R.id.simple_text_title_right);
        clearButton.setText(getString(R.string.str_msg_clear));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button only forwards to the presenter's onResume. The presenter
                // decides what happens, for example whether to ask through showConfirmDialog.
                presenter3.onResume();
            }
        });
        titleBar.setRightView(view);
    }

    private void initList()
    {
        PullToRefreshListView list = (PullToRefreshListView)findViewById(R.id.lv_message_history);
        // The scroll listener is tied to the status layout, and both the list and this listener go
        // to the presenter.
        EndlessListScrollListener listScrollListener = new EndlessListScrollListener((StatusLayout) findViewById(R.id.message_status_layout));
        presenter3.bindListView(list,listScrollListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The presenter writes its state into outState before super saves the rest.
        presenter3.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Runs for every key, not just back, and still passes the event on to the default
        // handling.
        presenter3.onPause();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // The presenter is released before the activity is torn down.
        presenter3.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setStatus(int resId)
    {
        // Each status is shown as a short toast of the given string resource.
        Toast.makeText(getContext(), getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoData() {
        super.showNoData(com.ixnofen.R.drawable.m_no_message_bg, R.string.no_data_mesaage);
        // With no messages there is nothing to clear, so the clear button is hidden. clearList
        // shows it again.
        clearButton.setVisibility(View.GONE);

    }

    @Override
    public void clearList() {
        clearButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void showConfirmDialog(OkCancelDialogListener listener)
    {
        // The OK/cancel handling belongs to the listener the presenter passes in. This method only
        // builds and shows the dialog.
        OkCancelDialog okCancelDialog = new OkCancelDialog(getString(R.string.str_msg_clear_content), true, listener);
        getDialogLinkManager().showCustomDialog(okCancelDialog);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener handed out for loading asks the presenter to refresh.
                presenter3.refresh();
            }
        };
    }

    /**
     * Entry point for opening this page. title and classifyId travel as intent extras that
     * onCreate passes to the presenter.
     */
    public static void start(Context context, String title, int classifyId)
    {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("classifyId", classifyId);
        NavigationUtils.startIntent(context, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case REQUEST_CODE_LOGIN:
                // The page finishes only when the result is OK and its extras carry LoginOnBack
                // set to true. That call reads extras from data with no null check.
                if (resultCode == RESULT_OK) {
                    if (data.getExtras().getBoolean("LoginOnBack")) {
                        finish();
                    }
                }
                break;
        }
    }


}
