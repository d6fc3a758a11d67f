/*
 * Shows one nearby person per row: avatar, name, a live marker or a "watching" line, a
 * gender-styled age badge, a description, and a distance with active time. createViewHolder caches
 * every sub-view in ViewHolder. bindViewHolder sets them from a PeopleItemInfo and attaches a
 * click handler that opens that person's page and reports a statistic event carrying uid, position
 * and meter. Each bind sets every view on both branches, so reused rows carry no stale state.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreManager;
import com.garvato.core.social.data.PeopleItemInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * 附近直播列表的人，一排一个
 */
public class CommonPeopleModule implements IListTypeView {


    /**
     * The statProperty field is shared by every row of one module instance; each click replaces
     * it, so it only ever holds the properties of the last click.
     */
    Property statProperty;
    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_near_by_people_content, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... objeces) {
        CommonPeopleModule.ViewHolder holder = new CommonPeopleModule.ViewHolder();
        holder.container = root.findViewById(R.id.near_by_people_container);
        holder.avatar = (CircleImageView) root.findViewById(R.id.near_by_people_avatar);
        holder.nameView = (TextView) root.findViewById(R.id.near_by_people_name);
        holder.livingIcon = (RecycleImageView) root.findViewById(R.id.near_by_people_living);
        holder.ageLayout = (RelativeLayout) root.findViewById(R.id.rl_near_by_people_age);
        holder.genderIcon = (RecycleImageView) root.findViewById(R.id.near_by_people_gender_icon);
        holder.ageView = (TextView) root.findViewById(R.id.near_by_people_age);
        holder.descView = (TextView) root.findViewById(R.id.near_by_people_desc);
        holder.titleView = (TextView) root.findViewById(R.id.near_by_people_title);
        holder.distanceView = (TextView) root.findViewById(R.id.near_by_people_distance);
        holder.dotView = (TextView) root.findViewById(R.id.near_by_people_dot);
        holder.activeTimeView = (TextView) root.findViewById(R.id.near_by_people_active_time);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, IViewHolder viewHolder, ItemTypeData itemTypeData, Object... objeces) {
        if (itemTypeData == null) {
            return;
        }

        // The data must be a PeopleItemInfo and the holder must be this class's ViewHolder;
        // otherwise the cast throws before the null check.
        final PeopleItemInfo item = (PeopleItemInfo) itemTypeData.data;
        final ViewHolder holder = (CommonPeopleModule.ViewHolder) viewHolder;
        if (item == null || holder == null || context == null) {
            return;
        }

        // The handler captures this bind's item. It navigates first and then reports.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toPersonPageChecked(context, item.uid);
                // 统计
                statProperty=new Property();
                // The values are sent as strings: for example, uid 123 and pos 4 become "123" and
                // "4". meter is passed as it stands.
                statProperty.putString("key1", String.valueOf(item.uid));
                statProperty.putString("key2", String.valueOf(item.pos));
                statProperty.putString("key3", item.meter);
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52302", "0002",statProperty);
            }
        });

        // default_portrait is shown while the avatar loads or when it fails.
        ImageLoader.loadImage(item.avatar, holder.avatar, ImageOptions.defaultOptions(),
                com.ixnofen.R.drawable.default_portrait);
        holder.nameView.setText(item.name);

        // liveType 3 shows the living icon, adds 15dp of right padding to the name beside it, and
        // hides the title line.
        if (item.liveType == 3) {
            holder.nameView.setPadding(0, 0, DensityUtils.dipToPx(context, 15), 0);
            holder.livingIcon.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.nameView.setPadding(0, 0, 0, 0);
            holder.livingIcon.setVisibility(View.GONE);
            // The title line appears only for liveType 1 with a non-empty title. For example,
            // title "X" shows "正在看：X". Other values such as 0 or 2 hide it.
            if (!StringUtils2.isEmpty(item.title) && item.liveType==1) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("正在看：" + item.title);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
        }

        // Age is shown as its plain number, so 0 shows "0".
        holder.ageView.setText(String.valueOf(item.age));
        // Only sex 1 gets the male icon and background; every other value, including unknown ones,
        // gets the female style.
        if (item.sex == 1) {
            holder.genderIcon.setImageResource(R.drawable.gender_icon_male);
            holder.ageLayout.setBackgroundResource(com.ixnofen.R.drawable.person_page_bog_and_age_bg_corner);
        } else {
            holder.genderIcon.setImageResource(R.drawable.gender_icon_female);
            holder.ageLayout.setBackgroundResource(com.ixnofen.R.drawable.person_page_gril_and_age_bg_corner);
        }

        holder.descView.setText(item.desc);
        // Distance, dot and active time are shown only together. For example, distance "500m" with
        // an empty time hides all three.
        if (StringUtils2.isEmpty(item.distance) || StringUtils2.isEmpty(item.time)) {
            holder.distanceView.setVisibility(View.GONE);
            holder.dotView.setVisibility(View.GONE);
            holder.activeTimeView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(item.distance);
            holder.dotView.setVisibility(View.VISIBLE);
            holder.activeTimeView.setVisibility(View.VISIBLE);
            holder.activeTimeView.setText(item.time);
        }
    }

    public static class ViewHolder implements IViewHolder {
        View container;
        CircleImageView avatar;
        TextView nameView;
        RecycleImageView livingIcon;
        RelativeLayout ageLayout;
        RecycleImageView genderIcon;
        TextView ageView;
        TextView descView;
        TextView titleView;
        TextView distanceView;
        TextView dotView;
        TextView activeTimeView;
    }
}
