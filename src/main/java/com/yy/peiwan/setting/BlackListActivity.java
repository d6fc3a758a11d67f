/*
 * Builds the list screen in code, asks BlackCoreImpl for the block list at start and fills the
 * adapter from notifyBlackList. Unblocking goes through a one-item dialog to handleBlack with
 * BlackConstants.STATUS_NONE. The result event then triggers a new list request, so a row
 * disappears only after that round trip, never by local removal. A failure of either request only
 * shows a toast.
 */
package com.yy.peiwan.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.json.JsonParser;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.blacklist.IBlackNotify;
import com.yy.core.blacklist.bean.BlackListRes;
import com.yy.core.blacklist.impl.BlackCoreImpl;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.peiwan.accounts.adapter.BlackListAdapter;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The people the user has blocked: a tap opens one's page, "more" offers to unblock, after which
 * the list is asked for again.
 */
public class BlackListActivity extends BaseActivity {

    private BlackListAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("黑名单");
        FrameLayout root = new FrameLayout(this);
        ListView listView = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("黑名单为空");
        root.addView(listView);
        root.addView(emptyView);
        // The ListView hides itself and shows this text whenever its adapter is missing or empty.
        // The text therefore also shows while the first answer is still on its way.
        listView.setEmptyView(emptyView);
        setContentView(root);

        adapter = new BlackListAdapter(this);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two listeners read the user from different places: the row under the key
                // item_tag_id, the more button from its plain tag. If a tag holds anything else,
                // the instanceof check ignores the click.
                Object tag = v.getTag(com.yy.mobile.plugin.main.R.id.item_tag_id);
                if (tag instanceof BlackListRes.BlackListUserInfo) {
                    NavigationUtils.toPersonPage(BlackListActivity.this, ((BlackListRes.BlackListUserInfo) tag).userId);
                }
            }
        });
        adapter.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof BlackListRes.BlackListUserInfo) {
                    confirmUnblock((BlackListRes.BlackListUserInfo) v.getTag());
                }
            }
        });
        listView.setAdapter(adapter);
        BlackCoreImpl.getInstance().requestBlackList();
    }

    private void confirmUnblock(final BlackListRes.BlackListUserInfo user) {
        new android.app.AlertDialog.Builder(this)
                .setItems(new String[]{"移出黑名单"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only menu item sends handleBlack for this user with STATUS_NONE. The
                        // list itself is left alone until notifyHandleBlackResult asks for it
                        // again.
                        BlackCoreImpl.getInstance().handleBlack(user.userId, BlackConstants.STATUS_NONE);
                    }
                })
                .show();
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyBlackList(BlackListRes res) {
        List<BlackListRes.BlackListUserInfo> users = new ArrayList<>();
        if (res != null && res.list != null) {
            // Each entry is a map of strings. Writing it to JSON and parsing it back turns it into
            // a BlackListUserInfo, and entries that parse to null are skipped.
            for (Map<String, String> entry : res.list) {
                BlackListRes.BlackListUserInfo user = JsonParser.fromJson(JsonParser.toJson(entry), BlackListRes.BlackListUserInfo.class);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        // A null response or a null list gives an empty list. That clears the rows and lets the
        // empty text show.
        adapter.setItems(users);
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyBlackListError() {
        CommonToast.showText("获取黑名单失败");
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackResult(BaseEntity entity) {
        // The entity is not examined: any result event leads to a fresh list request.
        BlackCoreImpl.getInstance().requestBlackList();
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackError() {
        CommonToast.showText("操作失败，请稍后重试");
    }
}
