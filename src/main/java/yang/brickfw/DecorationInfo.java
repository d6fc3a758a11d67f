/*
 * Collects what a brick asks for around itself: padding on each side and up to two divider
 * rectangles. The bounds given at construction are fixed. Each setDivider call sets the padding on
 * its side to the divider's height, places a rectangle of that height just outside the matching
 * edge and replaces any earlier divider on that side. getDecorationItems returns the rectangles
 * that are set, top one first.
 */
package yang.brickfw;

import java.util.ArrayList;
import java.util.List;

/**
 * What an IDecoration asks for around its item: the padding on each side and the coloured
 * rectangles drawn in it. Bounds are the item's edges; a divider lies in the padding outside them.
 */
public class DecorationInfo {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;
    private DecorationItemInfo topDecorationItem;
    private DecorationItemInfo bottomDecorationItem;

    public DecorationInfo(BrickPositionInfo positionInfo) {
        // All bounds are 0, so dividers are placed around the item's own origin: a top divider of
        // height 4 spans -4 to 0 and a bottom one 0 to 4.
        this(0, 0, 0, 0, positionInfo);
    }

    public DecorationInfo(int left, int right, int top, int bottom, BrickPositionInfo positionInfo) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * A divider of the given height above the item. A colour given without alpha (0xRRGGBB) is
     * opaque.
     */
    public void setDividerTop(int color, int height) {
        // The padding equals the height, so the rectangle fills it exactly: with top 100 and
        // height 4 it spans 96 to 100, from left to right.
        topPadding = height;
        topDecorationItem = new DecorationItemInfo(opaque(color), left, top - height, right, top);
    }

    /**
     * A divider of the given height below the item.
     */
    public void setDividerBottom(int color, int height) {
        bottomPadding = height;
        // With bottom 200 and height 4 the rectangle spans 200 to 204.
        bottomDecorationItem = new DecorationItemInfo(opaque(color), left, bottom, right, bottom + height);
    }

    public DecorationItemInfo getBottomDecorationItem() {
        return bottomDecorationItem;
    }

    public List<DecorationItemInfo> getDecorationItems() {
        // A new list on every call, empty when no divider is set, never null.
        List<DecorationItemInfo> items = new ArrayList<>(2);
        if (topDecorationItem != null) {
            items.add(topDecorationItem);
        }
        if (bottomDecorationItem != null) {
            items.add(bottomDecorationItem);
        }
        return items;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    private static int opaque(int color) {
        // Only a zero alpha byte is filled in: 0x00FF00 becomes 0xFF00FF00, while 0x80FF0000 keeps
        // its alpha of 0x80. An alpha of 0 therefore always reads as opaque.
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    /**
     * One coloured rectangle, drawn inside its bounds less its margins.
     */
    public static class DecorationItemInfo {

        private final int drawableColor;
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin;

        /**
         * Package-private, so only code in this package makes rectangles.
         */
        DecorationItemInfo(int drawableColor, int left, int top, int right, int bottom) {
            this.drawableColor = drawableColor;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getDrawableColor() {
            return drawableColor;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public int getRightMargin() {
            return rightMargin;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }
    }
}
