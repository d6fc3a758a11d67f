/*
 * Flows tag labels, each one an inflated RadioButton, left to right into rows that wrap at the
 * view's width, and keeps single-choice checking by hand. setTags rebuilds the children. onMeasure
 * measures them, places them directly through layoutTags and stores the content height in
 * currentHeight; onLayout does nothing. needsCollapse and toggle use that height to decide on, and
 * animate between, a fixed 78 dp and the full height by rewriting the height in the layout params.
 */
package com.yy.peiwan.baseui.widget.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioButton;

import com.yy.core.R;
import com.yy.peiwan.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个简单的标签云控件，类似热门搜索,热门习惯等展示效果
 */
public class TagCloudView extends ViewGroup {

    /**
     * 两个标签的水平间距
     **/
    private int spacing;


    /**
     * 标签文字大小
     **/
    private float tagTextSize;

    /**
     * 标签背景图片资源ID
     **/
    private int tagBackground;

    /**
     * 标签文字颜色
     **/
    private int tagTextColor;

    /**
     * 每一行标签的间距
     **/
    private int lineSpacing;

    /**
     * 标签左侧的偏移
     **/
    private int padding;

    private static final int DEFAULT_TEXT_SIZE = 12;
    private static final int DEFAULT_TEXT_COLOR = R.color.color_1d1d1d;
    private static final int DEFAULT_TAG_BACKGROUND = com.yy.mobile.plugin.main.R.drawable.bg_tag_selector;
    private static final int DEFAULT_SPACING = 8;
    private static final int DEFAULT_PADDING = 5;
    private static final int DEFAULT_LINE_SPACING = 10;
    private static final int DEFAULT_ITEM_LAYOUT = com.yy.mobile.plugin.main.R.layout.item_tag;
    private static final boolean DEFAULT_COLLAPSED = false;
    private static final boolean DEFAULT_EXPANDABLE = true;
    /**
     * Set as each tag button's view tag in setTags.
     */
    private static final int DEFAULT_SELECT_MODE = 1;

    /**
     * 标签云控件的宽度
     **/
    private int viewWidth;

    /**
     * 标签云控件的高度
     **/
    private int viewHeight;

    /**
     * 标签云控件的X偏移
     **/
    private int startOffset;

    /**
     * 标签控件的当前高度
     **/
    private int currentHeight;

    /**
     * 标签item数据
     **/
    private List<String> tags;

    private OnTagClickListener tagClickListener;

    /**
     * Mirrors the children added by setTags in tag order, so a list index equals the tag position.
     */
    private List<RadioButton> buttons = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * 标签的item layout id
     **/
    private int itemLayoutRes;

    /**
     * 是否可以展开折叠
     **/
    private boolean expandable;

    /**
     * 是否折叠
     **/
    private boolean collapsed;


    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // Attributes are fetched by their raw index within the styleable, so each index must match
        // the styleable's declaration order; dimension defaults are dp values converted to px.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.yy.mobile.plugin.main.R.styleable.TagCloudView, defStyle, defStyle);
        // Read as an integer and applied as sp in setTags.
        tagTextSize = a.getInteger(3, DEFAULT_TEXT_SIZE);
        tagTextColor = a.getColor(1, getResources().getColor(DEFAULT_TEXT_COLOR));
        tagBackground = a.getResourceId(0, DEFAULT_TAG_BACKGROUND);
        spacing = a.getDimensionPixelSize(2, DensityUtil.dip2px(getContext(), DEFAULT_SPACING));
        padding = a.getDimensionPixelSize(6, DensityUtil.dip2px(getContext(), DEFAULT_PADDING));
        lineSpacing = a.getDimensionPixelSize(5, DensityUtil.dip2px(getContext(), DEFAULT_LINE_SPACING));
        expandable = a.getBoolean(8, DEFAULT_EXPANDABLE);
        collapsed = a.getBoolean(7, DEFAULT_COLLAPSED);
        itemLayoutRes = a.getResourceId(9, DEFAULT_ITEM_LAYOUT);
        a.recycle();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches reach the tags unless the view is both non-expandable and collapsed; in that
        // case every event is intercepted and the tags get no clicks.
        if (expandable || !collapsed) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    /**
     * Children are already positioned in onMeasure through layoutTags, so nothing is done here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthM = MeasureSpec.getMode(widthMeasureSpec);
        int heightM = MeasureSpec.getMode(heightMeasureSpec);

        // The width is always the spec size, so a wrap_content width takes the full size the
        // parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        startOffset = 0;
        // Seeds the top with lineSpacing. layoutTags replaces it as soon as there is a child, so
        // it only matters with no children, where the result is lineSpacing + spacing.
        currentHeight = lineSpacing;
        currentHeight = layoutTags(startOffset, currentHeight);
        // An EXACTLY height is kept even when the tags need more room; otherwise the view is as
        // tall as its content.
        setMeasuredDimension(viewWidth, heightM == MeasureSpec.EXACTLY ? viewHeight : currentHeight);
    }


    /**
     * currentLeft tracks the last tag's right edge plus spacing, and currentBottom tracks the
     * bottom of the current row. A tag wraps when currentLeft + padding + spacing would pass
     * viewWidth; the new row starts at x = spacing, lineSpacing below the previous row. Example:
     * viewWidth 300, spacing 8, padding 5 and 100x30 tags put the first two at x 13 and 121 with
     * bottom 38. The third gives 324 + 13 > 300, so it goes to x 13, top 48, bottom 78, and the
     * method returns 86.
     */
    private int layoutTags(int l, int t) {
        int currentLeft = l;
        int currentBottom = t;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            currentLeft += childW + spacing;

            // The first tag fixes the first row's bottom at its height plus spacing, ignoring t.
            // Each row's bottom comes from its first tag, and later tags in the row are
            // bottom-aligned to it.
            if (i == 0) {
                currentBottom = childH + spacing;
            }

            //如果当前的子View不适合这一行的空间，则另起一行
            if (currentLeft + padding + spacing > viewWidth) {
                l = spacing;
                t = currentBottom + lineSpacing;
                currentBottom = t + childH;
                child.layout(l + padding, t, l + childW + padding, currentBottom);
                // No spacing is added here because the next tag adds childW + spacing itself.
                currentLeft = l + childW;
            } else {
                child.layout(currentLeft - childW + padding, currentBottom - childH, currentLeft + padding, currentBottom);
            }

        }
        return currentBottom + spacing;
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }


    /**
     * Rebuilds every child from the list, dropping any previous checked state; a null or empty
     * list leaves the view empty.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        removeAllViews();
        buttons.clear();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                // Inflated without a parent, so the layout params are set explicitly below.
                RadioButton button = (RadioButton) inflater.inflate(itemLayoutRes, null);
                // Only the default item layout gets the styled background, text size and colour; a
                // custom layout keeps its own look.
                if (itemLayoutRes == DEFAULT_ITEM_LAYOUT) {
                    button.setBackgroundResource(tagBackground);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
                    button.setTextColor(tagTextColor);
                }
                ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(params);
                button.setText(this.tags.get(i));
                button.setTag(DEFAULT_SELECT_MODE);
                final int position = i;
                // The buttons are not in a RadioGroup. A click unchecks every other button here,
                // leaving the clicked one checked by its own click handling, and then reports the
                // position.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != buttons && buttons.size() > 0) {
                            for (int j = 0; j < buttons.size(); j++) {
                                if (j != position) {
                                    buttons.get(j).setChecked(false);
                                }

                            }
                        }
                        if (null != tagClickListener) {
                            tagClickListener.onTagClick(position);
                        }

                    }
                });
                buttons.add(button);
                addView(button);
            }
        }

        postInvalidate();
    }


    /**
     * Checks only the given index and unchecks the rest, so an out-of-range index unchecks all;
     * the click listener is not called.
     */
    public void setChecked(int position) {
        if (null != buttons) {

            for (int i = 0; i < buttons.size(); i++) {
                if (i == position) {
                    buttons.get(i).setChecked(true);
                } else {
                    buttons.get(i).setChecked(false);
                }
            }
        }
    }


    public void setTagClickable(boolean isClick) {
        if (null != buttons) {
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setClickable(isClick);
            }
        }
    }


    /**
     * 获取当前的折叠状态
     */
    public boolean isCollapsed() {
        return collapsed;
    }


    /**
     * When collapsed, animates from 78 dp up to currentHeight and clears the flag; otherwise
     * animates from currentHeight down to 78 dp and sets it. The flag flips at once, before the
     * animation ends.
     */
    public void toggle() {
        if (collapsed) {
            animateCollapse();
            collapsed = false;
        } else {
            animateExpand();
            collapsed = true;
        }
    }


    /**
     * True when the last measured content height is over 90 dp; before any measure currentHeight
     * is 0, so it returns false.
     */
    public boolean needsCollapse() {
        int needHeight = DensityUtil.dip2px(getContext(), 90);
        if (currentHeight <= needHeight) {
            return false;
        }
        return true;
    }


    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }


    private void animateCollapse() {
        int start = DensityUtil.dip2px(getContext(), 78);
        int end = currentHeight;
        ValueAnimator animator = createHeightAnimator(start, end);
        animator.start();
    }


    private void animateExpand() {
        int start = currentHeight;
        int end = DensityUtil.dip2px(getContext(), 78);
        ValueAnimator animator = createHeightAnimator(start, end);
        animator.start();
    }


    /**
     * Runs for 1000 ms with deceleration and writes each value into the height of the layout
     * params, so the view must already have layout params, for example from being attached to a
     * parent.
     */
    private ValueAnimator createHeightAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = value;
                setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


}
