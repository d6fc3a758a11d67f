/*
 * Builds a titled list of discover channels. The list is sized to fit every row, so it does not
 * scroll on its own. initLayout inflates the layout once, wires the list to a
 * DiscoverChannelAdapter, and makes the title open the chat room list. showChannels then fills the
 * list, sizes it and sets the row click handler. A row click reads the channel bean from the
 * clicked view's tag, sends two statistics reports and enters that channel through
 * NavigationChannelApi.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.discover.DiscoverChannelAdapter;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

import java.util.List;

public class PaiRoomView extends RelativeLayout {

    private BiBaseListView listView;

    private LayoutInflater inflater;

    private Context context;

    private DiscoverChannelAdapter adapter;

    private TextView titleView;

    public PaiRoomView(Context context) {
        super(context);
        initLayout(context);
    }

    public PaiRoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PaiRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PaiRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
        defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The layout is inflated without a parent and then attached with addView. Its root's
        // layout_* attributes are therefore not applied.
        View view = inflater.inflate(R.layout.homepage_pairoom_layout, null, false);
        listView = (BiBaseListView) view.findViewById(R.id.chat_room_listview);
        titleView = (TextView) view.findViewById(R.id.room_title_tv);
        adapter = new DiscoverChannelAdapter(this.context);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context here is the constructor argument captured by the listener. The
                // statistics report is sent even when the context is null.
                if (context != null) {
                    NavigationUtils.toChatRoomList(context);
                }
                HiidoStatisticCore.getInstance().reportStringValue("0118", "0002");
            }
        });
        listView.setAdapter(adapter);
        addView(view);
    }

    public void showChannels(List<DiscoverChannelBean> channels, String title) {
        // A null or empty title hides the title view entirely, rather than showing blank text.
        if (FP.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title + "");
        }
        // The list's parent in the layout must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // Height is a fixed 98dp per row, so all rows fit without scrolling. For example, 3
        // channels give 294dp, and an empty list gives height 0. A null list throws here.
        params.height = channels.size() * (DensityUtil.dipToPx(context, 98f));
        adapter.setItems(channels);
        adapter.notifyDataSetChanged();
        // The click listener is replaced on every call, so only the most recent listener is
        // active.
        adapter.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverChannelBean bean = (DiscoverChannelBean) v.getTag(R.id.item_tag_id);
                // Rows whose views carry no bean under item_tag_id are ignored.
                if (bean != null) {
                    Property property = new Property();
                    property.putString("key1", String.valueOf(bean.channelId));
                    HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"1501", "0001", property);
                    HiidoStatisticCore.getInstance().reportStringValue("0118", "0001");
                    CoreApiManager.getInstance().getApi(NavigationChannelApi.class).enterChannelWithParams(context, bean.channelType, bean.channelId, bean.channelCid);

                }
            }
        });
    }

}
