/*
 * Static helpers for Android views and support-library fragments: unique view IDs, grayscale color
 * filters on drawables, view rectangles, one-shot layout callbacks, bitmap snapshots and fragment
 * show, hide, add, replace and remove calls. The fragment methods share one guard: they return
 * null without touching the FragmentManager when the activity is null, finishing or (API 17+)
 * destroyed, or when the manager or the needed tag or class is null. The hide, remove, add and
 * replace changes are committed with commitAllowingStateLoss, so they run later unless a caller
 * asks hideFragment or removeFragment to flush pending transactions. The only shared state is the
 * atomic ID counter used on old API levels.
 */
package com.yy.peiwan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.yy.common.template.component.PopupComponent;
import com.yy.common.util.StringUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility methods for Views.
 */
public class ViewUtils {
	/**
	 * Fallback ID counter for API levels below 17; holds the next ID to hand out, kept in
	 * 1..0x00FFFFFF so it stays below IDs whose high byte is nonzero.
	 */
	private static final AtomicInteger nextViewId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}.
	 * 
	 * This value will not collide with ID values generated at build time by
	 * aapt for R.id.
	 * 
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			return View.generateViewId();
		else {
			// Lock-free increment: read the counter, compute its successor and publish it with
			// compareAndSet; if another thread moved the counter in between, the CAS fails and the
			// loop retries. Example: at 0x00FFFFFF this call returns 0x00FFFFFF and stores 1.
			for (;;) {
				final int result = nextViewId.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the
				// range under that.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF)
					newValue = 1; // Roll over to 1, not 0.
				if (nextViewId.compareAndSet(result, newValue)) {
					return result;
				}
			}
		}
	}

	/**
	 * 使其变为灰色
	 * */
	public static Drawable toGrayscale(Drawable originDrawable) {
		Drawable revDrawable = null;
		if (originDrawable == null)
			return revDrawable;

		// mutate() gives this drawable its own state so the filter does not reach other drawables
		// loaded from the same resource. The drawable passed in is changed and returned itself; no
		// copy is made.
		originDrawable.mutate();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 turns every color into a gray of its brightness while alpha is kept.
		cm.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
		originDrawable.setColorFilter(colorFilter);
		revDrawable = originDrawable;

		return revDrawable;
	}

	/**
	 * 取出ImageView显示的图片，并将其转为灰色后重新显示
	 * */
	public static void grayscaleImageView(ImageView imageView) {
		if (imageView != null && imageView.getDrawable() != null) {
			Drawable grayDrawable = toGrayscale(imageView.getDrawable());
			if (grayDrawable != null)
				imageView.setImageDrawable(grayDrawable);
		}
	}

	/**
	 * 取出View的背景，并将其转为灰色后重新背景
	 * */
	public static void grayscaleBackground(View view) {
		if (view != null && view.getBackground() != null) {
			Drawable grayDrawable = toGrayscale(view.getBackground());
			if (grayDrawable != null)
				view.setBackgroundDrawable(grayDrawable);
		}

	}

	/**
	 * 将颜色过滤效果取消
	 * */
	public static void clearColorFilter(Drawable drawable) {
		// Removes the filter set by toGrayscale or any other color filter; a null drawable is
		// ignored.
		if (drawable != null)
			drawable.clearColorFilter();
	}

	/**
	 * Callback for onceGlobalLayout, given the view after its next completed layout pass, when
	 * getWidth and getHeight hold real sizes.
	 */
	public interface OnGlobalLayoutListener {
		void onViewLaidOut(View view);
	}

	/**
	 * 获取View的绝对位置矩形框
	 * */
	public static Rect getScreenRect(View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		// A null view yields an all-zero Rect. Coordinates are absolute screen pixels: a 100x40
		// view at screen (20, 300) gives (20, 300, 120, 340).
		if (view != null)
			try {
				// If a NullPointerException is thrown, the rect is returned as filled so far: all
				// zeros when it came from the location lookup.
				view.getLocationOnScreen(location);
				rect.left = location[0];
				rect.top = location[1];
				rect.right = rect.left + view.getWidth();
				rect.bottom = rect.top + view.getHeight();
			} catch (NullPointerException e) {
				return rect;
			}

		return rect;
	}

	/**
	 * 获取View的在Window中的位置矩形框
	 * */
	public static Rect getWindowRect(View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		// Same as getScreenRect but relative to the view's window, so the two differ by the
		// window's own offset on screen.
		if (view != null)
			try {
				view.getLocationInWindow(location);
				rect.left = location[0];
				rect.top = location[1];
				rect.right = rect.left + view.getWidth();
				rect.bottom = rect.top + view.getHeight();
			} catch (NullPointerException e) {
				return rect;
			}

		return rect;
	}

	/**
	 * 添加一次性的GlobalLayoutListener,通知View完成布局，可以获取View的大小尺寸
	 * */
	public static void onceGlobalLayout(final View view,
			final OnGlobalLayoutListener listener) {
		if (view != null) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener removes itself before calling back, so it fires only
							// once, on the next global layout; API 16 renamed the removal method,
							// hence the version switch. It is removed even when listener is null.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
								view.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							else
								view.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

							if (listener != null)
								listener.onViewLaidOut(view);
						}
					});
		}
	}

	/**
	 * 把 View 作成 Bitmap
	 * */
	public static Bitmap createBitmapFromView(View view) {
		// measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 in both directions, letting a
		// view that was never measured take its wanted size; an already measured view keeps its
		// size.
		if (view.getMeasuredWidth() <= 0) {
			view.measure(0, 0);
		}
		// Laying out at the origin sets getWidth and getHeight to the measured size used for the
		// bitmap; the view must end up with non-zero width and height, as Bitmap.createBitmap
		// rejects zero sizes.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// ARGB_8888 keeps transparency, at 4 bytes per pixel.
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 同 showPopupFragment ,简单用法
	 */
	public static void showPopup(Activity activity,
			FragmentManager fragmentManager,
			Class<? extends PopupComponent> target, String tag) {
		fragmentManager.findFragmentByTag(tag);
		// No bundle is passed, so a newly created popup gets no arguments.
		showPopupFragment(activity, fragmentManager, null, target, tag);
	}

	/**
	 * <b>hideFragment</b><br/>
	 * <br/>
	 * <b>param activity</b><br/>
	 * <b>param fragmentManager</b><br/>
	 * <b>param aTag</b><br/>
	 * <b>return Fragment</b><br/>
	 * <br/>
	 */
	public static Fragment hideFragment(Activity activity,
			FragmentManager fragmentManager, String aTag, boolean isSync) {
		// A null, finishing or destroyed activity leaves nothing to change, and null is returned;
		// isDestroyed only exists from API 17.
		if (activity == null
				|| activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
						.isDestroyed())
				|| fragmentManager == null || aTag == null) {
			return null;
		}

		// The result is whatever the tag finds, possibly null; a transaction is committed only for
		// a found fragment that is visible, so an already hidden one is returned unchanged.
		Fragment fragment = fragmentManager.findFragmentByTag(aTag);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragment != null) {
			if (!fragment.isHidden()) {
				ft.hide(fragment).commitAllowingStateLoss();
			}
		}
		// With isSync, executePendingTransactions applies the hide before returning, so callers
		// can rely on isHidden(); without it the change runs later on the main thread.
		if (fragment != null && isSync) {
			fragmentManager.executePendingTransactions();
		}
		return fragment;
	}

	/**
	 * <b>hideFragment</b><br/>
	 * <br/>
	 * <b>param activity</b><br/>
	 * <b>param fragmentManager</b><br/>
	 * <b>param aTag</b><br/>
	 * <b>return Fragment</b><br/>
	 * <br/>
	 */
	public static Fragment hideFragment(Activity activity,
			FragmentManager fragmentManager, String aTag) {
		// Asynchronous form: the hide is queued, not executed, when this returns.
		return ViewUtils.hideFragment(activity, fragmentManager, aTag, false);
	}

	/**
	 * <b>removeFragment</b><br/>
	 * <br/>
	 * <b>param activity</b><br/>
	 * <b>param fragmentManager</b><br/>
	 * <b>param aTag</b><br/>
	 * <b>return Fragment</b><br/>
	 * <br/>
	 */
	public static Fragment removeFragment(Activity activity,
			FragmentManager fragmentManager, String aTag, boolean isSync) {
		if (activity == null
				|| activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
						.isDestroyed())
				|| fragmentManager == null || aTag == null) {
			return null;
		}

		Fragment fragment = fragmentManager.findFragmentByTag(aTag);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Unlike hideFragment there is no state check, so a fragment found by tag is removed
		// whether hidden or not.
		if (fragment != null) {
			ft.remove(fragment).commitAllowingStateLoss();
		}
		// isSync flushes the removal so it has taken effect when this returns; the returned
		// reference still points at the removed instance.
		if (fragment != null && isSync) {
			fragmentManager.executePendingTransactions();
		}
		return fragment;
	}

	/**
	 * <b>removeFragment</b><br/>
	 * <br/>
	 * <b>param activity</b><br/>
	 * <b>param fragmentManager</b><br/>
	 * <b>param aTag</b><br/>
	 * <b>return Fragment</b><br/>
	 * <br/>
	 */
	public static Fragment removeFragment(Activity activity,
			FragmentManager fragmentManager, String aTag) {
		// Asynchronous form of removeFragment.
		return ViewUtils.removeFragment(activity, fragmentManager, aTag, false);
	}

	/**
	 * 显示Dialog
	 * 
	 * @param activity
	 *            上下文
	 * @param fragmentManager
	 *            {@link FragmentManager}管理器
	 * @param target
	 *            Dialog对应的{@link PopupComponent}
	 * @param bundle
	 * @param tag
	 *            {@link FragmentTransaction#add(int, Fragment, String)}中的tag
	 */
	public static Fragment showPopupFragment(Activity activity,
			FragmentManager fragmentManager, Bundle bundle,
			Class<? extends PopupComponent> target, String tag) {
		if (activity == null
				|| activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
						.isDestroyed()) || fragmentManager == null
				|| target == null) {
			return null;
		}

		// An existing fragment under the tag is reused; otherwise the class is instantiated by its
		// canonical name, with the bundle as its arguments when one is given. The cast to
		// PopupComponent below relies on the found or created fragment being that type.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			if (bundle != null)
				fragment = Fragment.instantiate(
						activity, target.getCanonicalName(), bundle);
			else
				fragment = Fragment.instantiate(
						activity, target.getCanonicalName());
		}
		// The bundle is merged into the fragment's arguments with putAll, so a reused fragment
		// gets the new keys on top of its old ones; a reused fragment with no arguments ignores
		// the bundle.
		if (bundle != null) {
			Bundle arguments = fragment.getArguments();
			if (arguments != null) {
				arguments.putAll(bundle);
			}
		}
		// Only a fragment not yet added is shown, so calling again with the same tag while the
		// popup is open does not show a second copy.
		if (!fragment.isAdded()) {
			((PopupComponent) fragment).show(fragmentManager, tag);
		}
		return fragment;
	}

	/**
	 * 把Fragment添加入View
	 *
	 * @param activity
	 *            上下文
	 * @param containerId
	 *            {@link View#getId()}
	 * @param fragmentManager
	 *            {@link FragmentManager}管理器
	 * @param target
	 *            添加的{@link Fragment}
	 * @param bundle
	 * @param tag
	 *            {@link FragmentTransaction#add(int, Fragment, String)}中的
	 *            tag,若为null,则执行{@link FragmentTransaction#replace(int, Fragment)}
	 * @return
	 */
	public static Fragment addFragment(Activity activity, int containerId,
			FragmentManager fragmentManager, Bundle bundle,
			Class<? extends Fragment> target, String tag) {
		if (activity == null
				|| activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
						.isDestroyed()) || fragmentManager == null
				|| target == null) {
			return null;
		}

		Fragment fragment = null;
		// With an empty tag no lookup is done and a new instance is always created.
		if (!StringUtils.isEmpty(tag))
			fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragment == null) {
			if (bundle != null)
				fragment = Fragment.instantiate(activity,
						target.getCanonicalName(), bundle);
			else
				fragment = Fragment.instantiate(activity,
						target.getCanonicalName());
		}
		// A detached fragment is reattached; one not yet added is added under the tag or, with no
		// tag, replaces what the container holds; an added but hidden one is shown; an added,
		// visible one gets an empty commit. Example: tag "list" finds a hidden fragment, so it is
		// shown again rather than recreated.
		if (fragment.isDetached()) {
			ft.attach(fragment);
		} else if (!fragment.isAdded()) {
			if (!StringUtils.isEmpty(tag))
				ft.add(containerId, fragment, tag);
			else
				ft.replace(containerId, fragment);
		} else if (fragment.isHidden()) {
			ft.show(fragment);
		}
		// Arguments are merged as in showPopupFragment, after the transaction is built and before
		// it is committed.
		if (bundle != null) {
			Bundle arguments = fragment.getArguments();
			if (arguments != null) {
				arguments.putAll(bundle);
			}
		}
		ft.commitAllowingStateLoss();
		return fragment;
	}

	/**
	 * 创建Fragment，并将其更换到View中
	 * 
	 * @param activity
	 *            上下文
	 * @param containerId
	 *            {@link View#getId()}
	 * @param fragmentManager
	 *            {@link FragmentManager}管理器
	 * @param target
	 *            添加的{@link Fragment}
	 * @param bundle
	 * @param tag
	 *            {@link FragmentTransaction#add(int, Fragment, String)}中的 tag
	 * @return
	 */
	public static Fragment replaceFragment(Activity activity, int containerId,
			FragmentManager fragmentManager, Bundle bundle,
			Class<? extends Fragment> target, String tag) {
		if (activity == null
				|| activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
						.isDestroyed()) || fragmentManager == null
				|| target == null) {
			return null;
		}

		Fragment fragment = null;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// No lookup by tag: each call builds a new instance that replaces every fragment currently
		// added to the container.
		if (bundle != null)
			fragment = Fragment.instantiate(activity,
					target.getCanonicalName(), bundle);
		else
			fragment = Fragment.instantiate(activity,
					target.getCanonicalName());
		if (!StringUtils.isEmpty(tag))
			ft.replace(containerId, fragment, tag);
		else
			ft.replace(containerId, fragment);
		ft.commitAllowingStateLoss();
		return fragment;
	}

	/**
	 * 设置ViewGroup的子View可见属性
	 * 
	 * @param parent
	 *            父View
	 * @param visibility
	 *            是否可见
	 */
	public static void setChildrenVisibility(ViewGroup parent, int visibility) {
		// visibility is one of View.VISIBLE, INVISIBLE or GONE, not a boolean; only direct
		// children change, and the parent itself is not touched.
		if (parent != null) {
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = parent.getChildAt(i);
				if (view != null) {
					view.setVisibility(visibility);
				}
			}
		}
	}

	/**
	 * 兼容版 {@link View#setBackground(Drawable)} 和
	 * {@link View#setBackgroundDrawable(Drawable)}
	 * 
	 * @param view
	 *            需要设置的控件
	 * @param drawable
	 */
	public static void setBackgroundCompat(final View view,
			final Drawable drawable) {
		// setBackground exists from API 16; older versions use setBackgroundDrawable instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
	
}
