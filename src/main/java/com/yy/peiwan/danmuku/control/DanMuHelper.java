/*
 * Keeps the line views in the order they were attached and routes each comment to one of them by
 * its line number. release resets every view and forgets them all.
 */
package com.yy.peiwan.danmuku.control;

import android.content.Context;

import com.yy.peiwan.danmuku.DanMuView;
import com.yy.peiwan.danmuku.model.entity.DanmakuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands bullet comments to the lines they belong on: line n is the n-th view attached.
 */
public class DanMuHelper {

    private final Context context;
    private final List<DanMuView> views = new ArrayList<>();

    public DanMuHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void attachView(DanMuView view) {
        // A view attached twice is ignored, so it keeps its first index.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    /** Puts the comment on its line; a line with no view takes it on the last one. */
    public void addDanmu(DanmakuEntity entity) {
        if (entity == null || views.isEmpty()) {
            return;
        }
        int line = Math.max(0, Math.min(views.size() - 1, entity.getDanmuLine()));
        views.get(line).add(entity);
    }

    /** Clears the lines and lets go of them. */
    public void release() {
        for (DanMuView view : views) {
            view.reset();
        }
        views.clear();
    }
}
