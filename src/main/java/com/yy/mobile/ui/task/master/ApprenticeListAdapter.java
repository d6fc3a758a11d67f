/*
 * Feeds the apprentice list. Each row is one StudentFullInfo, shown as a full row or a
 * not-activated row depending on its sign flag, and an extra loading row is appended while more
 * pages are expected. ApprenticeListActivity fills it by appending merged entries, setting the
 * last page size and calling updateHasMore. getItemCount and getItemViewType then agree that
 * position fullInfoList.size() is the loading row. The students list holds only the current page's
 * raw records and is used to merge their stats with user profiles.
 */
package com.yy.mobile.ui.task.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.widget.FixedCircleImageView;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.bean.ApprenticeListPage;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeListAdapter extends RecyclerView.Adapter<ApprenticeListAdapter.ViewHolder> {

    /**
     * Caches child views once per row. The contribution and check-in views are looked up only for
     * the normal row type, so they stay null for the other types.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        int viewType;

        FixedCircleImageView avatarView;
        TextView nameView;
        TextView totalContributionView;
        TextView todayContributionView;
        TextView checkInView;

        public ViewHolder(View rootView, int viewType) {
            super(rootView);
            this.rootView = rootView;
            this.viewType = viewType;
            this.avatarView = (FixedCircleImageView) this.rootView.findViewById(R.id.avatar);
            this.nameView = (TextView) this.rootView.findViewById(R.id.name);
            if (viewType == 1) {
                this.totalContributionView = (TextView) this.rootView.findViewById(R.id.total_contribution_count);
                this.todayContributionView = (TextView) this.rootView.findViewById(R.id.today_contribution_count);
                this.checkInView = (TextView) this.rootView.findViewById(R.id.continuous_check_in2);
            }
        }
    }

    /**
     * Expected page size; 0 means unknown, which disables both the loading row and updateHasMore.
     */
    private int pageSize;
    /**
     * Size of the most recently merged page, not of the whole list.
     */
    private int totalCount;
    /**
     * Raw records of the current page only, replaced wholesale by setStudents.
     */
    private List<ApprenticeListPage.Student> students = new ArrayList<>();
    /**
     * Rows accumulated across all pages; adapter positions index into this list.
     */
    private List<ApprenticeListPage.StudentFullInfo> fullInfoList = new ArrayList<>();
    /**
     * Starts true and stays so until updateHasMore runs with a nonzero pageSize.
     */
    private boolean hasMore = true;
    private final int viewTypeNormal = 1;
    private final int viewTypeNotActivated = 2;
    private final int viewTypeLoad = 3;

    public ApprenticeListAdapter() {
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void addFullInfo(ApprenticeListPage.StudentFullInfo fullInfo) {
        fullInfoList.add(fullInfo);
    }

    public ApprenticeListPage.Student getStudent(int position) {
        return students.get(position);
    }

    public void setStudents(List<ApprenticeListPage.Student> students) {
        this.students.clear();
        this.students.addAll(students);
    }

    public int getStudentCount() {
        return students.size();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void updateHasMore() {
        if (pageSize != 0) {
            // Paging continues only if at least one full page is shown and the latest page was
            // full. With pageSize 20, 40 rows and a last page of 20, this gives true; with a last
            // page of 13 (33 rows), it gives false.
            hasMore = fullInfoList.size() >= pageSize && totalCount == pageSize;
        }
    }

    public boolean getHasMore() {
        return this.hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Unknown view types fall back to the normal layout, but the holder still records the
        // given type, so bindItem binds nothing for them.
        switch (viewType) {
            case viewTypeNormal:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_apprentice, viewGroup, false);
                break;
            case viewTypeNotActivated:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_apprentice_not_activated, viewGroup, false);
                break;
            case viewTypeLoad:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_apprentice_load, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_apprentice, viewGroup, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        // Dispatch uses the type recorded at creation. The loading row needs no data and must not
        // index fullInfoList, since its position equals the list's size.
        switch (viewHolder.viewType) {
            case viewTypeNormal:
                ApprenticeListPage.StudentFullInfo fullInfo = fullInfoList.get(position);
                viewHolder.totalContributionView.setText("" + fullInfo.accCb);
                viewHolder.todayContributionView.setText("" + fullInfo.cb);
                // signin is printed over 7; a value of 3 shows as 3/7.
                viewHolder.checkInView.setText(fullInfo.signin + "/7");
                viewHolder.nameView.setText(fullInfo.nickName);
                // A non-empty reserve1 replaces the nickname as the displayed name.
                if (!StringUtils3.isEmpty(fullInfo.reserve1)) {
                    viewHolder.nameView.setText(fullInfo.reserve1);
                }
                Logger2.info("ApprenticeItemTextSet", fullInfo.nickName, new Object[0]);

                // The plain iconUrl is used only when the 100x100 url is non-null but empty and
                // iconIndex is 0. Every other case, including a null 100x100 url, passes
                // iconUrl_100_100 on.
                if (fullInfo.iconUrl_100_100 != null && fullInfo.iconUrl_100_100.equals("") && fullInfo.iconIndex == 0) {
                    FaceHelperFactory.loadFaceImage(fullInfo.iconUrl, fullInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, viewHolder.avatarView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    Logger2.info("ApprenticeItemAvatarSet", "iconUrl_" + fullInfo.iconUrl_100_100, new Object[0]);
                } else {
                    FaceHelperFactory.loadFaceImage(fullInfo.iconUrl_100_100, fullInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, viewHolder.avatarView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    Logger2.info("ApprenticeItemAvatarSet", "iconUrl_" + fullInfo.iconUrl_100_100, new Object[0]);
                }
                break;
            case viewTypeNotActivated:
                // Not-activated rows show only the name and avatar, chosen by the same rules as
                // normal rows.
                ApprenticeListPage.StudentFullInfo fullInfoNA = fullInfoList.get(position);
                viewHolder.nameView.setText(fullInfoNA.nickName);
                if (!StringUtils3.isEmpty(fullInfoNA.reserve1)) {
                    viewHolder.nameView.setText(fullInfoNA.reserve1);
                }
                Logger2.info("ApprenticeItemTextSet", fullInfoNA.nickName, new Object[0]);

                if (fullInfoNA.iconUrl_100_100 != null && fullInfoNA.iconUrl_100_100.equals("") && fullInfoNA.iconIndex == 0) {
                    FaceHelperFactory.loadFaceImage(fullInfoNA.iconUrl, fullInfoNA.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, viewHolder.avatarView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    Logger2.info("ApprenticeItemAvatarSet", "iconUrl_" + fullInfoNA.iconUrl_100_100, new Object[0]);
                } else {
                    FaceHelperFactory.loadFaceImage(fullInfoNA.iconUrl_100_100, fullInfoNA.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, viewHolder.avatarView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    Logger2.info("ApprenticeItemAvatarSet", "iconUrl_" + fullInfoNA.iconUrl_100_100, new Object[0]);
                }
                break;
            case viewTypeLoad:
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The extra last row shows the loading indicator while more pages exist
        if (position == fullInfoList.size()) {
            return viewTypeLoad;
        }
        // sign 1 marks a not-activated row; any other value renders as a normal row.
        switch (fullInfoList.get(position).sign) {
            case 1:
                return viewTypeNotActivated;
            default:
                return viewTypeNormal;
        }
    }

    @Override
    public int getItemCount() {
        // With pageSize 20: 15 rows gives 15, 20 rows with hasMore gives 21 (the extra is the
        // loading row), and 20 rows after paging has ended gives 20. A pageSize of 0 never adds
        // the loading row.
        if (pageSize == 0) {
            return fullInfoList.size();
        } else if (fullInfoList.size() < pageSize) {
            return fullInfoList.size();
        } else if (hasMore) {
            return fullInfoList.size() + 1;
        }
        return fullInfoList.size();
    }

}
