/*
 * Arranges child views in wrapped rows, or in columns when orientation is VERTICAL. A row or
 * column is closed when the next child would overflow it, when the child's lineNum differs from
 * the previous child's, or when the child asks for MATCH_PARENT along the flow direction.
 * onMeasure sends control to measureHorizontal or measureVertical, which measure the children,
 * group their indexes into lines through the start/finish helpers, and then store each child's
 * position in its LayoutParam. onLayout only reads those stored positions, so a measure pass must
 * run before layout. Zero-size weighted children wait in a shared list until their line is
 * finished, and then split the space that is left.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnofen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Measuring keeps its running state in instance fields, which each measure pass rebuilds or
 * reuses.
 */
public class FlowLayout extends ViewGroup {


    /**
     * Only GRAVITY_CENTER, GRAVITY_END and GRAVITY_TOP change placement in the positioning loops;
     * any other value, including the default -1, aligns lines to the start padding.
     */
    public static final int GRAVITY_START = 1;
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_END = 3;
    public static final int GRAVITY_BOTTOM = 4;
    public static final int GRAVITY_TOP = 5;
    public static final int NO_VALUE = -1;
    /**
     * Marks a spacing value that was not given, so the spacing getters fall back to the
     * layout-wide value or to 0; also the initial positionX and positionY.
     */
    private static final int UNSET_VALUE = -1;

    // Constants defining orientation
    public static final int HORIZONTAL = 2;

    /**
     * Values match what the florientation attribute returns; any other value makes onMeasure skip
     * both measuring paths.
     */
    public static final int VERTICAL = 3;

    /**
     * While grouping, the x extent already taken in the current line, starting at the left
     * padding; in the positioning loop it is reused as the running x cursor.
     */
    private int usedWidth = 0;
    /**
     * Tallest child in the current line, plus its vertical margins and spacing;
     * startHorizontalLine resets it to 0.
     */
    private int currentLineHeight = 0;
    /**
     * For each finished line, the sum of its children's measured widths without margins or
     * spacing; the gravity offset uses it.
     */
    private List<Integer> lineWidths;
    /**
     * Width available for lines inside the horizontal padding.
     */
    private int lineWidth;

    /**
     * Child indexes per line, in order; index i here matches index i in lineHeights and
     * lineWidths.
     */
    private List<List<Integer>> horizontalLines;
    private List<Integer> currentLine;

    private List<Integer> lineHeights;
    /**
     * Largest usedWidth seen when a line is finished; it becomes the content width when the width
     * spec is AT_MOST or UNSPECIFIED.
     */
    private int maxLineWidth = 0;
    /**
     * Indexes of children with zero size and nonzero weight, waiting for their line or column to
     * finish; the weighted measure methods empty it.
     */
    private List<Integer> weightedChildren;
    private int currentColumnWidth = 0;
    private int usedHeight = 0;
    private int maxColumnHeight = 0;
    /**
     * Sum of weights waiting in the current line or column; reset by both start helpers.
     */
    private float totalWeight = 0;
    private int orientation = HORIZONTAL;
    /**
     * -1 means no gravity, so lines start at the padding.
     */
    private int gravity = -1;
    /**
     * Height available for columns inside the vertical padding.
     */
    private int columnHeight;
    private List<List<Integer>> verticalColumns;
    private List<Integer> columnWidths;
    private List<Integer> columnHeights;
    private List<Integer> currentColumn;
    /**
     * lineNum of the previous child; starting at MIN_VALUE, the same as the LayoutParam default,
     * lets children without a lineNum flow without forced breaks.
     */
    private int lastLineNum = Integer.MIN_VALUE;
    /**
     * Layout-wide spacing in pixels; -1 counts as unset and becomes 0 in getHorizontalSpacing.
     */
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    private boolean needsLayout = false;

    /**
     * These overrides make the framework build FlowLayout.LayoutParam objects for children, which
     * the measure and layout code cast child params to.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read after super so the styled attributes of this context apply.
        initAttributes(context, attrs, defStyle);

    }

    public FlowLayout(Context context) {
        // Chains to the two-argument constructor with no attributes, so defaults apply.
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The FlowLayout styleable is read with defStyle as the default style attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            // Defaults when an attribute is missing: HORIZONTAL orientation, gravity -1, and -1
            // for both spacings, which the spacing getters treat as 0.
            orientation = a.getInt(R.styleable.FlowLayout_florientation, HORIZONTAL);
            gravity = a.getInt(R.styleable.FlowLayout_flgravity, UNSET_VALUE);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, -1);
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, UNSET_VALUE);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a default measured size; each branch below replaces it with
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        switch (orientation) {
            case HORIZONTAL:
                measureHorizontal(widthMeasureSpec, heightMeasureSpec);
                break;
            case VERTICAL:
                measureVertical(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    /**
     * Two phases: first each child is measured and its index is added to a line, then the lines
     * are walked to compute each child's x and y for onLayout.
     */
    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With a width of 400 and padding of 16 on each side, lines get 368 pixels.
        lineWidth = widthSize - getPaddingLeft() - getPaddingRight();

        horizontalLines = new ArrayList<>();
        lineHeights = new ArrayList<>();
        lineWidths = new ArrayList<>();
        weightedChildren = new ArrayList<>();
        maxLineWidth = 0;
        // Resetting lets the first child with a default lineNum join the first line without
        // forcing a break.
        lastLineNum = Integer.MIN_VALUE;
        // Creates currentLine before the loop adds to it.
        startHorizontalLine();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final FlowLayout.LayoutParam lp = (LayoutParam)child.getLayoutParams();

            int consumed = 0;
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;

            int cw = lp.width;
            int ch = lp.height;

            // Spacing is resolved per child, so a child's own spacing overrides the layout's.
            int cHorizontalSpacing = getHorizontalSpacing(child);
            int cVerticalSpacing = getVerticalSpacing(child);

            // Only the mode is chosen here. It is combined with the child's own height in the
            // makeMeasureSpec calls below; a WRAP_CONTENT or MATCH_PARENT height is left
            // unspecified.
            if ((heightMode == MeasureSpec.UNSPECIFIED && ch == 0) || ch < 0) {
                childHeightMeasureSpec = MeasureSpec.UNSPECIFIED;
            } else {
                childHeightMeasureSpec = MeasureSpec.EXACTLY;
            }

            // A change in lineNum closes the current line, passing its leftover width to waiting
            // weighted children. If the very first child sets a lineNum, an empty line of height 0
            // is recorded first. With lineNums default, 1, 1, default, breaks happen before the
            // second and fourth children.
            if (lp.lineNum != lastLineNum) // new line
            {
                finishHorizontalLine(lineWidth - usedWidth);
                startHorizontalLine();
                lastLineNum = lp.lineNum;

            }

            // A MATCH_PARENT child takes the rest of the line, and the line is closed after it, so
            // nothing follows it on that line.
            if (lp.width == LayoutParams.MATCH_PARENT) // it is marked to be at
            // start of line
            {
                // Only the margins and spacing must fit here; the child's own width is ignored
                // because it gets whatever remains.
                if (usedWidth + lp.leftMargin + lp.rightMargin + cHorizontalSpacing <= lineWidth) // but
                // it
                // can
                // still
                // fit
                {
                    // With lineWidth 368, usedWidth 116 (padding 16 plus 100 pixels used), no
                    // margins and spacing 8, the child gets 368 - 116 - 8 = 244.
                    int totalLineSpace = lineWidth - usedWidth - lp.leftMargin - lp.rightMargin - cHorizontalSpacing;
                    currentLine.add(i);
                    // Marks the line as full so maxLineWidth records the whole width when the line
                    // is finished.
                    usedWidth = widthSize - getPaddingRight();

                    if (lp.width != LayoutParams.WRAP_CONTENT) {
                        // set size on the child
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(totalLineSpace, MeasureSpec.EXACTLY);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, childHeightMeasureSpec);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        consumed = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    currentLineHeight = Math.max(currentLineHeight, ch + lp.topMargin + lp.bottomMargin
                            + cVerticalSpacing);

                    // Finishing with 0 remaining gives any weighted children on this line zero
                    // width.
                    finishHorizontalLine(0);
                    startHorizontalLine();
                } else // it cannot fit and must be first in the new line
                {
                    // The current line is closed first so the child starts a new line and gets its
                    // full width.
                    finishHorizontalLine(0);
                    startHorizontalLine();

                    // Whole line minus margins and spacing, since the child is alone on the new
                    // line.
                    int totalLineSpace = lineWidth - lp.leftMargin - lp.rightMargin - cHorizontalSpacing;
                    currentLine.add(i);
                    usedWidth = widthSize - getPaddingRight();

                    if (lp.width != LayoutParams.WRAP_CONTENT) {
                        // set size on the child
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(totalLineSpace, MeasureSpec.EXACTLY);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, childHeightMeasureSpec);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        consumed = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    currentLineHeight = Math.max(currentLineHeight, ch + lp.topMargin + lp.bottomMargin
                            + cVerticalSpacing);

                    // Closed again so the next child starts on a fresh line.
                    finishHorizontalLine(0);
                    startHorizontalLine();
                }
            } else if (lp.width == 0 && lp.weight != 0) // this hasn't been
            // measured yet
            {
                // Weighted zero-width children add nothing to usedWidth, so they never cause a
                // wrap; their width comes from the leftover space when the line is finished.
                totalWeight += lp.weight;
                weightedChildren.add(i);

                currentLine.add(i);
            } else {
                // WRAP_CONTENT children are measured without a width limit first, so their real
                // width can be tested against the line.
                if (cw == LayoutParams.WRAP_CONTENT) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.UNSPECIFIED);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, childHeightMeasureSpec);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                    cw = child.getMeasuredWidth();
                    ch = child.getMeasuredHeight();
                }

                // The fit test counts margins and spacing. With lineWidth 368, usedWidth 316, cw
                // 40, margins of 4 each and spacing 8: 316 + 4 + 40 + 4 + 8 = 372 > 368, so the
                // child wraps.
                if (usedWidth + lp.leftMargin + cw + lp.rightMargin + cHorizontalSpacing <= lineWidth) // will
                // it
                // fit
                // in
                // current
                // line
                {
                    currentLine.add(i);
                    usedWidth += cw + lp.leftMargin + lp.rightMargin + cHorizontalSpacing;

                    // Children with a fixed width are measured EXACTLY at lp.width; WRAP_CONTENT
                    // children keep the measurement from above.
                    if (lp.width != LayoutParams.WRAP_CONTENT) {
                        // set size on the child
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, childHeightMeasureSpec);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        cw = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    // A child with no width and no horizontal margins does not raise the line
                    // height.
                    if ((cw + lp.leftMargin + lp.rightMargin) != 0) {
                        currentLineHeight = Math.max(currentLineHeight, ch + lp.topMargin + lp.bottomMargin
                                + cVerticalSpacing);
                    }
                } else // it will not fit in current line
                {
                    // The line is closed with its leftover width for waiting weighted children,
                    // and usedWidth is set to this child's extent, replacing the left padding that
                    // startHorizontalLine set.
                    finishHorizontalLine(lineWidth - usedWidth);
                    startHorizontalLine();

                    currentLine.add(i);
                    usedWidth = cw + lp.leftMargin + lp.rightMargin + cHorizontalSpacing;

                    if (lp.width != LayoutParams.WRAP_CONTENT) {
                        // set size on the child
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, childHeightMeasureSpec);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        cw = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    currentLineHeight = Math.max(currentLineHeight, ch + lp.topMargin + lp.bottomMargin
                            + cVerticalSpacing);
                }
            }
        }

        // Closes the last line so its weighted children are measured and it is recorded.
        finishHorizontalLine(lineWidth - usedWidth);

        // Positioning phase: top is the y of the current line, moving down by each line's recorded
        // height.
        int top = getPaddingTop();

        for (int i = 0; i < horizontalLines.size(); i++) {
            List<Integer> line = horizontalLines.get(i);
            currentLineHeight = lineHeights.get(i);
            FlowLayout.LayoutParam lp;
            // This local shadows the field: it is the summed child width of line i, while
            // this.lineWidth is the available width.
            int lineWidth = lineWidths.get(i);
            int left;
            switch (gravity) {
                case GRAVITY_CENTER:
                    // With 368 available and a line of 200, children start at the left padding
                    // plus 84.
                    left = getPaddingLeft() + (this.lineWidth - lineWidth) / 2;
                    break;
                case GRAVITY_END:
                // END and TOP both push the line to the right edge of the content area.
                case GRAVITY_TOP:
                    left = getPaddingLeft() + this.lineWidth - lineWidth;
                    break;
                default:
                    left = getPaddingLeft();
                    break;
            }

            // usedWidth is reused as the x cursor for this line.
            usedWidth = left;

            for (Integer element : line) {
                View view = getChildAt(element);
                lp = (FlowLayout.LayoutParam) view.getLayoutParams();
                int measuredWidth = view.getMeasuredWidth();
                // Half the child's vertical spacing is added above it and half its horizontal
                // spacing to its x; the cursor below advances by width and margins only.
                int y = top + lp.topMargin + getVerticalSpacing(view) / 2;
                lp.positionY = y;
                int x = usedWidth + lp.leftMargin;
                lp.positionX = (x + getHorizontalSpacing(view) / 2);
                usedWidth += measuredWidth + lp.leftMargin + lp.rightMargin;
            }

            // Line heights already include margins and vertical spacing.
            top += currentLineHeight;
        }

        // With an EXACTLY spec the spec size is kept; otherwise the widest line plus padding is
        // used.
        if ((widthMode == MeasureSpec.UNSPECIFIED) || (widthMode == MeasureSpec.AT_MOST)) {
            widthSize = maxLineWidth + getPaddingRight() + getPaddingLeft();
        }

        if ((heightMode == MeasureSpec.UNSPECIFIED) || (heightMode == MeasureSpec.AT_MOST)) {
            // Bottom of the last line plus bottom padding.
            heightSize = top + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Pending weighted children are measured first so their widths count in the line's summed
     * width. The currentLine list is stored by reference, so startHorizontalLine must run before
     * more indexes are added or they would land in the recorded line.
     */
    private void finishHorizontalLine(int remainingWidth) {
        measureWeightedChildren(weightedChildren, remainingWidth, totalWeight);

        int childrenWidth = 0;
        for (Integer element : currentLine) {
            childrenWidth += getChildAt(element).getMeasuredWidth();
        }

        lineWidths.add(childrenWidth);
        horizontalLines.add(currentLine);
        lineHeights.add(currentLineHeight);
        // Uses usedWidth, which includes the left padding, or the full width after a MATCH_PARENT
        // child.
        maxLineWidth = Math.max(usedWidth, maxLineWidth);
    }

    /**
     * Resets the per-line state; totalWeight is reset too, so weights never carry over to the next
     * line.
     */
    private void startHorizontalLine() {
        currentLine = new ArrayList<>();
        currentLineHeight = 0;
        usedWidth = getPaddingLeft();
        totalWeight = 0;
    }

    /**
     * Works through the shared list from the front and removes each entry after measuring, so it
     * is empty on return. With weights 1 and 3 and 200 pixels left, widths are 50 and 150.
     */
    private void measureWeightedChildren(List<Integer> weightedChildren, int remainingWidth, float totalWeight) {
        while (weightedChildren.size() > 0) {
            View child = getChildAt(weightedChildren.get(0));
            FlowLayout.LayoutParam lp = (FlowLayout.LayoutParam) child.getLayoutParams();

            // The cast truncates: weight 1 of a total of 3 with 100 pixels left gives 33.
            int width = (int) (lp.weight / totalWeight * remainingWidth);
            // Height is taken from lp.height and applied EXACTLY; a WRAP_CONTENT or MATCH_PARENT
            // height is first measured unspecified and the child's own height is used. Spacing is
            // not added to the line height here.
            int height = lp.height;
            // A negative lp.height (WRAP_CONTENT or MATCH_PARENT) is resolved by a first measure
            // at the final width.
            if (height < 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight();
            }

            // A zero-size child with no horizontal margins leaves the line height unchanged.
            if ((width + lp.leftMargin + lp.rightMargin) != 0) {
                currentLineHeight = Math.max(currentLineHeight, height + lp.topMargin + lp.bottomMargin);
            }

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            // Final measure with both sizes exact.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            weightedChildren.remove(0);
        }
    }

    /**
     * Same two phases as measureHorizontal, with columns filled top to bottom and moving right.
     */
    private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With a height of 600 and padding of 20 top and bottom, columns get 560 pixels.
        columnHeight = heightSize - getPaddingTop() - getPaddingBottom();
        weightedChildren = new ArrayList<>();

        verticalColumns = new ArrayList<>();
        columnWidths = new ArrayList<>();
        columnHeights = new ArrayList<>();
        maxColumnHeight = 0;

        startVerticalColumn();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final FlowLayout.LayoutParam lp = (LayoutParam)child.getLayoutParams();

            int consumed = 0;

            int childWidthMeasureSpec;
            // Only a mode for now; it is combined with a size in the makeMeasureSpec calls below.
            int childHeightMeasureSpec = MeasureSpec.UNSPECIFIED;

            int cw = lp.width;
            int ch = lp.height;

            int cVerticalSpacing = getVerticalSpacing(child);
            int cHorizontalSpacing = getHorizontalSpacing(child);

            // Chooses only the width mode; a negative or unspecified zero width is left
            // UNSPECIFIED.
            if ((widthMode == MeasureSpec.UNSPECIFIED && cw == 0) || cw < 0) {
                childWidthMeasureSpec = MeasureSpec.UNSPECIFIED;
            } else {
                childWidthMeasureSpec = MeasureSpec.EXACTLY;
            }

            // A change in lineNum closes the current column, passing its leftover height to
            // waiting weighted children.
            if (lp.lineNum != lastLineNum) // it is a new column
            {
                finishVerticalColumn(columnHeight - usedHeight);
                startVerticalColumn();
                lastLineNum = lp.lineNum;
            }

            // A MATCH_PARENT child fills the rest of the column, and the column is closed after
            // it.
            if (lp.height == LayoutParams.MATCH_PARENT) // fill height
            {
                if (usedHeight + lp.topMargin + lp.height + lp.bottomMargin + cVerticalSpacing <= columnHeight) // but
                // it
                // can
                // still
                // fit
                {
                    // With columnHeight 560, usedHeight 220 (padding 20 plus 200 used), no margins
                    // and spacing 10, the child gets 560 - 220 - 10 = 330.
                    int totalColumnHeight = columnHeight - usedHeight - lp.topMargin - lp.bottomMargin
                            - cVerticalSpacing;
                    currentColumn.add(i);
                    // Marks the column as full so maxColumnHeight records the whole height.
                    usedHeight = heightSize - getPaddingBottom();

                    if (lp.height != LayoutParams.WRAP_CONTENT) {
                        // it has exact height specified
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, childWidthMeasureSpec);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(totalColumnHeight, MeasureSpec.EXACTLY);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                        cw = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    currentColumnWidth = Math.max(currentColumnWidth, cw + lp.leftMargin + lp.rightMargin
                            + cHorizontalSpacing);

                    // Closes the column and starts the next one for the following child.
                    finishVerticalColumn(0);
                    startVerticalColumn();
                } else // it cannot fit and must be first in the next column
                {
                    // The current column is closed first so the child gets a full column.
                    finishVerticalColumn(0);
                    startVerticalColumn();

                    int totalColumnHeight = columnHeight - lp.topMargin - lp.bottomMargin - cVerticalSpacing;
                    currentColumn.add(i);
                    usedHeight = heightSize - getPaddingBottom();

                    if (lp.height != LayoutParams.WRAP_CONTENT) {
                        // it has exact height specified
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, childWidthMeasureSpec);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(totalColumnHeight, MeasureSpec.EXACTLY);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                        cw = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    currentColumnWidth = Math.max(currentColumnWidth, cw + lp.leftMargin + lp.rightMargin
                            + cHorizontalSpacing);

                    finishVerticalColumn(0);
                    startVerticalColumn();
                }
            } else if (lp.height == 0 && lp.weight != 0) // this hasn't been
            // measured yet
            {
                // Deferred like the horizontal case; it takes no height in the fit tests until the
                // column is finished.
                currentColumn.add(i);
                totalWeight += lp.weight;
                weightedChildren.add(i);
            } else {
                // WRAP_CONTENT height is measured unconstrained first so the fit test uses the
                // real height.
                if (ch == LayoutParams.WRAP_CONTENT) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, childWidthMeasureSpec);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.UNSPECIFIED);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                    cw = child.getMeasuredWidth();
                    ch = child.getMeasuredHeight();
                }

                // With columnHeight 560, usedHeight 500, ch 50 and spacing 10: 560 is not above
                // 560, so the child still fits.
                if (usedHeight + lp.topMargin + ch + lp.bottomMargin + cVerticalSpacing <= columnHeight) // will
                // it
                // fit
                // in
                // current
                // column
                {
                    currentColumn.add(i);
                    usedHeight += ch + lp.topMargin + lp.bottomMargin + cVerticalSpacing;

                    if (lp.height != LayoutParams.WRAP_CONTENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, childWidthMeasureSpec);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        cw = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    // A child with no height and no vertical margins does not widen the column.
                    if ((ch + lp.topMargin + lp.bottomMargin) != 0) {
                        currentColumnWidth = Math.max(currentColumnWidth, cw + lp.leftMargin + lp.rightMargin
                                + cHorizontalSpacing);
                    }
                } else // it will not fit in current column
                {
                    // Closes the column with its leftover height and starts a new one holding this
                    // child.
                    finishVerticalColumn(columnHeight - usedHeight);
                    startVerticalColumn();

                    currentColumn.add(i);
                    // usedHeight restarts at this child's extent, replacing the top padding set by
                    // startVerticalColumn.
                    usedHeight = lp.topMargin + ch + lp.bottomMargin + cVerticalSpacing;
                    if (lp.height != LayoutParams.WRAP_CONTENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, childWidthMeasureSpec);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        cw = child.getMeasuredWidth();
                        ch = child.getMeasuredHeight();
                    }

                    currentColumnWidth = Math.max(currentColumnWidth, cw + lp.leftMargin + lp.rightMargin
                            + cHorizontalSpacing);
                }
            }
        }

        // Closes the last column so its weighted children are measured.
        finishVerticalColumn(columnHeight - usedHeight);

        // Positioning phase: left is the x of the current column, moving right by each column's
        // width.
        int left = getPaddingLeft();

        for (int i = 0; i < verticalColumns.size(); i++) {
            List<Integer> line = verticalColumns.get(i);
            currentColumnWidth = columnWidths.get(i);
            FlowLayout.LayoutParam lp;
            // Shadows the field: summed child height of column i, compared with the available
            // this.columnHeight.
            int columnHeight = columnHeights.get(i);
            int top;
            switch (gravity) {
                case GRAVITY_CENTER:
                    // With 560 available and a column of 300, children start 130 below the top
                    // padding.
                    top = getPaddingTop() + (this.columnHeight - columnHeight) / 2;
                    break;
                case GRAVITY_END:
                case GRAVITY_TOP:
                    top = getPaddingTop() + this.columnHeight - columnHeight;
                    break;
                default:
                    top = getPaddingTop();
                    break;
            }

            // usedHeight is reused as the y cursor for this column.
            usedHeight = top;

            for (Integer element : line) {
                View view = getChildAt(element);
                lp = (FlowLayout.LayoutParam) view.getLayoutParams();
                int measuredHeight = view.getMeasuredHeight();

                // Half the vertical spacing goes above the child; the cursor advances by height
                // and margins only.
                lp.positionY = (usedHeight + lp.topMargin + getVerticalSpacing(view) / 2);
                int x = left + lp.leftMargin;
                lp.positionX = (x + getHorizontalSpacing(view) / 2);
                usedHeight += measuredHeight + lp.topMargin + lp.bottomMargin;
            }

            // Column widths include margins and horizontal spacing.
            left += currentColumnWidth;
        }

        if ((widthMode == MeasureSpec.UNSPECIFIED) || (widthMode == MeasureSpec.AT_MOST)) {
            // Right edge of the last column plus right padding.
            widthSize = left + getPaddingRight();
        }

        if ((heightMode == MeasureSpec.UNSPECIFIED) || (heightMode == MeasureSpec.AT_MOST)) {
            // Taken from maxColumnHeight plus getPaddingLeft() and getPaddingBottom().
            heightSize = maxColumnHeight + getPaddingLeft() + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Column counterpart of finishHorizontalLine: measures pending weighted children, then records
     * the column's summed height, width and indexes. The list is stored by reference, so
     * startVerticalColumn must follow before more indexes are added.
     */
    private void finishVerticalColumn(int remainingHeight) {
        measureWeightedColumnChildren(weightedChildren, remainingHeight, totalWeight);

        int columnHeight = 0;
        for (Integer element : currentColumn) {
            columnHeight += getChildAt(element).getMeasuredHeight();
        }

        columnHeights.add(columnHeight);

        verticalColumns.add(currentColumn);
        columnWidths.add(currentColumnWidth);
        maxColumnHeight = Math.max(usedHeight, maxColumnHeight);
    }

    /**
     * Resets per-column state, including totalWeight.
     */
    private void startVerticalColumn() {
        currentColumn = new ArrayList<>();
        currentColumnWidth = 0;
        usedHeight = getPaddingTop();
        totalWeight = 0;
    }

    /**
     * Weighted column children keep lp.width (their own width for WRAP_CONTENT or MATCH_PARENT)
     * and share the remaining height by weight. With weights 2 and 2 and 120 px left, each child
     * gets 60.
     */
    private void measureWeightedColumnChildren(List<Integer> weightedChildren, int remainingHeight, float totalWeight) {

        // Each entry is removed after measuring, so the shared list is empty on return.
        while (weightedChildren.size() > 0) {
            View child = getChildAt(weightedChildren.get(0));
            FlowLayout.LayoutParam lp = (FlowLayout.LayoutParam) child.getLayoutParams();

            int width = lp.width;
            // The cast truncates, as in the horizontal case.
            int height = (int) (lp.weight / totalWeight * remainingHeight);
            // A negative width is resolved by measuring at the final height with no width limit.
            if (width < 0) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                width = child.getMeasuredWidth();
            }

            // A child with no height and no vertical margins leaves the column width unchanged.
            if ((height + lp.topMargin + lp.bottomMargin) != 0) {
                currentColumnWidth = Math.max(currentColumnWidth, width + lp.leftMargin + lp.rightMargin);
            }

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            weightedChildren.remove(0);
        }
    }

    /**
     * Positions the children during the layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions come from the last measure pass, not from the bounds passed in.
        layoutChildren(changed, l, t, r, b);
    }

    /**
     * Positions the children at the places calculated while measuring.
     */
    private void layoutChildren(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        // GONE children are skipped here even though measuring placed them in lines.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final FlowLayout.LayoutParam lp = (FlowLayout.LayoutParam) child.getLayoutParams();
                // Place the child.
                int x = lp.positionX;
                int y = lp.positionY;
                // Right and bottom edges come from the measured size.
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Sets the gravity.
     */
    public void setGravity(int gravity) {
        // Gravity offsets are computed during measuring, so a change needs a new measure and
        // layout pass; an unchanged value triggers nothing.
        boolean gravityChanged = gravity != this.gravity;

        this.gravity = gravity;

        // lay the children out again if the gravity has changed
        if (gravityChanged) {
            requestLayout();
        }
    }

    /**
     * Get the horizontal spacing between items, in PX
     */
    private int getHorizontalSpacing(View childView) {
        // A child's own spacing wins unless it is UNSET_VALUE; the layout's -1 becomes 0. With a
        // layout spacing of 8, a child value of -1 gives 8 and 0 gives 0. Params built in code
        // keep 0, so those children get no spacing.
        FlowLayout.LayoutParam lp = (FlowLayout.LayoutParam) childView.getLayoutParams();

        int layoutHorizontalSpacingPx = horizontalSpacing == UNSET_VALUE ? 0 : horizontalSpacing;
        if (lp.childHorizontalSpacing != UNSET_VALUE) {
            return lp.childHorizontalSpacing;
        }
        return layoutHorizontalSpacingPx;
    }

    /**
     * Get the vertical spacing between items, in PX
     */
    private int getVerticalSpacing(View childView) {
        // Same rule as getHorizontalSpacing for the vertical direction.
        FlowLayout.LayoutParam lp = (FlowLayout.LayoutParam) childView.getLayoutParams();

        int layoutVerticalSpacingPx = verticalSpacing == UNSET_VALUE ? 0 : verticalSpacing;

        if (lp.childVerticalSpacing != UNSET_VALUE) {
            return lp.childVerticalSpacing;
        }
        return layoutVerticalSpacingPx;
    }

    // per-child layout information

    protected LayoutParam createDefaultLayoutParams() {
        // Children added without params fill in both directions, so in horizontal mode each one
        // takes a whole line.
        return new LayoutParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected FlowLayout.LayoutParam createLayoutParams(ViewGroup.LayoutParams p) {
        // Copies the width and height, or the margins, from existing params; the FlowLayout fields
        // keep their declared defaults.
        return new LayoutParam(p);
    }

    public FlowLayout.LayoutParam createLayoutParams(AttributeSet attrs) {
        // Inflated children read weight, lineNum and spacing from XML.
        return new LayoutParam(getContext(), attrs);
    }

    /**
     * Per-child settings that control line breaks, weighting and spacing, plus the position
     * written during measuring.
     */
    public static class LayoutParam extends ViewGroup.MarginLayoutParams {
        public static final int NO_SPACING = Integer.MIN_VALUE;
        /** Equivalent to CSS flex-grow */
        public float weight = -1;

        /** if defined, moves item to this line */
        public int lineNum = Integer.MIN_VALUE;

        /**
         * 0 means no spacing for params built in code; the XML constructor sets -1 when the
         * attribute is missing, which falls back to the layout value.
         */
        public int childHorizontalSpacing = 0;

        public int childVerticalSpacing = 0;
        /** calculated at measure time */
        public int positionX = UNSET_VALUE;

        /**
         * Written by the measure pass in this view's coordinates and read in layoutChildren.
         */
        public int positionY = UNSET_VALUE;

        public LayoutParam(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0);
            try {
                // The XML default weight is 0, so only a set weight makes a zero-size child
                // weighted; params built in code keep -1, which is nonzero for that test.
                weight = a.getInt(R.styleable.FlowLayout_weight, 0);
                // A missing lineNum keeps MIN_VALUE, the same as lastLineNum's start value, so it
                // causes no break.
                lineNum = a.getInt(R.styleable.FlowLayout_lineNum, Integer.MIN_VALUE);
                childHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_childHorizontalSpacing,
                        UNSET_VALUE);
                childVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_childVerticalSpacing,
                        UNSET_VALUE);
            } finally {
                a.recycle();
            }

        }

        public LayoutParam(int width, int height) {
            // Spacing stays 0 and lineNum stays MIN_VALUE for params built this way.
            super(width, height);
        }

        public LayoutParam(LayoutParams source) {
            // Copies only the ViewGroup params; the FlowLayout fields keep their declared
            // defaults.
            super(source);
        }
    }
}
