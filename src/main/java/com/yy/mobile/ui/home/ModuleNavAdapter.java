/*
 * Shows a module's navigation entries as icon-and-name cells and reacts to taps. The constructor
 * builds displayedNavs from the full list and always leaves out its first entry. With more than
 * nine entries it shows entries 1 to 7 followed by a synthetic "更多" (more) cell. Tapping that cell
 * asks the parent fragment to show every nav; any other tap stores the entry's index and reports a
 * click statistic.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.List;

public class ModuleNavAdapter extends RecyclerView.Adapter<ModuleNavAdapter.ViewHolder> {

    int moduleType;
    Context context;
    List<LiveNavInfo> navs;
    List<LiveNavInfo> displayedNavs;
    private BaseLivingContentFragment parentFragment;

    public ModuleNavAdapter(Context context, List<LiveNavInfo> navs, int moduleId) {
        this.context = context;
        this.navs = navs;
        this.moduleType = moduleId;
        initDisplayedNavs();
    }

    public void setParentFragment(BaseLivingContentFragment fragment) {
        parentFragment = fragment;
    }

    private void initDisplayedNavs() {
        displayedNavs = new ArrayList<>();
        // Example: 12 entries give seven real cells (indices 1 to 7) plus the more cell, eight in
        // all; 5 entries give indices 1 to 4; a single entry gives no cells.
        int size = navs.size();
        if (size > 9) {
            // copy so that appending the "more" entry leaves the source list untouched
            displayedNavs = new ArrayList<>(navs.subList(1, 8));
            LiveNavInfo more = new LiveNavInfo();
            more.setName("更多");
            more.setIcon(10001);
            displayedNavs.add(more);
        } else if (size > 0) {
            // subList returns a view over navs, not a copy.
            displayedNavs = navs.subList(1, size);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_nav, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemViewHolder(ViewHolder vh, final int position) {
        final LiveNavInfo nav = displayedNavs.get(position);
        // Adding one maps the cell back to its index in navs, since entry 0 is never displayed.
        final int displayPosition = position + 1;
        vh.navText.setText(nav.name);
        ImageLoader.loadImage(nav.pic, vh.navIcon, ImageOptions.defaultOptions(), R.drawable.icon_living_nav_others);
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than nine navs, display position 8 is the appended more cell.
                if (displayPosition == 8 && navs.size() > 9) {
                    if (parentFragment != null) {
                        parentFragment.showMoreNavs();
                    }
                } else {
                    // displayPosition, which is the index in navs, is stored as the last selected
                    // index. The click is reported with a sub-nav item whose biz is "idx".
                    CoreFactory.getCore(ILiveCore.class).setLastSelectedIndex(displayPosition);
                    SubLiveNavItem subLiveNavItem=new SubLiveNavItem();
                    subLiveNavItem.biz="idx";
                    LivingStatisticUtils.reportNavItemClick(nav,subLiveNavItem,1111,moduleType,String.valueOf(nav.id),displayPosition,0L,0L,"","");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedNavs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView navText;
        public RecycleImageView navIcon;

        public ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.ll_item_nav_container);
            navText = (TextView) v.findViewById(R.id.nav_text);
            navIcon = (RecycleImageView) v.findViewById(R.id.nav_icon);
        }
    }
}
