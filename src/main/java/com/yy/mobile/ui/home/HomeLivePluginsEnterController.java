/*
 * Splices configured entry items into a tab's list of LineData modules before handing the list to
 * LivingHomeAdapter. Entries can be banners, topic items, tags, or a new column LineData. After
 * isTabToInsert confirms the entry belongs to the current tab, each not-yet-inserted entry finds
 * the module whose id equals its moduleId. A built item is then inserted at a position derived
 * from the entry's sort value, and every inserted object is recorded in a cache keyed by the entry
 * id. On later refreshes, removeCommonItems uses that cache to strip earlier insertions from the
 * incoming lists, so items are not duplicated. The finished list goes to notifyAdapter, which
 * delivers it on the main thread.
 */
package com.yy.mobile.ui.home;

import android.os.Looper;
import android.text.TextUtils;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.livedata.BannerItemInfo;
import com.garvato.core.live.livedata.ColumnInfo;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.HomeTagInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.plugincenter.HomeEnterInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页插入模块及各种tab下各种模块的插入处理
 */
public class HomeLivePluginsEnterController {

    public static final String TAG = "HomeLivePluginsEnterController";

    /**
     * Running count of live modules across pages. It is reset on the first page and grows by
     * pendingLiveCount when each insertion pass completes, so column placement continues across
     * paging.
     */
    private int allLiveCount = 0;
    /**
     * Largest liveCount seen in the current pass. It is zeroed at the start of each pass and added
     * to allLiveCount in onComplete.
     */
    private int pendingLiveCount = 0;
    
    //保存各个tab中已插入的item，用于刷新去重
    private Map<String, List<Object>> tabItemCache;

    /**
     * On the main thread with a non-null adapter, the data is set directly. Otherwise the call is
     * posted through an Observable observed on the main thread. A null adapter is dropped by the
     * filter, so on the main thread a null adapter also ends up doing nothing.
     */
    private void notifyAdapter(final LivingHomeAdapter adapter, final List<LineData> lineDataList, final boolean isFirstPage) {
        if (Looper.myLooper() == Looper.getMainLooper() && adapter != null) {
            adapter.setData(lineDataList, isFirstPage);
        } else {
            Observable.just(isFirstPage).filter(new Predicate<Boolean>() {
                @Override
                public boolean test(@NonNull Boolean aBoolean) throws Exception {
                    return adapter != null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    adapter.setData(lineDataList, isFirstPage);
                }
            });
        }
    }

    /**
     * Any exception thrown while inserting is logged and not rethrown, so the caller gets no error
     * signal.
     */
    public void insertPluginsEnter(final LivingHomeAdapter adapter, final List<LineData> lineDataList, HomeEnterInfo homeEnterInfo, boolean isFirstPage, LiveNavInfo mLiveNavInfo, SubLiveNavItem mSubLiveNavItem) {
        try {
            insertEnterItems(adapter, lineDataList, homeEnterInfo, isFirstPage, mLiveNavInfo, mSubLiveNavItem);
        } catch (Exception e) {
            Logger2.warn(TAG, " insert plugins enter to home failed。 " + e);
        }
    }

    private void insertEnterItems(final LivingHomeAdapter adapter, final List<LineData> lineDataList, HomeEnterInfo homeEnterInfo, final boolean isFirstPage, LiveNavInfo mLiveNavInfo, SubLiveNavItem mSubLiveNavItem) {
        // If the entry does not belong to the shown tab or there is no list, the data passes to
        // the adapter unchanged.
        if (!isTabToInsert(homeEnterInfo, mLiveNavInfo, mSubLiveNavItem) || lineDataList == null) {
            notifyAdapter(adapter, lineDataList, isFirstPage);
            return;
        }
        // An entry with no items clears out whatever this entry inserted earlier, by way of its
        // cache.
        if (homeEnterInfo.itemInfos == null || homeEnterInfo.itemInfos.isEmpty()) {
            refreshFromCache(adapter, lineDataList, homeEnterInfo, isFirstPage);
            return;
        }

        // A first page starts paging over. The running live count restarts at zero alongside the
        // entry's resetInsertFlags call.
        if (isFirstPage) {
            homeEnterInfo.resetInsertFlags();
            allLiveCount = 0;
        }
        pendingLiveCount = 0;

        if (tabItemCache == null) {
            tabItemCache = new HashMap<>();
        }
        final List<Object> cacheList;
        // The cache list is created lazily per entry id. The observer below adds to this same list
        // instance.
        if (tabItemCache.containsKey(homeEnterInfo.id)) {
            cacheList = tabItemCache.get(homeEnterInfo.id);
        } else {
            cacheList = new ArrayList<>();
            tabItemCache.put(homeEnterInfo.id, cacheList);
        }
        // Removes earlier top-level insertions, such as column LineData, before entries are placed
        // again.
        removeCommonItems(cacheList, lineDataList);
        // fromIterable with no scheduler runs on the calling thread. The items and onComplete
        // therefore all happen before insertEnterItems returns. Entries already marked hadInsert
        // are skipped.
        Observable.fromIterable(homeEnterInfo.itemInfos).filter(new Predicate<HomeEnterInfo.HomeEnterItemInfo>() {
            @Override
            public boolean test(@NonNull HomeEnterInfo.HomeEnterItemInfo enterItemInfo) throws Exception {
                return !enterItemInfo.hadInsert;
            }
        }).subscribe(new Observer<HomeEnterInfo.HomeEnterItemInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HomeEnterInfo.HomeEnterItemInfo homeEnterItemInfo) {
                insertItem(homeEnterItemInfo);
            }

            void insertItem(HomeEnterInfo.HomeEnterItemInfo homeEnterItemInfo) {
                boolean modifyList = false;
                // sort is one-based. sort 3 targets index 2, and sort 0 or below goes to index 0.
                int index = homeEnterItemInfo.sort - 1;
                if (index < 0) {
                    index = 0;
                }
                final int type = homeEnterItemInfo.type;
                final int playNo = homeEnterItemInfo.moduleId;
                LineData column = null;
                int liveCount = 0;
                int columnIndex = -1;
                // Only modules whose id equals the entry's moduleId are considered. A module whose
                // code does not match the entry's type leaves modifyList false, and the scan
                // continues.
                for (int i = 0; i < lineDataList.size(); ++i) {
                    LineData lineData = lineDataList.get(i);
                    if (playNo != lineData.id) {
                        continue;
                    }
                    switch (lineData.moduleType) {
                        case 1006:
                            if (type != lineData.moduleType) {
                                break;
                            }
                            final ArrayList<BannerItemInfo> bannerItemInfos = (ArrayList<BannerItemInfo>) lineData.data;
                            removeCommonItems(cacheList, bannerItemInfos);
                            // The index is clamped to the list size. Index 7 with 4 banners
                            // appends at position 4.
                            if (index > bannerItemInfos.size()) {
                                index = bannerItemInfos.size();
                            }
                            BannerItemInfo b = new BannerItemInfo();
                            b.pic = homeEnterItemInfo.thumb;
                            b.thumb = homeEnterItemInfo.thumb;
                            b.url = homeEnterItemInfo.url;
                            b.title = homeEnterItemInfo.name;
                            b.tag = 0;
                            bannerItemInfos.add(index, b);
                            // The inserted object is recorded so the next refresh can find and
                            // remove it before inserting again.
                            cacheList.add(b);
                            modifyList = true;
                            Logger2.info(TAG, "insert Live_MODULE_BANNER_CODE insertIndex = " + index);
                            break;
                        case 1005:
                        case 1007:
                        case 1008:
                        case 1116:
                            // Each matching module of these codes adds 2 to liveCount. With
                            // allLiveCount 0 and index 3, the first matching module gives 2, which
                            // is not above 3. The second gives 4, which is above 3, so the column
                            // is placed before that second module. subType must also be 9.
                            liveCount += 2;
                            if (!Logger2.isLogLevelAboveVerbose()) {
                                Logger2.verbose(TAG, " liveCount = " + liveCount + " , mAllLiveCount = " + allLiveCount + " , index = " + index + " , type = " + type
                                        + " , subType = " + homeEnterItemInfo.subType + " , moduleType = " + lineData.moduleType);
                            }
                            if (allLiveCount + liveCount > index && type == lineData.moduleType && homeEnterItemInfo.subType == 9) {
                                // The new LineData uses the entry's moduleId as its id, code 1004,
                                // and one more than that code's position in
                                // DataParser.SUPPORTED_TYPES.
                                column = new LineData(homeEnterItemInfo.moduleId, 1004, 
                                        DataParser.SUPPORTED_TYPES.indexOf(1004) + 1);
                                column.data = new ColumnInfo(homeEnterItemInfo.moduleId, homeEnterItemInfo.thumb,
                                        homeEnterItemInfo.url, type, 0, index,
                                        -1, 0);
                                columnIndex = i;
                                modifyList = true;
                                Logger2.info(TAG, "insert LIVING_TYPE_COLUMN_MODULE insertIndex = " + (allLiveCount + liveCount - 1));
                            }
                            break;
                        case 1003:
                            if (type != lineData.moduleType) {
                                break;
                            }
                            final ArrayList<HomeItemInfo> homeItemInfos = (ArrayList<HomeItemInfo>) lineData.data;
                            removeCommonItems(cacheList, homeItemInfos);
                            if (index > homeItemInfos.size()) {
                                index = homeItemInfos.size();
                            }
                            HomeItemInfo hom = new HomeItemInfo();
                            hom.name = homeEnterItemInfo.name;
                            hom.pic = homeEnterItemInfo.thumb;
                            hom.url = homeEnterItemInfo.url;
                            hom.id = homeEnterItemInfo.moduleId;
                            homeItemInfos.add(index, hom);
                            cacheList.add(hom);
                            modifyList = true;
                            Logger2.info(TAG, "insert Live_MODULE_TOPICS_CODE insertIndex = " + index);
                            break;
                        case 1011:
                            if (type != lineData.moduleType) {
                                break;
                            }
                            final List<HomeTagInfo> tagInfos = (List<HomeTagInfo>) lineData.data;
                            removeCommonItems(cacheList, tagInfos);
                            if (index > tagInfos.size()) {
                                index = tagInfos.size();
                            }
                            HomeTagInfo h = new HomeTagInfo(homeEnterItemInfo.moduleId, homeEnterItemInfo.url, 0, 0, homeEnterItemInfo.name, type);
                            tagInfos.add(index, h);
                            cacheList.add(h);
                            modifyList = true;
                            Logger2.info(TAG, "insert Live_MODULE_TAG_CODE insertIndex = " + index);
                            break;
                    }
                    // hadInsert ends true only for the module that received the item, which keeps
                    // the entry from being inserted again on later pages.
                    homeEnterItemInfo.hadInsert = modifyList;
                    pendingLiveCount = (pendingLiveCount < liveCount) ? liveCount : pendingLiveCount;
                    if (modifyList) {
                        // The column goes at columnIndex, in front of the module where the count
                        // passed the index, and pushes that module down. The break stops the scan
                        // after the first successful insertion.
                        if (column != null && columnIndex >= 0 && columnIndex <= lineDataList.size()) {
                            lineDataList.add(columnIndex, column);
                            cacheList.add(column);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Even after an error, the possibly partly changed list is still delivered to the
                // adapter.
                notifyAdapter(adapter, lineDataList, isFirstPage);
            }

            @Override
            public void onComplete() {
                // The pass's largest live count is added to the running count only here, after
                // every entry has been processed.
                allLiveCount = allLiveCount + pendingLiveCount;
                notifyAdapter(adapter, lineDataList, isFirstPage);
            }
        });
    }


    /**
     * The public overload always delivers as a first page.
     */
    public void refreshFromCache(final LivingHomeAdapter adapter, List<LineData> lineDataList, HomeEnterInfo homeEnterInfo) {
        refreshFromCache(adapter, lineDataList, homeEnterInfo, true);
    }

    private void refreshFromCache(final LivingHomeAdapter adapter, List<LineData> lineDataList, HomeEnterInfo homeEnterInfo, boolean isFirstPage) {
        List<Object> cacheList = null;
        if (tabItemCache != null && tabItemCache.containsKey(homeEnterInfo.id)) {
            cacheList = tabItemCache.get(homeEnterInfo.id);
        }
        // With no cache for this entry id, there is nothing to strip, and the list passes through
        // unchanged.
        if (lineDataList == null || cacheList == null) {
            notifyAdapter(adapter, lineDataList, isFirstPage);
            return;
        }

        // Strips cached objects from the top level first, then from inside each module's own list.
        removeCommonItems(cacheList, lineDataList);

        for (int i = 0; i < lineDataList.size(); ++i) {
            LineData lineData = lineDataList.get(i);
            switch (lineData.moduleType) {
                case 1003:
                    final ArrayList<HomeItemInfo> homeItemInfos = (ArrayList<HomeItemInfo>) lineData.data;
                    removeCommonItems(cacheList, homeItemInfos);
                    break;

                case 1011:
                    final List<HomeTagInfo> tagInfos = (List<HomeTagInfo>) lineData.data;
                    removeCommonItems(cacheList, tagInfos);
                    // falls through
                case 1006:
                    final ArrayList<BannerItemInfo> bannerItemInfos = (ArrayList<BannerItemInfo>) lineData.data;
                    removeCommonItems(cacheList, bannerItemInfos);
                    break;
            }
        }
        // Once the old insertions are stripped, the cache is emptied, so the next insertion pass
        // records from scratch.
        cacheList.clear();
        notifyAdapter(adapter, lineDataList, isFirstPage);
    }

    /**
     * The entry's navBiz must be non-empty and equal the main nav item's biz. If subNavBiz is set,
     * a sub nav item with an equal biz is required. An empty subNavBiz matches any sub tab,
     * including none.
     */
    public boolean isTabToInsert(HomeEnterInfo homeEnterInfo, LiveNavInfo mLiveNavInfo, SubLiveNavItem mSubLiveNavItem) {
        if (homeEnterInfo == null || mLiveNavInfo == null || TextUtils.isEmpty(homeEnterInfo.navBiz) || !homeEnterInfo.navBiz.equals(mLiveNavInfo.biz)
                || (!TextUtils.isEmpty(homeEnterInfo.subNavBiz) && (mSubLiveNavItem == null || !homeEnterInfo.subNavBiz.equals(mSubLiveNavItem.biz)))) {
            return false;
        }
        Logger2.info(TAG, " isTabToInsert navInfo = " + mLiveNavInfo + " , subNavInfo = " + mSubLiveNavItem + " , " + homeEnterInfo.navBiz + " , true");
        return true;
    }

    /**
     * For each cached object, one equal element is removed from src. Objects that were found are
     * then removed from dest. For example, dest [A,B] with src [B,C] leaves src [C] and dest [A].
     * Cached objects not found in this src stay cached for later lists.
     */
    private void removeCommonItems(List<Object> dest, List<? extends Object> src) {
        if (dest == null || src == null) {
            return;
        }
        List<Object> commonItems = new ArrayList<>();
        for (Object o : dest) {
            if (src.contains(o)) {
                commonItems.add(o);
            }
            src.remove(o);
        }
        for (Object o : commonItems) {
            dest.remove(o);
        }
    }

    /**
     * Empties the entry's cache list but keeps its key, so the same list instance is reused on the
     * next insertion.
     */
    public void clearCache(HomeEnterInfo homeEnterInfo) {
        if (tabItemCache != null && homeEnterInfo != null && tabItemCache.containsKey(homeEnterInfo.id)) {
            List<Object> cacheList = tabItemCache.get(homeEnterInfo.id);
            if (cacheList != null) {
                cacheList.clear();
            }
        }
    }
    
    /**
     * Drops every tab's cache. The map is recreated on the next insertion.
     */
    public void resetCache() {
        tabItemCache = null;
    }
}
