/*
 * Backs a profile grid of works (small videos, replays and a local sketch) with a list held by the
 * adapter. setData, appendData, addSketchData, updateSketch and clearData change that list, and
 * each change that alters it calls notifyDataSetChanged. getView then binds one recycled row per
 * item through the holder that createItemView attaches. For a sketch, findCoverPath and
 * listFilePaths choose a cover image from the sketch's local directory.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.utils.FontUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.Sketch.ISimpleSketchCore;
import com.garvato.core.Sketch.SimpleSketchInfo;
import com.garvato.core.Sketch.WorksInfo;
import com.garvato.core.profile.RePlayWorksInfo;
import com.garvato.core.profile.SmallVideoWorksInfo;
import com.ixnofen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnchorWorksAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The same live list is returned by getItems and getWorks, so a caller that edits it changes
     * the rows without a notifyDataSetChanged call.
     */
    private List<WorksInfo> items = new ArrayList();

    /**
     * Created once per inflated row in createItemView and kept as the view's tag, so getView can
     * reuse the row's child views without new lookups.
     */
    private class VideoViewHolder {
        DynamicHeightImageView coverImage;
        TextView playCountView;
        View translucentCover;

        private VideoViewHolder() {
        }
    }

    public AnchorWorksAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces all contents. When j equals the logged-in user's id, the sketch from the sketch
     * core is put in front. For example, with two videos and the owner's own id, the list holds
     * the sketch, then the two videos. A null sketch or another user's id leaves just the given
     * list.
     */
    public synchronized void setData(List<WorksInfo> list, long j) {
        Logger2.info("AnchorWorksAdapter", "setData ", new Object[0]);
        this.items.clear();
        if (!StringUtils2.isEmpty(list)) {
            this.items.addAll(list);
        }
        if (j == LoginUtil.getCurrentUserId()) {
            SimpleSketchInfo sketch = ICoreManagerBase.getCore(ISimpleSketchCore.class).getSketch();
            if (sketch != null) {
                this.items.add(0, sketch);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end with no sketch handling; a null or empty list changes nothing and sends no
     * notification.
     */
    public void appendData(List<WorksInfo> list) {
        if (!StringUtils2.isEmpty(list)) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps at most one sketch at index 0. With an empty list, a non-null sketch becomes the only
     * item. If the front item is already a sketch, a null argument removes it, and an unequal one
     * replaces it. Otherwise a non-null sketch is inserted in front. Cases with no change skip
     * updateSketch.
     */
    public synchronized void addSketchData(SimpleSketchInfo simpleSketchInfo) {
        Logger2.info("AnchorWorksAdapter", "addSketchData mSimpleSketchInfo", new Object[0]);
        if (this.items == null || this.items.size() <= 0) {
            List<WorksInfo> arrayList = new ArrayList();
            if (simpleSketchInfo != null) {
                arrayList.add(0, simpleSketchInfo);
                updateSketch(arrayList);
            }
        } else {
            List<WorksInfo> arrayList2 = new ArrayList();
            arrayList2.addAll(this.items);
            // A worksType of "3" marks the front item as the sketch, and the cast to
            // SimpleSketchInfo below depends on that.
            if (arrayList2.get(0).worksType.equals("3")) {
                if (simpleSketchInfo == null) {
                    arrayList2.remove(0);
                    updateSketch(arrayList2);
                } else if (!((SimpleSketchInfo) arrayList2.get(0)).equal(simpleSketchInfo)) {
                    arrayList2.remove(0);
                    arrayList2.add(0, simpleSketchInfo);
                    updateSketch(arrayList2);
                }
            } else if (simpleSketchInfo != null) {
                arrayList2.add(0, simpleSketchInfo);
                updateSketch(arrayList2);
            }
        }
    }

    /**
     * Rebuilds the list from the given copy; clearData notifies once, and the refill notifies
     * again.
     */
    public void updateSketch(List<WorksInfo> list) {
        Logger2.info("AnchorWorksAdapter", "updateSketch", new Object[0]);
        clearData();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        Logger2.info("AnchorWorksAdapter", "clearData", new Object[0]);
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds a new Typeface from the asset on each call, which happens once per inflated row.
     */
    private void applyFont(TextView textView) {
        FontUtils.setTypeface(textView, Typeface.createFromAsset(this.activity.getAssets(), "fonts/DINMittelschrift_Alternate.otf"));
    }

    public List<WorksInfo> getItems() {
        return this.items;
    }

    public List<WorksInfo> getWorks() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Returns null rather than a row when the list is empty.
        if (this.items.size() <= 0) {
            return null;
        }
        WorksInfo worksInfo = this.items.get(i);
        if (view == null) {
            view = createItemView();
        }
        VideoViewHolder videoViewHolder = (VideoViewHolder) view.getTag();
        // Rows are recycled, so the overlay shown for a sketch is hidden again before any binding.
        videoViewHolder.translucentCover.setVisibility(View.GONE);
        // RePlayWorksInfo rows skip all binding below; only the overlay reset and the height ratio
        // apply to them.
        if (!(worksInfo instanceof RePlayWorksInfo)) {
            if (worksInfo instanceof SmallVideoWorksInfo) {
                SmallVideoWorksInfo smallVideoWorksInfo = (SmallVideoWorksInfo) worksInfo;
                ImageLoader.display(videoViewHolder.coverImage, smallVideoWorksInfo.snapshotUrl, R.drawable.shenqu_stagger_gray_bg);
                videoViewHolder.playCountView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(com.yy.mobile.plugin.main.R.drawable.person_page_playnum_icon), null, null, null);
                videoViewHolder.playCountView.setText(smallVideoWorksInfo.watchCount);
            } else if (worksInfo instanceof SimpleSketchInfo) {
                SimpleSketchInfo simpleSketchInfo = (SimpleSketchInfo) worksInfo;
                // The sketch row is bound only for the logged-in user. mUid must parse as a long,
                // or Long.valueOf throws.
                if (Long.valueOf(simpleSketchInfo.mUid).longValue() == LoginUtil.getCurrentUserId()) {
                    ImageLoader.instance.load(videoViewHolder.coverImage, findCoverPath(simpleSketchInfo.mCoverPath), R.drawable.shenqu_stagger_gray_bg).setCrop(true).setCircle(true).start();
                    videoViewHolder.playCountView.setText("\u8349\u7a3f\u7bb1");
                    videoViewHolder.playCountView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(com.yy.mobile.plugin.main.R.drawable.m_ico_draft), null, null, null);
                    videoViewHolder.translucentCover.setVisibility(View.VISIBLE);
                }
            }
        }
        // Applied to every row whatever its type.
        videoViewHolder.coverImage.setHeightRatio(1.778d);
        return view;
    }

    private View createItemView() {
        View inflate = View.inflate(this.activity, com.yy.mobile.plugin.main.R.layout.anchor_works_item_view, null);
        VideoViewHolder videoViewHolder = new VideoViewHolder();
        videoViewHolder.coverImage = (DynamicHeightImageView) inflate.findViewById(com.yy.mobile.plugin.main.R.id.videoPic);
        videoViewHolder.playCountView = (TextView) inflate.findViewById(com.yy.mobile.plugin.main.R.id.tv_video_play_count);
        videoViewHolder.translucentCover = inflate.findViewById(com.yy.mobile.plugin.main.R.id.sketch_translucent_cover);
        applyFont(videoViewHolder.playCountView);
        inflate.setTag(videoViewHolder);
        return inflate;
    }

    /**
     * Returns "" for a non-directory or an empty directory. In a sorted directory holding 1.jpg
     * and tiny_cover_1.jpg, the tiny_cover_ path wins. With no such name, the first sorted path is
     * used.
     */
    private String findCoverPath(String dirPath) {
        if (new File(dirPath).isDirectory()) {
            List listFilePaths = listFilePaths(dirPath, true);
            if (listFilePaths == null || listFilePaths.size() <= 0) {
                return "";
            }
            for (int i = 0; i < listFilePaths.size(); i++) {
                String path = (String) listFilePaths.get(i);
                if (!StringUtils.isEmpty(path) && path.contains("tiny_cover_")) {
                    return path;
                }
            }
            return (String) listFilePaths.get(0);
        }
        return "";
    }

    /**
     * Lists the absolute paths of the entries directly inside str, or an empty list if str is not
     * a readable directory. When z is true, it tries to sort them by their numeric file name.
     */
    public static List<String> listFilePaths(String str, boolean z) {
        List<String> arrayList = new ArrayList();
        try {
            File file = new File(str);
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (!(listFiles == null || listFiles.length <= 0)) {
                    for (File absolutePath : listFiles) {
                        arrayList.add(absolutePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            // The error is logged, and the paths gathered so far are still returned.
            Log.e("CommonUtils", "Empty Catch on getFilePaths", e);
        }
        if (z) {
            try {
                // Orders paths by the integer between the last "/" and the first ".", so
                // "/d/12.jpg" follows "/d/3.jpg", unlike a plain string sort. A name without a
                // number makes parseInt throw. The empty catch then returns the list in whatever
                // order the sort left it.
                Collections.sort(arrayList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return compareByFileIndex(o1, o2);
                    }

                    public int compareByFileIndex(String s1, String s2) {
                        return Integer.parseInt(s1.substring(s1.lastIndexOf("/") + 1, s1.indexOf("."))) > Integer.parseInt(s2.substring(s2.lastIndexOf("/") + 1, s2.indexOf("."))) ? 1 : -1;
                    }
                });
            } catch (Exception e2) {
            }
        }
        return arrayList;
    }
}
