/*
 * Binds a single template-3 message through MessageHistoryAdapter.getView and checks that its
 * sub-content lands in the subtitle view of the layout that template selects.
 */
package com.yy.mobile.ui.messagenotifycenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The message history list shows each message in the layout its template names.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHistoryAdapterTest {

    @Test
    public void aTemplate3MessageShowsItsSubtitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor is given null, as shown, and every field the row reads is set by hand
        // below.
        BaseTemplateMessage message = new BaseTemplateMessage(null);
        message.templateId = 3;
        message.messageTitle = "系统消息";
        message.messageSubContent = "你的动态有新评论";
        // Both image lists are given empty rather than left unset, so the row has no pictures to
        // bind.
        message.messageImage = new ArrayList<>();
        message.messageSubContentImage = new ArrayList<>();
        List<BaseTemplateMessage> messages = new ArrayList<>();
        messages.add(message);
        MessageHistoryAdapter adapter = new MessageHistoryAdapter();
        adapter.setMessages(messages);
        // The adapter is attached to a ListView so that getView has a real parent to inflate rows
        // against.
        ListView list = new ListView(activity);
        list.setAdapter(adapter);

        // A null convertView makes the adapter inflate a fresh row for position 0.
        View row = adapter.getView(0, null, list);

        assertEquals("你的动态有新评论", ((TextView) row.findViewById(R.id.msg_content_subtitle)).getText().toString());
    }
}
