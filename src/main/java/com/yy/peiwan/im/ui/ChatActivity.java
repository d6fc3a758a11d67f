/*
 * Base activity for the chat screens. onCreate sets the layout, gets the auth and friend cores,
 * and builds the user's own record. It then wires the views, the title bar and the adapter in that
 * order, and the subclass starts work in onChatReady once creation has finished. Scrolling to the
 * top asks the subclass for an older page through loadMessagesBefore, and the subclass reports
 * back through onRefreshCompleted, with two flags keeping requests one at a time. A long press
 * opens a four-item menu whose index the subclass handles in onMessageAction.
 */
package com.yy.peiwan.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.common.richtext.RichTextManager;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.ImeUtil;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.core.db.bean.ImFriendInfo;
import com.yy.core.im.core.IImFriendCore;
import com.yy.core.im.core.ImFriendCoreImpl;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the chat screens: the message list with its adapter, the title bar, the user's own and
 * the peer's records, paging of older messages when the list is pulled to its top, and the long
 * press menu on a message. Subclasses make and send the messages.
 */
public abstract class ChatActivity<T extends ImMsgInfo> extends BaseActivity {

    /** Messages asked for per page of history. */
    protected static final int HISTORY_PAGE_SIZE = 20;

    /** The long press menu, in the order of the item ids handed to onMessageAction. */
    private static final String[] MESSAGE_ACTIONS = {"复制", "删除", "清空聊天记录", "举报"};

    protected ActionBar actionBar;
    protected ListView chatList;
    protected BaseChatAdapter<T> chatAdapter;
    protected View statusLayout;
    protected View orderStateContainer;
    protected DialogManager dialogManager;
    protected IAuthCore authCore;
    protected IImFriendCore imFriendCore;
    /** The signed-in user as the adapter shows the sender side. */
    protected ImFriendInfo myUserInfo;
    protected long targetUid;
    /** Time stamp of the oldest page loaded so far; 0 until a page arrives. */
    protected long lastHistoryId;
    /** Messages whose file failed to go out, by local path, for a retry. */
    protected Map<String, T> msgCache = new HashMap<>();
    /**
     * Features used when the chat renders message text: emoticons, images and voice, added in
     * onCreate.
     */
    protected List<RichTextManager.Feature> richTextFeatures = new ArrayList<>();

    /**
     * Set while a page request is outstanding, so repeated onScroll calls near the top ask only
     * once; onRefreshCompleted clears it.
     */
    private boolean historyLoading;
    /**
     * Once a page reports noMore, this stops all further history requests for the life of the
     * activity.
     */
    private boolean historyEnded;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat);
        authCore = AuthCore.getInstance();
        imFriendCore = ImFriendCoreImpl.getInstance();
        dialogManager = getDialogManager();
        myUserInfo = new ImFriendInfo();
        // Only the id is filled in; the adapter receives this record in initAdapter.
        myUserInfo.id = authCore.getUid();
        richTextFeatures.add(RichTextManager.Feature.EMOTICON);
        richTextFeatures.add(RichTextManager.Feature.IMAGE);
        richTextFeatures.add(RichTextManager.Feature.VOICE);
        // The order matters: initViews finds actionBar and chatList, which initActionBar and
        // initAdapter then use.
        initViews();
        initActionBar();
        initAdapter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle bundle) {
        super.onPostCreate(bundle);
        // This runs after onCreate has finished, so the views and the adapter already exist when
        // the subclass starts loading.
        onChatReady();
    }

    protected void initViews() {
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        chatList = (ListView) findViewById(R.id.listview);
        statusLayout = findViewById(R.id.status_layout);
        orderStateContainer = findViewById(R.id.order_state_container);
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onListTouchDown();
                }
                // Returning false lets the list still scroll and take clicks after the keyboard is
                // hidden.
                return false;
            }
        });
        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // History loads only when the top row is visible and the list is longer than the
                // screen. With first 0, 8 visible and 30 total it loads; with all 5 of 5 visible
                // it does not.
                if (firstVisibleItem == 0 && totalItemCount > 0 && visibleItemCount < totalItemCount) {
                    loadHistory();
                }
            }
        });
        chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMessageActions(position);
                // Returning true consumes the press, so no item click follows the menu.
                return true;
            }
        });
    }

    public void initActionBar() {
        actionBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setLeftWord("返回");
    }

    protected void initAdapter() {
        chatAdapter = new BaseChatAdapter<>(this);
        chatAdapter.putFriendInfo(myUserInfo);
        chatList.setAdapter(chatAdapter);
    }

    /** Asks for the page of messages older than the first one shown, one page at a time. */
    private void loadHistory() {
        // An empty adapter has no message to page back from.
        if (historyLoading || historyEnded || chatAdapter.getCount() == 0) {
            return;
        }
        historyLoading = true;
        // Index 0 is the oldest message shown, so the page asked for is the one before it.
        loadMessagesBefore(chatAdapter.getMsg(0), HISTORY_PAGE_SIZE);
    }

    /**
     * A page of history has arrived (and is already in the adapter); noMore ends the paging.
     */
    protected void onRefreshCompleted(boolean noMore, List<T> messages, long lastTimeStamp) {
        historyLoading = false;
        // A page that says noMore ends paging even if it brought messages.
        historyEnded = noMore;
        if (messages != null && !messages.isEmpty()) {
            // An empty page leaves lastHistoryId as it was, so it keeps the stamp of the last page
            // that held messages.
            lastHistoryId = lastTimeStamp;
        }
    }

    /** Scrolls to the first of the count unread messages at the end of the list. */
    protected void showNavigateUnread(int count) {
        if (count > 0 && chatAdapter.getCount() > 0) {
            // The unread messages are the last count rows. With 10 rows and count 3 the list
            // selects row 7; a count of 15 is clamped to row 0.
            chatList.setSelection(Math.max(chatAdapter.getCount() - count, 0));
        }
    }

    private void showMessageActions(final int position) {
        List<ButtonItem> items = new ArrayList<>();
        for (int i = 0; i < MESSAGE_ACTIONS.length; i++) {
            // A final copy is taken so each button's listener captures its own index, which
            // matches the position in MESSAGE_ACTIONS.
            final int itemId = i;
            items.add(new ButtonItem(MESSAGE_ACTIONS[i], new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    onMessageAction(position, itemId);
                }
            }));
        }
        dialogManager.showCommonPopupDialog(items, getString(com.yy.core.R.string.str_cancel));
    }

    protected void onListTouchDown() {
        ImeUtil.hideIME(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subclass is told after the base pause has run.
        onChatPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the intent that first started the activity.
        setIntent(intent);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before finishing so it does not stay up over the next screen.
        ImeUtil.hideIME(this);
        super.finish();
    }

    protected abstract void onChatReady();

    protected abstract void onChatPaused();

    protected abstract void onInputTextChanged(Editable s);

    /** Sends typed text. */
    protected abstract void onTextSent(String msg);

    /** True when the text must not go out as a plain message. */
    protected abstract boolean isCustomMessage(String msg);

    /** Starts a voice recording; the runnable runs once the recorder is ready. */
    protected abstract void postWhenReady(Runnable startRunnable);

    /** Ends a voice recording, sending it when sendEnabled. */
    protected abstract void setSendEnabled(boolean sendEnabled);

    protected abstract boolean isVoiceChat();

    /** Item ids 0 to 3 of the long press menu: copy, delete, clear all, report. */
    protected abstract void onMessageAction(int position, int itemId);

    /** Asks for valueCount messages older than msgInfo; the answer comes to onRefreshCompleted. */
    protected abstract void loadMessagesBefore(ImMsgInfo msgInfo, int valueCount);

    protected abstract ImMsgInfo newMessage();

    protected abstract ImMsgInfo findMediaMessage(MediaFilter.MediaInfo mediaInfo);

    protected abstract void retryMediaMsg(ImMsgInfo msgInfo, String path);

    protected abstract void onPictureSelected(String path);

    protected abstract void showImage(String path, MediaFilter.MediaInfo info);
}
