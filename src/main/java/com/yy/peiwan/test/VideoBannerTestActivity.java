/*
 * Builds an input, a button and a VideoBannerView in a column. Each tap writes the trimmed url as
 * video, and a running nick, into a JSON object. It parses that into a ChoicestData with
 * JsonParser, appends it to items and gives the banner a fresh copy of the whole list.
 */
package com.yy.peiwan.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yy.common.util.json.JsonParser;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.view.VideoBannerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Developer page (from the environment settings) to try the home page's video banner: each video
 * url entered is added as one more banner item.
 */
public class VideoBannerTestActivity extends BaseActivity {

    /**
     * Only grows, for as long as the activity lives. Each tap adds one item and the banner gets
     * them all.
     */
    private final List<NewHomeConfig.ChoicestData> items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText urlInput = new EditText(this);
        urlInput.setHint("video url");
        Button add = new Button(this);
        add.setText("add");
        final VideoBannerView bannerView = new VideoBannerView(this);
        root.addView(urlInput);
        root.addView(add);
        root.addView(bannerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString().trim();
                // Because the text was trimmed first, input that is only spaces counts as empty
                // and is ignored.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("video", url);
                    // The nick uses the count before the add, so the first item is test 1 and the
                    // second is test 2.
                    json.put("nick", "test " + (items.size() + 1));
                } catch (JSONException e) {
                    return;
                }
                // Going through JsonParser fills the ChoicestData from the video and nick keys. A
                // null result leaves items and the banner unchanged.
                NewHomeConfig.ChoicestData data = JsonParser.fromJson(json.toString(), NewHomeConfig.ChoicestData.class);
                if (data != null) {
                    items.add(data);
                    // A new copy each time, so the banner never holds the list this activity keeps
                    // adding to.
                    bannerView.setData(new ArrayList<>(items));
                }
            }
        });
    }
}
