/*
 * Shows preview entries as rows with a start-time label, a title and a follow button; tapping a
 * row opens that entry's preview page. getView formats the time against today, wires the row and
 * follow clicks, then styles the button from isFollow through bindFollowButton. The follow click
 * sends a reserve or cancel request through the live core. It reports the event with the nav
 * values given by setNavInfo.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PreListAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1 means no row is selected; setItems and clearSelection both reset it to that.
     */
    private int selectedPosition = -1;

    public PreListAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<HomeItemInfo> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeItemInfo item = items.get(position);
        ViewHolder holder = new ViewHolder();
        // Views are looked up only when a row is inflated; a recycled row's tag already carries
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_living_preview_simple, parent, false);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_preview_simple);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_preview_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_preview_title);
            holder.followText = (TextView) convertView.findViewById(R.id.txt_pre_follow_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.root.setBackgroundResource(R.drawable.bg_living_title_selector);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast requires the context given to the constructor to be an Activity.
                NavigationUtils.toLivingPreview((Activity) context, item.id);
                LivingStatisticUtils.reportNavItemClick(navInfo, navItem, 1002, navPosition,
                        String.valueOf(item.id), position + 1, item.sid, item.uid, "", "");
            }
        });

        SimpleDateFormat df = DateFormatUtil.getDateFormat("M月d日 H:mm");
        SimpleDateFormat df2 = DateFormatUtil.getDateFormat("H:mm");
        Date date = new Date();
        Calendar current = Calendar.getInstance();
        current.setTime(date);
        String dateStr;
        // On the same calendar day, a start less than ten minutes away or already past gets the
        // starting-soon label; otherwise it gets the today label with H:mm. Example: a start 5
        // minutes ahead gives 300000 ms, which is below the 600000 ms bound.
        if (isSameDay(current, item.timeStart)) {
            if (item.timeStart - date.getTime() < 10 * 60 * 1000) {
                dateStr = "即将开始";
            } else {
                dateStr = "今天  " + df2.format(new Date(item.timeStart));
            }
            // Same-day rows use one text color and other days another. The color is set on every
            // bind, so a recycled row never keeps the old one.
            holder.timeText.setTextColor(Color.parseColor("#FFFF6507"));
        } else{
            dateStr = df.format(new Date(item.timeStart));
            holder.timeText.setTextColor(Color.parseColor("#FF1080FF"));
        }
        holder.timeText.setText(dateStr);
        holder.titleText.setText(item.title);
        holder.followText.setOnClickListener(new View.OnClickListener() {
            HomeItemInfo boundItem = item;
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isLoggedIn()) {
                    NavigationUtils.toLoginWithFlags(context, true, false);
                    return;//未登录，打开登录界面，然后返回
                }
                // Following one's own program is refused with a toast, and no request is sent.
                if (LoginUtil.getCurrentUserId() == boundItem.uid) {
                    Toast.makeText(context, context.getResources().getString(R.string.living_follow_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                //若未订阅则订阅，否则取消订阅
                Uint32 reserveType = null;
                if (boundItem.isFollow) {
                    reserveType = ILiveCoreProtocol.PReservationProgramReq.CANCEL;
                    LivingStatisticUtils.reportNavEvent(navInfo, navItem, 1002, navPosition, "0006");

                } else {
                    reserveType = ILiveCoreProtocol.PReservationProgramReq.RESERVE;
                    LivingStatisticUtils.reportNavEvent(navInfo, navItem, 1002, navPosition, "0003");

                }
                // isFollow is not changed here, so the button keeps its look until the row is
                // bound again with an updated item.
                CoreFactory.getCore(ILiveCore.class).sendReservationReq(boundItem.eventId, reserveType);
            }
        });
        bindFollowButton(holder, item);
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout root;
        public TextView timeText;
        public TextView titleText;
        public TextView followText;
    }

    /**
     * Unlike clearSelection, this does not call notifyDataSetChanged, so the caller must refresh
     * the list after replacing items.
     */
    public void setItems(ArrayList<HomeItemInfo> items) {
        this.items.clear();
        selectedPosition = -1;
        this.items.addAll(items);
    }

    private LiveNavInfo navInfo;
    private SubLiveNavItem navItem;
    private int navPosition;

    public void setNavInfo(LiveNavInfo navInfo, SubLiveNavItem navItem, int navPosition) {
        this.navInfo = navInfo;
        this.navItem = navItem;
        this.navPosition = navPosition;
    }

    /**
     * Clears isChoosed on every held item and repaints all rows.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChoosed = false;
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * isFollow picks the text, color and background together. All three are set in both branches,
     * so a recycled button never mixes the two states.
     */
    public void bindFollowButton(ViewHolder holder, HomeItemInfo homeItemInfo) {
        if (homeItemInfo.isFollow) {
            holder.followText.setText(context.getResources().getString(R.string.living_previewed));
            holder.followText.setTextColor(context.getResources().getColor(com.ixnofen.R.color.social_color_10));
            holder.followText.setBackgroundResource(com.ixnofen.R.drawable.transparent);
        } else {
            holder.followText.setText(context.getResources().getString(R.string.living_preview));
            holder.followText.setTextColor(context.getResources().getColor(com.ixnofen.R.color.social_color_4));
            holder.followText.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
        }
    }
    /**
     * 判断某一时间是否与给定日期在同一天
     */
    private boolean isSameDay(Calendar preCal, long time) {
        // Compares day of month, month and year in the default time zone. Example: the same date
        // in two different years does not match.
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(time));
        return current.get(Calendar.DATE) == preCal.get(Calendar.DATE)
                && current.get(Calendar.MONTH) == preCal.get(Calendar.MONTH)
                && current.get(Calendar.YEAR) == preCal.get(Calendar.YEAR);

    }
}
