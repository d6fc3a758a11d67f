/*
 * Turns an experience value into a level and draws that level as a row of rank icons on one
 * bitmap. A static, doubly linked chain of RangeNode ranges, built by the first constructor call,
 * maps levels to icons. buildBitmapList walks the chain from the highest matching range down.
 * getGradeBitmap sizes the row with computeSize, paints it with drawBitmaps and caches it per
 * level.
 */
package com.yy.mobile.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

public class UserGradeDrawer {
	private static final int minHeight = 18;

	/**
	 * Lowest range of the chain; findNode walks upward from it. It is shared by all instances, so
	 * the icons are decoded only once.
	 */
	private static RangeNode rootNode = null;

	private int itemWidth = 0;
	private int cachedCount = 0;
	private Bitmap primaryBitmap = null;
	private Bitmap secondaryBitmap = null;

	public UserGradeDrawer() {
		if (rootNode == null) {
			RangeNode leafNode = new RangeNode(1, 3, null, R.drawable.icon_leaf);
			RangeNode diamondNode = new RangeNode(4, 15, leafNode, com.ixnofen.R.drawable.icon_diamond);
			RangeNode shieldNode = new RangeNode(16, 63, diamondNode, R.drawable.icon_shield);
			RangeNode crownNode = new RangeNode(64, 255, shieldNode, R.drawable.icon_crown);
			RangeNode bigCrownNode = new RangeNode(256, 1023, crownNode, R.drawable.icon_big_crown);
			new RangeNode(1024, Integer.MAX_VALUE, bigCrownNode, R.drawable.icon_lantern);

			rootNode = leafNode;
		}
	}

	/**
	 * Example: exp 3 gives sqrt(49) = 7, and (7 + 1) / 2 = 4, so level 4; exp 0 gives level 1.
	 */
	public static int computeLevel(int exp) {
		// inverse of exp = level * (level - 1) / 4
		return (int) (((float) Math.sqrt(exp * 16 + 1) + 1) / 2);
	}

    /**
     * For level 23 with repeat: 23 lies in 16..63, and 23 / 16 = 1 shield with remainder 7. Then 7
     * / 4 = 1 diamond with remainder 3, then three leaves with remainder 0. Without repeat only
     * the single shield is added.
     */
    private List<Bitmap> buildBitmapList(int level, boolean repeat) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        while (level > 0) {
            RangeNode rangeNode = rootNode.findNode(level);
            int repeatCount = rangeNode.repeatCount(level);
            for (int i = 0; i < repeatCount; ++i)
                bitmaps.add(rangeNode.bitmap);
            level = repeat ? rangeNode.modulo(level) : 0;
        }
        return bitmaps;
    }

	public Bitmap getLeadingBitmap(int exp) {
		List<Bitmap> bitmaps = buildBitmapList(computeLevel(exp), false);
		return bitmaps.get(0);
	}

	public Bitmap getGradeBitmap(int exp, boolean repeat) {
		int level = computeLevel(exp);
		if (cachedCount != level) {
			primaryBitmap = null;
			secondaryBitmap = null;
		}
		Bitmap bm = repeat ? primaryBitmap : secondaryBitmap;
		if (cachedCount == level && bm != null)
			return bm;

		// When the list is empty, bm is still the null cached value, and that null is stored and
		// returned.
		List<Bitmap> bitmaps = buildBitmapList(level, repeat);
		if (bitmaps.size() > 0) {
			int[] size = computeSize(bitmaps);
			bm = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_4444);
			drawBitmaps(bm, bitmaps, size);
		}

		cachedCount = level;
		if (!repeat)
			secondaryBitmap = bm;
		else
			primaryBitmap = bm;
		return bm;
	}

	private int[] computeSize(List<Bitmap> bitmaps) {
		int[] size = { 0, minHeight };
		for (Bitmap bm : bitmaps) {
			size[1] = Math.max(size[1], bm.getHeight());
			// Sets the field itemWidth, which drawBitmaps reuses for every slot, so this method
			// must run first. Two 20x20 icons give height 20 and widths 20 + 20, and the extra
			// width added after the loop makes 60.
			itemWidth = (int) ((float) bm.getWidth() / bm.getHeight() * size[1]);
			size[0] += itemWidth;
		}
		size[0] += itemWidth;
		return size;
	}

	private void drawBitmaps(Bitmap bm, List<Bitmap> bitmaps, int[] size) {
		Canvas canvas = new Canvas(bm);
		Rect dst = new Rect(0, 0, 0, size[1]);
		for (Bitmap src : bitmaps) {
			Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
			dst.right += itemWidth;
			canvas.drawBitmap(src, srcRect, dst, null);
			dst.left += itemWidth;
		}
	}

	private static class RangeNode {
		public int minValue;
		public int maxValue;
		public Bitmap bitmap;
		public RangeNode lower = null;
		public RangeNode higher = null;

		public RangeNode(int minValue, int maxValue, RangeNode lowRange, int resId) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.lower = lowRange;
			if (this.lower != null)
				this.lower.higher = this;

			bitmap = BitmapFactory.decodeResource(GarvaToApp.gContext.getResources(), resId);
		}

		public RangeNode findNode(int value) {
			RangeNode rangeNode = this;
			if (value < minValue && lower != null)
				rangeNode = lower.findNode(value);
			else if (value > maxValue && higher != null)
				rangeNode = higher.findNode(value);

			return rangeNode;
		}
		
		/**
		 * Number of copies of this icon for a level, capped at 3 except in the open-ended top
		 * range.
		 */
		public int repeatCount(int value) {
			return Math.min(value / minValue, maxValue != Integer.MAX_VALUE ? 3 : Integer.MAX_VALUE);
		}

		public int modulo(int value) {
			return value % minValue;
		}
	}

}
