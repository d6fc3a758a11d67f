/*
 * Home-page strip showing a horizontally scrolling row of cards, one per
 * NewHomeConfig.OrderHollData. initView inflates the frame and wires the PullLeftToRefreshLayout
 * so that a left pull opens a list screen titled with the current sourceName. bindData rebuilds
 * every card and sets the title. Each card stores its position as its tag; a tap looks that
 * position up in the current orderList, enters the channel through NavigationChannelApi and
 * reports a statistic with the 1-based position.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageManager;
import com.yy.common.refreshview.PullLeftToRefreshLayout;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.util.NavigationUtils;

import java.util.List;

public class SendOrderLoadView extends RelativeLayout {

    /**
     * Kept for the refresh listener and the channel entry call in card clicks.
     */
    private Context context;
    private HorizontalScrollView scrollView;
    private TextView titleView;
    private LinearLayout itemContainer;
    private LayoutInflater inflater;
    PullLeftToRefreshLayout refreshLayout;

    /**
     * Click handlers read this field instead of a captured list, so they always see the most
     * recent bindData list.
     */
    List<NewHomeConfig.OrderHollData> orderList;
    /**
     * Read when the refresh fires, so a pull uses the value from the latest bindData.
     */
    private String sourceName;


    public SendOrderLoadView(Context context) {
        super(context);

        initView(context);
    }

    public SendOrderLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SendOrderLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SendOrderLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Inflated with no parent, so it gets no layout params; they are set explicitly before
        // addView.
        View view = inflater.inflate(R.layout.homepage_sendorder_layout, null, false);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = view.findViewById(R.id.holl_title);
        scrollView = view.findViewById(R.id.scroll_item);
        itemContainer = view.findViewById(R.id.item_content);
        refreshLayout = view.findViewById(R.id.plrl);
        refreshLayout.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The left pull navigates instead of reloading data in place.
                NavigationUtils.toHollListWithTitle(SendOrderLoadView.this.context, sourceName);
            }
        });
        addView(view);
    }

    public void bindData(List<NewHomeConfig.OrderHollData> dataList, String sourceString){
        sourceName = sourceString;
        // Old cards are removed first so repeated binds do not stack up; with a null list the row
        // stays empty.
        itemContainer.removeAllViews();
        orderList = dataList;
        if(dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                NewHomeConfig.OrderHollData data = dataList.get(i);
                View itemView = inflater.inflate(R.layout.homepage_sendorder_item, null, false);
                ImageView headImg = itemView.findViewById(R.id.pic);
                TextView itemTitle = itemView.findViewById(R.id.item_title);
                TextView itemName = itemView.findViewById(R.id.name);
                TextView itemOnline = itemView.findViewById(R.id.online_num);
                TextView onlineTv = itemView.findViewById(R.id.type_text);

                // Flags 1 and 2 set the status text and 3 hides the user name; any other value
                // leaves the item layout's defaults.
                if(data.channelFlag == 1){
                    onlineTv.setText("刚找到小伙伴");
                } else if(data.channelFlag == 2){
                    onlineTv.setText("正在挑选小伙伴");
                } else if(data.channelFlag == 3){
                    itemName.setVisibility(GONE);
                }

                String url = data.imgUrl;
                ImageManager.getInstance()
                        .loadImageCached(url, headImg
                                , com.yy.core.R.drawable.head_icon_inloading, com.yy.core.R.drawable.default_portrait, true);
                // String concatenation turns a null channelName into the text "null".
                itemTitle.setText("" + data.channelName);
                if (FP.empty(data.userName)) {
                    itemName.setText("");
                } else {
                    itemName.setText(data.userName);
                }
                // onlineNum is shown as its plain decimal value.
                itemOnline.setText("" + data.onlineNum);
                // Stores the position as a boxed Integer, which the click handler unboxes with
                // (int) to index orderList.
                itemView.setTag(i);
                itemContainer.addView(itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        // Guards against a list that has shrunk since this card was built.
                        if(orderList != null && orderList.size()>index){
                            NewHomeConfig.OrderHollData clickData = orderList.get(index);
                            //点击进入群
                            CoreApiManager.getInstance()
                                    .getApi(NavigationChannelApi.class)
                                    .enterChannelWithParams(
                                            context,clickData.channelType,clickData.channelId,
                                            clickData.channelCid);
                            //统计
                            reportItemClick(index + 1, clickData.channelId);
                        }
                    }
                });
            }
            // Returns the row to its start so a rebind does not keep the old scroll offset.
            if (dataList.size() > 0) scrollView.smoothScrollTo(0, 0);
        }

        // An empty source string clears the title rather than leaving the previous one.
        if (FP.empty(sourceString)) {
            titleView.setText("");
        } else {
            titleView.setText(sourceString);
        }
    }

    /**
     * 统计
     *
     * @param index
     */
    private void reportItemClick(int index, long channelId) {
        // Both values are sent as strings: key1 holds the 1-based position and key2 the channel
        // id.
        Property property = new Property();
        property.putString("key1", "" + index);
        property.putString("key2", "" + channelId);
        // Sent under the current user's uid with the fixed event ids "0104" and "0005".
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),
                "0104", "0005", property);
    }
}
