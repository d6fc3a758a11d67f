/*
 * Holds the data for one danmaku item: its text, style mode, display time, text size and color,
 * layer, tag, optional one or two bitmaps or a vector of bitmap frames, and whether it is the
 * viewer's own or selected. All constructors are protected, so items are created through
 * subclasses that choose the constructor matching the content they carry. Any field a constructor
 * does not take keeps its declared default. Where a bitmap is passed, the matching has-bitmap flag
 * is set from whether that bitmap is non-null.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * 包含了一个弹幕的基本数据，可以继承此类实现自己的弹幕效果
 */
public class GunPowder {

	protected static int MODE_NONE = 0;
	protected static int MODE_DEFAULT = 1;
	protected static int MODE_SCROLL = 2;

	protected static int POS_FIXED = 0;

	public static int MODE_ALT = 1;

	/**
	 * 此弹幕的样式类型
	 */
	protected int type = MODE_DEFAULT;

	protected String powder;
	protected float textSize = 18;
	protected int layer = -1;
	/**
	 * Default display time used unless a constructor overrides it; every constructor shown takes
	 * its own value.
	 */
	protected int displayTime = 4000;
	/**
	 * Android ARGB color int; the default is opaque black.
	 */
	protected int textColor = 0xFF000000;
	protected Bitmap bitmap;
	protected Bitmap bitmap2;
	protected boolean hasBitmap;
	protected boolean hasBitmap2;
	protected Vector<Bitmap> frames;
	protected int position = POS_FIXED;
	protected String tag = "";

	protected boolean isMyself = false;
	public boolean isSelected = false;

	/**
	 * Text size 18, layer -1 and opaque black stay at their defaults; no bitmap flags are set.
	 */
	protected GunPowder(int type, String powder, int displayTime) {
		this.type = type;
		this.powder = powder;
		this.displayTime = displayTime;
	}

	/**
	 * Frame-based variant: textColor keeps its default, and neither bitmap field nor flag is
	 * touched.
	 */
	protected GunPowder(int type, String powder, int displayTime, float textSize, int layer, Vector<Bitmap> frames) {
		this.type = type;
		this.powder = powder;
		this.displayTime = displayTime;
		this.textSize = textSize;
		this.layer = layer;
		this.frames = frames;
	}

	protected GunPowder(int type, String powder, int displayTime, int textSize, int textColor, Bitmap picture) {
		this.type = type;
		this.powder = powder;
		this.displayTime = displayTime;
		this.textColor = textColor;
		this.textSize = textSize;
		// hasBitmap is true only when picture is non-null.
		hasBitmap = picture != null ? true : false;
		bitmap = picture;
	}

	protected GunPowder(int type, String powder, int displayTime, int textSize, int textColor, Bitmap picture, Bitmap picture2) {
		this.type = type;
		this.powder = powder;
		this.displayTime = displayTime;
		this.textColor = textColor;
		this.textSize = textSize;
		hasBitmap = false;
		bitmap = picture;
		hasBitmap2 = picture2 != null ? true : false;
		bitmap2 = picture2;
	}

	/**
	 * The flag is an OR of the argument and picture's presence, so passing true with a null
	 * picture still reports a bitmap.
	 */
	protected GunPowder(int type, String powder, int displayTime, int textSize, int textColor, boolean hasBitmap, Bitmap picture) {
		this.type = type;
		this.powder = powder;
		this.displayTime = displayTime;
		this.textColor = textColor;
		this.textSize = textSize;
		this.hasBitmap = hasBitmap || picture != null ? true : false;
		bitmap = picture;
	}

	protected GunPowder(int type, String powder, int displayTime, int textSize, int textColor, boolean hasBitmap, Bitmap picture, Bitmap picture2) {
		this.type = type;
		this.powder = powder;
		this.displayTime = displayTime;
		this.textColor = textColor;
		this.textSize = textSize;
		// Here the boolean argument feeds hasBitmap2, not this.hasBitmap, which is forced to
		// false.
		this.hasBitmap = false;
		bitmap = picture;
		hasBitmap2 = hasBitmap || picture2 != null ? true : false;
		bitmap2 = picture2;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// Only the text and the isMyself flag are printed.
		return "GunPowder{" +
				"mPowder'" + powder + '\'' +
				", mIsMyself='" + isMyself + '\'' +
				'}';
	}
}
