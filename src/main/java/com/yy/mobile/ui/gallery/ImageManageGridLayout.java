/*
 * Shows up to maxCount image URLs as square cells in a four-column GridLayout, reusing a pool of
 * RecycleImageView cells across calls to setImageList. setImageList first empties the grid back
 * into the pool and takes as many cells as it needs. It then places the operation view either as
 * an extra cell after the images or over the last image inside a FrameLayout, depending on
 * operationBtnPosition. onMeasure derives the cell size from the measured width and applies it to
 * every child in a posted pass. Clicks on image cells reach the OnItemClickListener with the index
 * stored in each cell's tag.
 */
package com.yy.mobile.ui.gallery;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理图片使用的GridLayout
 */
public class ImageManageGridLayout extends GridLayout implements View.OnClickListener {

    //用来添加的按钮的View
    private View operationView;

    //操作按钮的位置
    private int operationBtnPosition = -1;
    //每一个图片宽
    private int itemWidth = 62;
    //每一个图片高
    private int itemHeight = 62;
    //图片直接的间隔
    private int itemMargin = 1;
    //最大的显示的图片数量
    private int maxCount;
    //空位的view
    private ImageView emptyView;
    //空位view默认显示的图片
    private int emptyResId = -1;

    /**
     * Pool of idle image cells: initCycleViews grows it to maxCount, initItems takes cells from
     * its front, and recycleAllInLayout returns them.
     */
    private ArrayList<RecycleImageView> recycledViews = new ArrayList<RecycleImageView>();

    //上次测量得到的宽度
    private int lastMeasuredWidth;

    //是不是需要重新计算
    private boolean needsRemeasure;

    public ImageManageGridLayout(Context context, int count) {
        super(context);
        maxCount = count;
        // Negative counts become 0, which cuts every later image list down to nothing.
        if (maxCount <= 0) {
            maxCount = 0;
        }
        //获得density
        itemMargin = (int) (itemMargin * getResources().getDisplayMetrics().density);
        // onMeasure divides the width by getColumnCount, so the cell size follows this value.
        setColumnCount(4);
        // Fills the pool before any image list arrives, so setImageList can take up to maxCount
        // cells.
        initCycleViews(maxCount);
        //需要重新测量
        needsRemeasure = true;
        emptyView = createEmptyView();
    }

    /**
     * When built this way, maxCount stays 0 and the pool stays empty until setMaxCount runs, so
     * setImageList shows no images before then.
     */
    public ImageManageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        //获得density
        itemMargin = (int) (itemMargin * getResources().getDisplayMetrics().density);
        emptyView = createEmptyView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputing only on a width change or a setter's request keeps the posted resize, which
        // ends in requestLayout, from repeating after every measure.
        int measuredWidth = getMeasuredWidth();
        //如果控件的宽改变过或者需要重新测量
        if (lastMeasuredWidth != measuredWidth || needsRemeasure) {
            // Each column spends itemMargin on both sides, and the rest of the inner width is
            // split four ways into square cells. For example, 1000 px wide with no padding and a 3
            // px margin gives (1000 - 3 * 4 * 2) / 4 = 244 px.
            itemWidth = (int) ((measuredWidth - getPaddingLeft() - getPaddingRight()
                    - (itemMargin * getColumnCount() * 2 ))/(getColumnCount() * 1.0f));
            itemHeight = itemWidth;
            lastMeasuredWidth = measuredWidth;
            // Children's LayoutParams change after this measure pass rather than during it; until
            // then they keep their previous size.
            post(new Runnable() {
                @Override
                public void run() {
                    updateItemSizes();
                }
            });
            needsRemeasure = false;
        }

    }


    /**
     * 初始化图片view的池子数量
     */
    private void initCycleViews(int count) {
        if(!Logger2.isDebug()) {
            Logger2.debug(this, "initCyleViews ,%d", count);
        }
        // Only grows the pool, so lowering maxCount leaves extra idle cells. For example, a pool
        // of 4 with count 9 gains five cells.
        if (count > recycledViews.size()) {
            int missing = count - recycledViews.size();
            for (int i = 0; i < missing; i++) {
                //设置 LayoutParams参数,RecycleImageView
                GridLayout.LayoutParams params = getItemLP();
                RecycleImageView view = createItemView();
                view.setLayoutParams(params);
                recycledViews.add(view);
            }
        }
    }

    /**
     * 每一个区域的布局
     */
    private GridLayout.LayoutParams getItemLP() {
        // Square cell of the current itemWidth with itemMargin on every side. Each call builds new
        // params, so no two cells share one object.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        return params;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag holds the cell's index from initItems. The child at that index is passed on,
            // which for an overlaid last cell is its FrameLayout wrapper.
            int position = (Integer) view.getTag();
            itemClickListener.onItemClick(this, getChildAt(position), position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    private OnItemClickListener itemClickListener;

    private void initItems(int needs) {
        // The operation view is removed first so that recycleAllInLayout, which reads the first
        // child of every FrameLayout as an image cell, never meets it; the three-argument
        // setOperationView makes it a FrameLayout itself.
        removeOperationView();
        recycleAllInLayout();
        if(!Logger2.isDebug()) {
            Logger2.debug(this, "initItems ,needs: %d, cycle count: %d", needs, recycledViews.size());
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < needs; i++) {
            // needs must not exceed the pool size. setImageList keeps it at or below maxCount, and
            // the pool holds at least that many cells.
            RecycleImageView view = recycledViews.remove(0);
            view.setTag(i);
            addViewInLayout(view, -1, getItemLP());
        }
        // Attached after the images, so the button lands after them or on the last one.
        attachOperationView();
        requestLayout();
    }

    /**
     * 释放在layout中所有的item
     *
     */
    private void recycleAllInLayout() {
        // Image cells sit either directly in the grid or as the first child of a FrameLayout
        // wrapper. Wrappers and any other child, such as emptyView, are dropped by
        // removeAllViewsInLayout below.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RecycleImageView imageview = null;
            if (child instanceof RecycleImageView) {
                imageview = (RecycleImageView) child;
            } else if (child instanceof FrameLayout) {
                imageview = (RecycleImageView) ((FrameLayout) child).getChildAt(0);
                ((FrameLayout) child).removeViewInLayout(imageview);
            } else {
                continue;
            }

            // Clearing the drawable and the tag keeps a pooled cell from showing an old image or
            // reporting an old index when it is reused.
            imageview.setImageDrawable(null);
            imageview.setTag(null);
            recycledViews.add(imageview);
        }
        if(!Logger2.isDebug()) {
            Logger2.debug(this, "recyleAllInLayout ,%d", recycledViews.size());
        }
        removeAllViewsInLayout();
    }

    /**
     * 移除 operationView
     */
    private void removeOperationView() {
        // Finds the button wherever it sits, in the grid or inside a last-cell wrapper.
        if (operationView != null && operationView.getParent() != null) {
            if (operationView.getParent() instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) operationView.getParent();
                vp.removeViewInLayout(operationView);
            }
        }
    }

    /**
     * 更新现在在layout里面的所有item的大小
     *
     */
    private void updateItemSizes() {
        // Width and height both take itemWidth, so cells stay square. emptyView is resized even
        // when not attached, so it matches once shown.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
        }
        if (emptyView != null) {
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
        }

        requestLayout();
    }

    /**
     * 加入operationview
     */
    private void attachOperationView() {
        // Only two placements exist: appended when operationBtnPosition is negative, or overlaid
        // when it equals the last child's index; any other value leaves the button out.
        if (operationView != null) {
            //添加operationview
            if (operationBtnPosition < 0) {
                //当子view的个数小于指定的最大数量是，顺序加进来
                if (getChildCount() < maxCount) {
                    // With maxCount 9 and 5 images the button becomes the sixth cell; with 9
                    // images it is left out.
                    GridLayout.LayoutParams params = getItemLP();
                    addViewInLayout(operationView, -1, params, true);
                }
            } else if (operationBtnPosition == getChildCount() - 1) {
                //检测入的位置是否是最后一个
                View lastChild = getChildAt(operationBtnPosition);
                // A wrapper left by an earlier call is reused, and the button is simply stacked on
                // it.
                if (lastChild instanceof FrameLayout) {
                    ((FrameLayout) lastChild).addView(operationView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    return;
                }
                // The last image moves into a new FrameLayout that keeps its grid LayoutParams and
                // index, with the button drawn over it.
                ViewGroup.LayoutParams params = lastChild.getLayoutParams();
                removeViewInLayout(lastChild);
                FrameLayout container = new FrameLayout(getContext());
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                container.addView(lastChild, containerParams);
                container.addView(operationView, containerParams);
                addViewInLayout(container, operationBtnPosition, params, true);
            }

        }
    }

    /**
     * 创建item view
     */
    private RecycleImageView createItemView() {
        PressedRecycleImageView view = new PressedRecycleImageView(getContext());
        view.setImageResource(R.color.gallery_loading);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cells start GONE; setImageList makes each one VISIBLE after loading an image into it.
        view.setVisibility(View.GONE);
        // All cells share this layout's onClick, which forwards to the OnItemClickListener.
        view.setOnClickListener(this);
        return view;
    }

    /**
     * 创建空view
     */
    private ImageView createEmptyView() {
        ImageView emptyView = new ImageView(getContext());
        emptyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GridLayout.LayoutParams params = getItemLP();
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    /**
     * 设置item之间的相隔高度
     */
    public void setItemMargin(int margin) {
        // The margin is given in dp and stored in pixels, so 2 at density 3 gives 6. Cells outside
        // the grid pick it up through getItemLP, and needsRemeasure recomputes itemWidth because
        // the margin enters it.
        itemMargin = (int) (margin * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            GridLayout.LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        }
        needsRemeasure = true;
        requestLayout();
    }

    /**
     * 设置添加button 位置
     */
    public void setOperationBtnPosition(int position) {
        // Detaching and then reattaching moves the button to the new placement at once.
        operationBtnPosition = position;
        removeOperationView();
        attachOperationView();
        requestLayout();
    }

    /**
     * 给layout设置上添加button
     */
    public void setOperationView(View view, int position) {
        // The old view is removed before the field is replaced, since afterwards it can no longer
        // be found.
        removeOperationView();
        operationView = view;
        setOperationBtnPosition(position);
    }

    /** The same, for a button whose art is a plain placeholder: the word lies over it. */
    public void setOperationView(View view, int position, CharSequence word) {
        // The label is added after the view so that it draws on top, centred.
        FrameLayout item = new FrameLayout(getContext());
        item.addView(view);
        TextView label = new TextView(getContext());
        label.setText(word);
        label.setTextColor(0xFF333333);
        label.setGravity(Gravity.CENTER);
        item.addView(label);
        setOperationView(item, position);
    }

    /**
     * 需要显示的最大View数量
     */
    public void setMaxCount(int max) {
        maxCount = max;
        if (maxCount <= 0) {
            maxCount = 0;
        }
        initCycleViews(maxCount);
        needsRemeasure = true;
        requestLayout();
    }

    /**
     * 往layout重塞图片
     */
    public void setImageList(List<String> list) {
        // A list longer than maxCount is cut to its first maxCount URLs, so 12 URLs with maxCount
        // 9 show 9.
        final int size = list == null ? 0 : list.size();
        List<String> urlList = list;
        int final_size = size;
        if (size > maxCount) {
            urlList = list.subList(0, maxCount);
            final_size = urlList.size();
        }
        initItems(final_size);
        if (final_size == 0) {
            // emptyView appears only for an empty result with emptyResId set; the default -1 shows
            // nothing.
            if (emptyResId != -1) {
                emptyView.setImageResource(emptyResId);
                addView(emptyView);
            }
        }

        for (int i = 0; i < final_size; i++) {
            // The first final_size children are image cells, because the operation view is added
            // after them or wraps the last one.
            View child = getChildAt(i);
            RecycleImageView imageview;
            if (child instanceof RecycleImageView) {
                imageview = (RecycleImageView) child;
            } else if (child instanceof FrameLayout) {
                imageview = (RecycleImageView) ((FrameLayout) child).getChildAt(0);
            } else {
                continue;
            }
            ImageLoader.loadImage(imageview, urlList.get(i),
                       new ColorDrawable(getResources().getColor(R.color.gallery_loading)));

            imageview.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 设置空图片view显示的image,default -1
     */
    public void setEmptyResId(int emptyResId) {
        // Takes effect at once only if the grid's first child is a hidden cell; otherwise the
        // resource is kept for the next empty setImageList.
        this.emptyResId = emptyResId;
        View child = getChildAt(0);
        if (emptyResId != -1 && child != null) {
            if (child.getVisibility() == View.GONE) {
                RecycleImageView emptyView = (RecycleImageView) child;
                emptyView.setImageResource(emptyResId);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getOperationBtnRightBound() {
        // operationView must be set before this is called. The result is 0 until the button is
        // visible and measured; after that it is the button's right edge in its parent's
        // coordinates, and for an overlaid button that parent is the wrapper.
        if (operationView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (operationView.getMeasuredWidth() == 0) {
            return 0;
        }
        return operationView.getRight();
    }

    /**
     * 设置图片点击的监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
