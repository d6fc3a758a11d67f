/*
 * Lays tags out as wrapping rows of chips inside a RelativeLayout. The tags list is the model:
 * addTag and removeTag change it and call updateTags, which discards every child and inflates one
 * view per tag, chaining them with BELOW, ALIGN_TOP and RIGHT_OF rules that refer to sequential
 * view ids. Row breaks come from an estimated width, the measured text plus paddings, compared
 * with containerWidth rather than from measuring the views. Nothing is built until the first
 * global layout sets laidOut, so tags added earlier wait in the list.
 */
package com.yy.mobile.ui.widget.tagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag view container.
 */
public class TagView extends RelativeLayout {
    /**
     * Starts as screen width minus 20dp and is replaced by the real width in onSizeChanged; only
     * updateTags reads it.
     */
    private int containerWidth;
    private LayoutInflater inflater;
    // attribute
    int lineMargin;
    int tagMargin;
    int textPaddingLeft;
    int textPaddingRight;
    int textPaddingTop;
    int textPaddingBottom;

    /**
     * Shared with callers through getTags; edits made there show only after the next rebuild.
     */
    private List<Tag> tags = new ArrayList<Tag>();

    private ViewTreeObserver viewTreeObserver;

    /**
     * False until the first global layout; while false updateTags returns without touching the
     * views.
     */
    private boolean laidOut = false;
    private OnTagClickListener onTagClickListener;
    private OnTagDeleteListener onTagDeleteListener;

    public TagView(Context context) {
        super(context, null);
        init(context, null, 0);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        containerWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 20);
        Logger2.debug("[xxf-kaede]","屏幕宽度 mWidth="+containerWidth);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewTreeObserver = getViewTreeObserver();
        // The listener stays registered, but the flag makes it build the tags only on the first
        // layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!laidOut) {
                    laidOut = true;
                    updateTags();
                }
            }
        });

        // Values are read by index in R.styleable.TagView (0, 1, 4 and 5); getDimension returns
        // pixels and the fallbacks are converted from dp, while left and right padding come from a
        // dimension resource instead.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyleAttr, defStyleAttr);
        lineMargin = (int) a.getDimension(0, ScreenUtil.dpToPx(getContext(), Constants.DEFAULT_LINE_MARGIN));
        tagMargin = (int) a.getDimension(1, ScreenUtil.dpToPx(getContext(), Constants.DEFAULT_TAG_MARGIN));
        textPaddingLeft = (int)getContext().getResources().getDimension(R.dimen.search_text_padding);
        textPaddingRight = (int)getContext().getResources().getDimension(R.dimen.search_text_padding);
        textPaddingTop = (int) a.getDimension(4, ScreenUtil.dpToPx(getContext(), Constants.DEFAULT_TEXT_PADDING_TOP));
        textPaddingBottom = (int) a.getDimension(5, ScreenUtil.dpToPx(getContext(), Constants.DEFAULT_TEXT_PADDING_BOTTOM));

        a.recycle();
        // Returns at once here because laidOut is still false.
        updateTags();
    }

    @Override protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        // Only records the width; children already placed keep their positions until the next
        // updateTags.
        containerWidth = xNew;
    }

    @SuppressLint("InflateParams")
    private void updateTags() {
        if (!laidOut) {return;}
        // Each rebuild starts from empty, so view ids and the indexes captured below follow the
        // current list order.
        removeAllViews();

        // Ids start at 1 because RelativeLayout treats a rule anchor of 0 as no anchor.
        int id = 1;
        float lineWidth = getPaddingLeft() + getPaddingRight();
        // lineY is the id the next wrapped row goes BELOW; rowY is the first id on the current
        // row, which later tags ALIGN_TOP to.
        int lineY = 1;
        int rowY = 1; // first item id
        Tag preTag = null;
        for (final Tag tag : tags) {
            // Position of this tag in the list at build time, handed to the click and delete
            // callbacks.
            final int index = id - 1;
            final View newChild = inflater.inflate(R.layout.item_tagview, null);
            newChild.setId(id);
            newChild.setBackgroundDrawable(createBackground(tag));
            TextView textView = (TextView) newChild.findViewById(R.id.tv_tag_item_contain);
            textView.setText(tag.text);
            textView.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
            textView.setTextColor(tag.textColor);

            // Only the first true flag in this chain sets a 15dp left icon with a 5dp gap; event
            // and hot also override the text color.
            if (tag.isEvent) {
                textView.setTextColor(Color.parseColor("#ff8900"));
                Drawable mDrawable1 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_event);
                mDrawable1.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable1, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            } else if (tag.isHot) {
                textView.setTextColor(Color.parseColor("#f95b4f"));
                Drawable mDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_hot);
                mDrawable2.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable2, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            } else if (tag.isFeatured) {
                Drawable mDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_shenqu);
                mDrawable2.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable2, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            } else if (tag.isShortVideo) {
                Drawable mDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_duanpai);
                mDrawable2.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable2, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            } else if (tag.isLiving) {
                Drawable mDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_living);
                mDrawable2.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable2, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            } else if (tag.isTieba) {
                Drawable mDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_tieba);
                mDrawable2.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable2, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            }  else if (tag.isChannel) {
                Drawable mDrawable2 = getContext().getResources().getDrawable(R.drawable.icon_search_tag_channel);
                mDrawable2.setBounds(0, 0, ScreenUtil.dpToPx(15, getContext()), ScreenUtil.dpToPx(15, getContext()));
                textView.setCompoundDrawables(mDrawable2, null, null, null);//只放左边
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5, getContext()));
            }

            newChild.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, index);
                    }
                }
            });

            // Estimated chip width: for text measuring 100px with 12px side padding it is 124px;
            // event and hot tags add 20dp more for their icon and gap, e.g. 60px when 1dp is 3px.
            float tvWidth = textView.getPaint().measureText(tag.text) + textPaddingLeft + textPaddingRight;

            if (tag.isEvent || tag.isHot) {
                tvWidth += ScreenUtil.dpToPx(20, getContext());
            }

            Logger2.debug("[xxf-kaede]","TAG:"+tag.text+ "TAG WIDTH:" + tvWidth + " text:" +textView.getPaint().measureText(tag.text) + " padding:" + textPaddingLeft );

            TextView cancelView = (TextView) newChild.findViewById(R.id.tv_tag_item_delete);
            if (tag.deletable) {
                cancelView.setVisibility(VISIBLE);
                cancelView.setText(tag.deleteSymbol);
                cancelView.setPadding(0, textPaddingTop, textPaddingRight, textPaddingBottom);
                cancelView.setTextColor(tag.deleteColor);
                cancelView.setTextSize(ScreenUtil.spToPx(getContext(), tag.deleteSize));
                cancelView.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        // The list shrinks and all views are rebuilt before the listener runs, so
                        // it receives the removed tag with its old index.
                        removeTag(index);
                        if (onTagDeleteListener != null) {
                            onTagDeleteListener.onTagDelete(tag, index);
                        }
                    }
                });
                // The delete mark's width and both side paddings join the estimate so wrapping
                // allows for the extra TextView.
                tvWidth += (cancelView.getPaint().measureText(tag.deleteSymbol) + textPaddingLeft + textPaddingRight);
            } else {
                cancelView.setVisibility(GONE);
            }

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every chip carries lineMargin below it, which spaces the rows.
            layoutParams.bottomMargin = lineMargin;

            /**
             * 文字不够需要换行的判断
             */
            if (containerWidth <= (lineWidth + tvWidth + tagMargin + (getContext().getResources().getDimension(R.dimen.search_tag_offset)))) {
                // A wrapped chip goes below lineY at the left edge, then becomes both the row
                // start and the anchor for the next row, and lineWidth restarts from the padding.
                layoutParams.addRule(BELOW, lineY);
                Logger2.debug("[xxf-kaede]","need to add in new line");
                lineWidth = getPaddingLeft() + getPaddingRight();
                rowY = id;
                lineY = id;
            } else {
                Logger2.debug("[xxf-kaede]","no need to new lin");
                // Chips after the row start align their tops with it and sit right of the previous
                // id, separated by tagMargin.
                layoutParams.addRule(ALIGN_TOP, rowY);
                if (id != rowY) {
                    layoutParams.addRule(RIGHT_OF, id - 1);
                    layoutParams.leftMargin = tagMargin;
                    lineWidth += tagMargin;
                    // Compares only with the immediately preceding tag: a larger text size makes
                    // this chip the anchor the next row goes below.
                    if (preTag != null && preTag.textSize < tag.textSize){
                        lineY = id;
                    }
                }
            }

            lineWidth += tvWidth;
            addView(newChild, layoutParams);
            id++;
            preTag = tag;
        }
    }

    /**
     * The pressed state must be added first: StateListDrawable uses the first matching entry and
     * the empty state set matches every state.
     */
    private Drawable createBackground(Tag tag) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(tag.backgroundColor);
        normalDrawable.setCornerRadius(tag.radius);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(tag.backgroundPressedColor);
        pressedDrawable.setCornerRadius(tag.radius);
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        drawable.addState(new int[] {}, normalDrawable);
        return drawable;
    }

    /**
     * Rebuilds every child view; before the first layout it only stores the tag.
     */
    public void addTag(Tag tag) {
        tags.add(tag);
        updateTags();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void removeTag(int position) {
        // List.remove(int) throws IndexOutOfBoundsException for a position outside the list.
        tags.remove(position);
        updateTags();
    }

    public void removeAllTags() {
        // Clears the views directly rather than through updateTags, so this runs even before the
        // first layout.
        tags.clear();
        removeAllViews();
    }

    public int getLineMargin() {
        return lineMargin;
    }

    public void setLineMargin(float lineMargin) {
        // Takes dp and stores pixels; the layout changes only on the next rebuild.
        this.lineMargin = ScreenUtil.dpToPx(getContext(), lineMargin);
    }

    public int getTagMargin() {
        return tagMargin;
    }

    public void setTagMargin(float tagMargin) {
        this.tagMargin = ScreenUtil.dpToPx(getContext(), tagMargin);
    }

    public int getTextPaddingLeft() {
        return textPaddingLeft;
    }

    public void setTextPaddingLeft(float textPaddingLeft) {
        this.textPaddingLeft = ScreenUtil.dpToPx(getContext(), textPaddingLeft);
    }

    public int getTextPaddingRight() {
        return textPaddingRight;
    }

    public void setTextPaddingRight(float textPaddingRight) {
        this.textPaddingRight = ScreenUtil.dpToPx(getContext(), textPaddingRight);
    }

    public int getTextPaddingTop() {
        return textPaddingTop;
    }

    public void setTextPaddingTop(float textPaddingTop) {
        this.textPaddingTop = ScreenUtil.dpToPx(getContext(), textPaddingTop);
    }

    public int getTexPaddingBottom() {
        return textPaddingBottom;
    }

    public void setTexPaddingBottom(float texPaddingBottom) {
        this.textPaddingBottom = ScreenUtil.dpToPx(getContext(), texPaddingBottom);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        this.onTagDeleteListener = listener;
    }
}
