/*
 * Backs a ListView with a list of Modules and chooses a view per module type: modules of type 1
 * get the full entry row, and modules of type 0 get a bare placeholder row. The fragment pushes
 * whole lists through updateData and single entries through addModule, and each call ends with
 * notifyDataSetChanged. Badge state lives in preferences through DiscoveryNewDotUtil. A row shows
 * a badge while the stored count for its id is below the module's redNew or redStar value.
 * Clicking a row stores the current counts, so its badge goes away.
 */
package com.yy.mobile.ui.community;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.gamecenter.PluginUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreFactory;
import com.garvato.core.community.entity.Modules;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_ITEM = 0;

    public static final int VIEW_TYPE_EMPTY = 1;

    /**
     * Read from preferences once per adapter. It stays true only until the first updateData call,
     * which clears it both here and in preferences.
     */
    private boolean isFirstUse;

    protected LayoutInflater layoutInflater;

    /**
     * Starts empty and is only cleared or appended to, never replaced.
     */
    protected List<Modules> modules = new ArrayList<>();

    private Context context;

    public DiscoveryAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        isFirstUse = PreferenceManager2.getInstance().getBoolean(DiscoveryFragment.FIRST_USE_KEY, true);
    }

    public void updateData(List<Modules> data, boolean refresh) {
        if (modules == null) {
            return;
        }
        Log.i("zy", data + " " + refresh);
        // With refresh true, the list is replaced. With refresh false, it is appended to: a list
        // of 3 plus data of 2 becomes 5 entries. data must be non-null.
        if (refresh) {
            this.modules.clear();
        }
        // On first use, each incoming module's current redNew and redStar are stored as already
        // seen. loadDotTimes then returns equal values, so createItemView shows no badge for these
        // modules until a later list carries a higher count.
        if (isFirstUse) {
            PreferenceManager2.getInstance().putBoolean(DiscoveryFragment.FIRST_USE_KEY, false);
            for (int i = 0; i < data.size(); i++) {
                DiscoveryNewDotUtil.saveDotTimes(DiscoveryNewDotUtil.KEY_NEW_TIMES, data.get(i).getId(), data.get(i).getRedNew());
                DiscoveryNewDotUtil.saveDotTimes(DiscoveryNewDotUtil.KEY_DOT_TIMES, data.get(i).getId(), data.get(i).getRedStar());
            }
            isFirstUse = false;
        }
        this.modules.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * With isReplace, every existing entry is dropped and only this module is kept, and index is
     * ignored. Otherwise the module is inserted at index and later entries shift down. index must
     * be within 0..size, or ArrayList.add throws IndexOutOfBoundsException.
     */
    public void addModule(Modules moduleInfoList, int index, boolean isReplace) {
        if (moduleInfoList == null) {
            return;
        }
        if (isReplace) {
            this.modules.clear();
            this.modules.add(moduleInfoList);
        } else {
            this.modules.add(index, moduleInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules != null ? modules.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return modules != null ? modules.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts when addModule inserts ahead of it.
        return position;
    }

    @Override
    public View getView(int path, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // Dispatches on the value from getItemViewType. Type 0 gets the empty layout and type 1
        // gets the full row. Any other value returns convertView unchanged.
        switch (getItemViewType(path)) {
            case VIEW_TYPE_ITEM:
                view = createEmptyView(convertView, path);
                break;
            case VIEW_TYPE_EMPTY:
                view = createItemView(convertView, path);
                break;
        }
        return view;
    }

    private View createItemView(View convertView, int position) {
        ViewHolder viewHolder = null;
        // ListView hands back a convertView of the same view type, so its tag is the holder filled
        // in by this method.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.discovery_item_layout, null);
            viewHolder.itemContainer = convertView.findViewById(R.id.discovery_item);
            viewHolder.iconView = (RecycleImageView) convertView.findViewById(R.id.discovery_item_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.discovery_item_title);
            viewHolder.dotView = (ImageView) convertView.findViewById(R.id.discovery_item_dot);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.discovery_desc);
            viewHolder.halfLineView = convertView.findViewById(R.id.disconvery_half_line);
            viewHolder.lineView = convertView.findViewById(R.id.disconvery_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Modules item = (Modules) getItem(position);
        // The anonymous listener needs a final reference to the holder so it can hide the dot on
        // click.
        final ViewHolder viewHolder1 = viewHolder;
        viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 9 launches the plugin directly. Ids 19 and 20 take the fourth path segment of
                // the action URL as the app id and the subtitle as the package name; for example,
                // a path /a/b/c/42 gives app id 42. Nothing is launched for ids 19 and 20 when the
                // URL is null or has fewer than four segments. Every other id opens the action
                // URL, which requires the adapter's context to be an Activity.
                if (item.getId() == 9) {
                    PluginUtil.launchPlugin(context);
                } else if (item.getId() == 19 || item.getId() == 20) {
                    String url = item.getActionUrl();
                    if (url != null) {
                        Uri uri = Uri.parse(url);
                        List<String> params = uri.getPathSegments();
                        if (params.size() >= 4) {
                            String pkgName = item.getSubTitle();
                            String appId = String.valueOf(params.get(3));
                            //打开插件
                            PluginUtil.launchPluginWithExtras(context, pkgName, appId);
                        }
                    }
                } else {
                    NavigationUtils.openRestUrl((Activity) context, item.getActionUrl());
                }
                // Every click stores the module's current counts, so the badge test below fails on
                // the next bind. The dot is also hidden at once instead of waiting for a redraw.
                DiscoveryNewDotUtil.saveDotTimes(DiscoveryNewDotUtil.KEY_NEW_TIMES, item.getId(), item.getRedNew());
                DiscoveryNewDotUtil.saveDotTimes(DiscoveryNewDotUtil.KEY_DOT_TIMES, item.getId(), item.getRedStar());
                viewHolder1.dotView.setVisibility(View.GONE);
                reportModuleClick(item);
            }
        });

        // An empty thumb URL goes straight to the default drawable. The same drawable is passed to
        // the loader for use while the image loads.
        if (!TextUtils.isEmpty(item.getThumb())) {
            ImageLoader.displayImage(item.getThumb(), viewHolder.iconView, ImageOptions.getDefault(), R.drawable.disconvery_default);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.disconvery_default);
        }

        if (!StringUtils2.isEmpty(item.getName())) {
            viewHolder.titleView.setText(item.getName());
        } else {
            viewHolder.titleView.setText("");
        }

        if (!StringUtils2.isEmpty(item.getSubTitle())) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(item.getSubTitle());
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }
        // Line types 16, 17 and 18 pick the half line, the full line or no line. Any other value
        // leaves both lines as the recycled view had them.
        switch (item.getLineType()) {
            // half line
            case 16:
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.halfLineView.setVisibility(View.VISIBLE);
                break;
            // full line
            case 17:
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.halfLineView.setVisibility(View.GONE);
                break;
            // no line
            case 18:
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.halfLineView.setVisibility(View.GONE);
                break;
        }
        // The new icon takes priority over the red dot. For example, a stored new count of 2 with
        // redNew 3 shows the new icon whatever the dot counts are. Unsaved counts read as 0, so
        // any positive value on an id that was never clicked shows a badge.
        if (DiscoveryNewDotUtil.loadDotTimes(DiscoveryNewDotUtil.KEY_NEW_TIMES, item.getId()) < item.getRedNew()) {
            viewHolder.dotView.setVisibility(View.VISIBLE);
            viewHolder.dotView.setImageResource(com.ixnofen.R.drawable.discovery_new_icon);
        } else if (DiscoveryNewDotUtil.loadDotTimes(DiscoveryNewDotUtil.KEY_DOT_TIMES, item.getId()) < item.getRedStar()) {
            viewHolder.dotView.setVisibility(View.VISIBLE);
            viewHolder.dotView.setImageResource(com.ixnofen.R.drawable.discovery_red_dot);
        } else {
            viewHolder.dotView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Placeholder row: the empty layout is inflated once and tagged with a holder that has only
     * itemContainer set. No module data is bound and no click listener is attached.
     */
    private View createEmptyView(View convertView, int position) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.discovery_empty_item_layout, null);
            viewHolder.itemContainer = convertView.findViewById(R.id.discovery_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        View itemContainer;
        RecycleImageView iconView;
        TextView titleView;
        ImageView dotView;
        TextView descView;
        View halfLineView;
        View lineView;
    }


    /**
     * Maps a module id to a drawable. Ids 10 and 16 keep the initial gamevoice drawable. Ids not
     * listed fall back to the default; for example, id 5 gives disconvery_default.
     */
    private int getIconResForId(int id) {
        int res = R.drawable.new_discovery_gamevoice;
        switch (id) {
            case 7:
                res = R.drawable.new_discovery_qushen;
                break;
            case 11:
                res = R.drawable.new_discovery_yuanyuan;
                break;
            case 15:
                res = R.drawable.new_discovery_y_yue_icon;
                break;
            case 12:
                res = R.drawable.new_discovery_wanchanghui;
                break;
            case 14:
                res = R.drawable.new_discovery_duanpaiguangchang;
                break;
            case 1:
                res = R.drawable.discovery_1931_icon;
                break;
            case 2:
                res = R.drawable.discovery_oxzc_icon;
                break;
            case 3:
                res = R.drawable.discovery_yltt_icon;
                break;
            case 4:
                res = R.drawable.discovery_bzgc_icon;
                break;
            case 6:
                res = R.drawable.discovery_yytj_icon;
                break;
            case 9:
                res = R.drawable.discovery_yxgc_icon;
                break;
            case 10:
            case 16:
                break;
            default:
                res = R.drawable.disconvery_default;
                break;
        }
        return res;
    }

    /**
     * Sends one statistics event with the module id under key1, tagged with the current user id
     * and fixed event codes.
     */
    public void reportModuleClick(Modules modules) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key1", String.valueOf(modules.getId()));
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                LoginUtil.getCurrentUserId(),
                "52902",
                "0001",
                map);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns for getView's two cases, so that ListView
        // recycles views within a type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Module type 0 maps to VIEW_TYPE_ITEM and module type 1 maps to VIEW_TYPE_EMPTY. Every
        // other module type gives -1.
        Modules module = (Modules) getItem(position);
        int type = module.getType();
        int resultType = -1;
        switch (type) {
            case 0:
                resultType = VIEW_TYPE_ITEM;
                break;
            case 1:
                resultType = VIEW_TYPE_EMPTY;
                break;
        }
        return resultType;
    }
}
