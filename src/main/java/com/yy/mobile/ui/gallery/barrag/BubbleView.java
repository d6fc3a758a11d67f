/*
 * Inflates a comment bubble (avatar, text background, praise label) and lays it out for one of
 * four corner placements. renderBubble snapshots the laid-out view into a bitmap. When draggable,
 * onTouchEvent moves the view by changing its layout margins, clamps it to maxRight and maxBottom,
 * and animates the avatar to the other side when an edge is crossed, keeping logoLoc in step. When
 * not draggable, a touch-up calls the click listener once and shows a toast on later taps.
 * playPraiseAnimation pulses the praise icon and raises the count that renderBubble seeded, so
 * renderBubble should run first.
 */
package com.yy.mobile.ui.gallery.barrag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.gallery.module.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论气泡控件
 */
public class BubbleView extends RelativeLayout {

	/**
	 * 原始布局参数
	 */
	private int originX = 0;
	private int originY = 0;

	private ImageView bgImage;
	/**
	 * Chooses the branch in onTouchEvent: true means dragging, false means click handling.
	 */
	public boolean draggable = true;
	private TextView contentText;
	private CircleImageView headImage;
	private RelativeLayout.LayoutParams layoutParams;
	private View praiseLayout;
	private ImageView praiseIcon;
	private TextView praiseText;
	/**
	 * Set from the comment in renderBubble and raised by one at the end of each praise animation.
	 */
	private long praiseCount = 0;

	public long startTime = 0;
	public long endTime = 0;
	public long lastUpdateTime = 0;
	public long duration = 0;

	/**
	 * Gets EMOTICON in initView and is passed to parseFeatures, so emoticons in the content become
	 * spans.
	 */
	private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>();

	/**
	 * One canvas reused for every snapshot; renderBubble points it at each new bitmap before
	 * drawing.
	 */
	private Canvas drawCanvas = new Canvas();

	/**
	 * Tint per praise tier: index 0 below 2, 1 for 2 to 19, 2 for 20 to 49, 3 for 50 and up.
	 */
	private String[] colorPalette = {"#605f55", "#387E8D", "#4A5A8D", "#A84D6B"};
	private int spareA = 0;
	private int spareB = 0;

	/**
	 * 当前屏幕宽高
	 */
	private int maxRight = 0;
	/**
	 * Only the first constructor sets these, so a view built from XML keeps 0 and the drag clamps
	 * pin it to the top-left.
	 */
	private int maxBottom = 0;
	private int lastRawX = 0;
	private int lastRawY = 0;
	/**
	 * Cached on the first ACTION_DOWN so that, after a clamp, the opposite edge can be rebuilt
	 * from the clamped one.
	 */
	private int bubbleWidth = 0;
	private int bubbleHeight = 0;

	/**
	 * 气泡初始在左边还是在右边，默认为左
	 */
	private boolean leftSide = true;

	/**
	 * 气泡初始在上边还是在下边，默认为上
	 */
	private boolean topSide = true;

	private int logoLoc = 1;//1：左上，2：左下，3：右上。4：右下

	/**
	 * Once true it is never reset here, so every later tap shows the toast instead of calling the
	 * listener.
	 */
	private boolean clicked = false;

	private OnClickListener clickListener;

	private AccelerateInterpolator accelerateInterpolator;
	private AnimatorSet animatorSet;

	public BubbleView(Context context, int originX, int originY, int maxRight, int maxBottom) {
		super(context);
		this.originX = originX;
		this.originY = originY;
		this.maxRight = maxRight;
		this.maxBottom = maxBottom;
		initView(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Must run before any other method, because every child reference stays null until the layout
	 * is inflated into this view.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_bubble_barrag, this);

		features.add(RichTextManager.Feature.EMOTICON);
		accelerateInterpolator = new AccelerateInterpolator();

		contentText = (TextView) findViewById(R.id.contentTxt);
		bgImage = (ImageView) findViewById(R.id.barrag_bg);
		headImage = (CircleImageView) findViewById(R.id.bubble_barrag_head);
		praiseLayout = findViewById(R.id.praise_layout);
		praiseIcon = (ImageView) findViewById(R.id.praiseIcon);
		praiseText = (TextView) findViewById(R.id.praiseTxt);
	}

	public void loadHead(String url) {
		loadHeadSized(url, -1);
	}

	/**
	 * loadHead passes -1 as sizeType.
	 */
	public void loadHeadSized(String url, int sizeType) {
		FaceHelper.loadFaceImage(url, sizeType, FaceHelperFactory.FaceType.FriendFace, headImage, ImageOptions.getDefault(), com.ixnofen.R.drawable.default_portrait);
	}

	public Bitmap renderBubble(CommentInfo comment, boolean selfRender) {
		Bitmap dstBmp = null;
		if (null == comment) {
			return dstBmp;
		}
		// Stored before layout because the corner branches below read it to place the avatar and
		// praise label.
		logoLoc = comment.imlogoLoc;
		setContent(comment.content);

		// Example: praiseNum 25 fails the first test, matches 20 to 49 and picks index 2.
		String praiseColor = colorPalette[0];
		if (comment.praiseNum >= 2 && comment.praiseNum < 20) {
			praiseColor = colorPalette[1];
		} else if (comment.praiseNum >= 20 && comment.praiseNum < 50) {
			praiseColor = colorPalette[2];
		} else if (comment.praiseNum >= 50) {
			praiseColor = colorPalette[3];
		} else {
			praiseColor = colorPalette[0];
		}

		// The own-bubble background is left untinted. Other bubbles use SRC_IN, so the drawable
		// keeps its shape but takes the tier color.
		if (selfRender) {
			headImage.setBorderColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
			bgImage.setImageResource(R.drawable.mybarrag_bg);
		} else {
			// Border priority: the current user first, then an anchor (isAnchor == 1) in red, then
			// the default color.
			if (comment.uid == LoginUtil.getCurrentUserId()) {
				headImage.setBorderColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
			} else {
				if (comment.isAnchor == 1) {
					headImage.setBorderColor(Color.parseColor("#ff4d4d"));
				} else {
					headImage.setBorderColor(getResources().getColor(com.ixnofen.R.color.common_color_11));
				}
			}
            bgImage.setImageResource(R.drawable.bubble_barrag_bg);
            bgImage.setColorFilter(Color.parseColor(praiseColor), PorterDuff.Mode.SRC_IN);
		}

		//点赞数
		praiseText.setText(formatCount(comment.praiseNum));
		praiseCount = comment.praiseNum;
		// A comment the viewer already praised shows the filled icon. Otherwise the icon and count
		// take the tier color.
		if (comment.myPraiseNum > 0) {
			praiseIcon.setImageResource(com.ixnofen.R.drawable.praised_icon);
			praiseText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
		}else {
			praiseIcon.setImageResource(com.ixnofen.R.drawable.praise_icon);
            praiseIcon.setColorFilter(Color.parseColor(praiseColor), PorterDuff.Mode.SRC_IN);
            praiseText.setTextColor(Color.parseColor(praiseColor));
		}

		//动态计算气泡尺寸
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The first measure is unspecified, to get the natural width of the text and the label. w
		// adds the avatar area (28dp), 8dp, the text, 11dp and the label. At density 2 with 200px
		// text and an 80px label: 56+16+200+22+80 = 374px. h adds 6dp of padding above and below
		// the text.
		int w = dpToPx(28) + dpToPx(8) + contentText.getMeasuredWidth() + dpToPx(11) + praiseLayout.getMeasuredWidth();
		int h = dpToPx(6) * 2 + contentText.getMeasuredHeight();
		// Measuring exactly and laying out at the origin gives getWidth and getHeight real values
		// even when the view is not attached, which the bitmap needs.
		measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

		// Left placements: avatar at x 0, background from 20dp, praise label overlapping the
		// background's right end by 9dp. Case 2 drops the avatar to the bottom edge.
		if(logoLoc == 1){//左上
            praiseLayout.setBackgroundResource(R.drawable.barrag_label_right);
			headImage.setX(0);
			bgImage.setX(dpToPx(20));
			contentText.setX(dpToPx(8) + headImage.getMeasuredWidth());
			praiseLayout.setX(dpToPx(20) + bgImage.getMeasuredWidth() - dpToPx(9));
            praiseIcon.setX(dpToPx(9) + dpToPx(2));
            praiseText.setX(dpToPx(9) + dpToPx(2) + praiseIcon.getMeasuredWidth() + dpToPx(2));
			headImage.setY(0);
		}else if(logoLoc == 2){//左下
            praiseLayout.setBackgroundResource(R.drawable.barrag_label_right);
			headImage.setX(0);
			bgImage.setX(dpToPx(20));
			contentText.setX(headImage.getMeasuredWidth() + dpToPx(8));
            praiseLayout.setX(dpToPx(20) + bgImage.getMeasuredWidth() - dpToPx(9));
            praiseIcon.setX(dpToPx(9) + dpToPx(2));
            praiseText.setX(dpToPx(9) + dpToPx(2) + praiseIcon.getMeasuredWidth() + dpToPx(2));
			headImage.setY(bgImage.getMeasuredHeight() - headImage.getMeasuredHeight());
		}else if(logoLoc == 3){//右上
            praiseLayout.setBackgroundResource(R.drawable.barrag_label_left);
			praiseLayout.setX(0);
            praiseIcon.setX(dpToPx(2));
            praiseText.setX(dpToPx(2) + praiseIcon.getMeasuredWidth() + dpToPx(2));
			bgImage.setX(praiseLayout.getMeasuredWidth() - dpToPx(9) );
			contentText.setX(praiseLayout.getMeasuredWidth() + dpToPx(8));
			headImage.setX(praiseLayout.getMeasuredWidth() + dpToPx(8) + contentText.getMeasuredWidth() + dpToPx(8));
			headImage.setY(0);
		}else if(logoLoc == 4){//右下
            praiseLayout.setBackgroundResource(R.drawable.barrag_label_left);
			praiseLayout.setX(0);
            praiseIcon.setX(dpToPx(2));
            praiseText.setX(dpToPx(2) + praiseIcon.getMeasuredWidth() + dpToPx(2));
            bgImage.setX(praiseLayout.getMeasuredWidth() - dpToPx(9) );
			contentText.setX(praiseLayout.getMeasuredWidth() + dpToPx(8));
			headImage.setX(praiseLayout.getMeasuredWidth() + dpToPx(8) + contentText.getMeasuredWidth() + dpToPx(8));
			headImage.setY(bgImage.getMeasuredHeight() - headImage.getMeasuredHeight());
		}

		// draw renders the children with the offsets set through setX and setY.
		dstBmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		drawCanvas.setBitmap(dstBmp);
		draw(drawCanvas);
		//释放占用颜色过滤
		bgImage.clearColorFilter();
		praiseIcon.clearColorFilter();

		return dstBmp;
	}

	/**
	 * Position in this view's coordinates, shifted by 5dp. Returns 0 if the views are missing.
	 */
	public float getPraiseIconX(){
		return (praiseLayout != null && praiseIcon != null) ? praiseLayout.getX() + praiseIcon.getX() + dpToPx(5) : 0;
	}

	public float getPraiseIconY(){
		return (praiseLayout != null && praiseIcon != null) ? praiseLayout.getY() + praiseIcon.getY() + dpToPx(5) : 0;
	}

	/**
	 * Empty or null content leaves the previous text in place. If setting the span throws, plain
	 * text is shown and the error is logged.
	 */
	public void setContent(String content) {
		Spannable span = null;
		if (!TextUtils.isEmpty(content)) {
			span = RichTextManager.getInstance().parseFeatures(getContext(), content, features);
		}
		if (null != span) {
			try{
				contentText.setText(span);
			}catch (Throwable e){
				if (!TextUtils.isEmpty(content)) {
					contentText.setText(String.valueOf(content));
				}
				Logger2.logError(this, e);
			}

		} else {
			if (!TextUtils.isEmpty(content)) {
				contentText.setText(String.valueOf(content));
			}
		}
	}

	/**
	 * The praise label is hidden while the bubble is selected.
	 */
	public void setSelectStatus(boolean selected){
		if(selected){
			headImage.setBorderColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
			bgImage.setImageResource(R.drawable.mybarrag_bg);
			praiseLayout.setVisibility(INVISIBLE);
		}else{
			headImage.setBorderColor(getResources().getColor(com.ixnofen.R.color.common_color_11));
			bgImage.setImageResource(R.drawable.bubble_barrag_bg);
			praiseLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * Unlike the unselected branch of setSelectStatus, this sets the border to common_color_1.
	 */
	public void resetSelectStatus(){
		headImage.setBorderColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
		bgImage.setImageResource(R.drawable.bubble_barrag_bg);
		praiseLayout.setVisibility(VISIBLE);
	}

	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * The alpha fade (0 to 1) and the scale-up (1 to 1.3) both run 300ms. The scale-down starts at
	 * 300ms, so the pulse lasts 600ms, after which the icon, count and color switch to praised.
	 */
	public void playPraiseAnimation() {
		animatorSet = new AnimatorSet();
		float end = 1.3f;
		long duration = 300;
		long delay = 0;
		float start = 1.0f;
		ObjectAnimator alpha = ObjectAnimator.ofFloat(praiseIcon, "alpha", 0f, 1f);
		alpha.setDuration(duration);
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(praiseIcon, "scaleX", start, end);
		scaleXUp.setInterpolator(interpolator);
		scaleXUp.setStartDelay(delay);
		scaleXUp.setDuration(duration);
		ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(praiseIcon, "scaleY", start, end);
		scaleYUp.setInterpolator(interpolator);
		scaleYUp.setStartDelay(delay);
		scaleYUp.setDuration(duration);
		ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(praiseIcon, "scaleX", end, start);
		scaleXDown.setInterpolator(interpolator);
		scaleXDown.setStartDelay(delay + duration);
		scaleXDown.setDuration(duration);
		ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(praiseIcon, "scaleY", end, start);
		scaleYDown.setInterpolator(interpolator);
		scaleYDown.setStartDelay(delay + duration);
		scaleYDown.setDuration(duration);

		animatorSet.playTogether(alpha, scaleXUp, scaleYUp, scaleXDown, scaleYDown);
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				praiseIcon.setImageResource(com.ixnofen.R.drawable.praised_icon);
				// Example: a count of 9999 becomes 10000 and shows as "1万".
				praiseText.setText(formatCount(++praiseCount));
				praiseText.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}

	public int getLogoLoc(){return logoLoc;}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (draggable) {
			int offsetX = 0;
			int offsetY = 0;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastRawX = (int) event.getRawX();
					lastRawY = (int) event.getRawY();
					if (bubbleWidth == 0) {
						bubbleWidth = BubbleView.this.getWidth();
						bubbleHeight = BubbleView.this.getHeight();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Raw coordinates are screen-based, so the deltas are not affected by the
					// view's own movement.
					offsetX = (int) event.getRawX() - lastRawX;
					offsetY = (int) event.getRawY() - lastRawY;
					int left = BubbleView.this.getLeft() + offsetX;
					int top = BubbleView.this.getTop() + offsetY;
					int right = BubbleView.this.getRight() + offsetX;
					int bottom = BubbleView.this.getBottom() + offsetY;
					// Clamps to the left edge. If the bubble was on the right side, the avatar,
					// background and label are animated back to their left-side offsets.
					if (left < 0) {
						left = 0;
						right = left + bubbleWidth;
						if (!leftSide) {
							leftSide = true;
							praiseLayout.setBackgroundResource(R.drawable.barrag_label_right);
							animateTranslationX(headImage, bubbleWidth - headImage.getWidth(), 0);
							animateTranslationX(bgImage, dpToPx(3), 0);
							animateTranslationX(praiseLayout, -(dpToPx(8) * 2 + headImage.getWidth() + dpToPx(3) + contentText.getWidth()), 0);
						}
					}
					// Clamps to maxRight, and on first arrival animates the avatar to the right
					// end and the label to the left, by the text and avatar widths plus spacing.
					if (right > maxRight) {
						right = maxRight;
						left = right - bubbleWidth;
						if (leftSide) {
							leftSide = false;
							praiseLayout.setBackgroundResource(R.drawable.barrag_label_left);
							animateTranslationX(headImage, 0, bubbleWidth - headImage.getWidth());
							animateTranslationX(bgImage, 0, dpToPx(3));
							animateTranslationX(praiseLayout, 0, -(dpToPx(8) * 2 + headImage.getWidth() + dpToPx(3) + contentText.getWidth()));
						}
					}
					// Top and bottom clamps only move the avatar vertically, between the top and
					// the bottom edge.
					if (top < 0) {
						top = 0;
						bottom = top + bubbleHeight;
						if (!topSide) {
							topSide = true;
							animateTranslationY(headImage, bubbleHeight - headImage.getHeight(), 0);
						}
					}
					if (bottom > maxBottom) {
						bottom = maxBottom;
						top = bottom - bubbleHeight;
						if (topSide) {
							topSide = false;
							animateTranslationY(headImage, 0, bubbleHeight - headImage.getHeight());
						}
					}
					// Keeps logoLoc matching the current sides so getLogoLoc reports the dragged
					// placement.
					if (leftSide && topSide) {
						logoLoc = 1;
					} else if (leftSide && !topSide) {
						logoLoc = 2;
					} else if (!leftSide && topSide) {
						logoLoc = 3;
					} else if (!leftSide && !topSide) {
						logoLoc = 4;
					}

					// Movement is done through margins, so the parent must use
					// RelativeLayout.LayoutParams for this cast.
					layoutParams = (LayoutParams) getLayoutParams();
					layoutParams.leftMargin = left;
					layoutParams.topMargin = top;
					setLayoutParams(layoutParams);

					// Resets the reference point so the next move applies only the new delta.
					lastRawX = (int) event.getRawX();
					lastRawY = (int) event.getRawY();
					break;
			}
		} else {
			int action = event.getAction();
			// Taps count only on ACTION_UP. With no listener set, nothing happens.
			if (action == MotionEvent.ACTION_UP) {
				if (clickListener != null) {
					if (!clicked) {
						clickListener.onClick(this);
						clicked = true;
					} else {
						ToastHelper.showToast(getContext(), "已经点过赞咯");
					}

				}
			}
		}
		return true;
	}

	/**
	 * Both helpers run a 300ms accelerating translation on their own animator. The X or Y in the
	 * name is the axis animated.
	 */
	private void animateTranslationX(View target, float start, float end) {
		ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(target, "translationX", start, end);
		scaleXUp.setInterpolator(accelerateInterpolator);
		scaleXUp.setStartDelay(0);
		scaleXUp.setDuration(300);
		scaleXUp.start();
	}

	private void animateTranslationY(View target, float start, float end) {
		ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(target, "translationY", start, end);
		scaleXUp.setInterpolator(accelerateInterpolator);
		scaleXUp.setStartDelay(0);
		scaleXUp.setDuration(300);
		scaleXUp.start();
	}

	/**
	 * Rounds half up. For example, 3dp at density 2.75 gives 8.25+0.5 = 8.75, truncated to 8px.
	 * With no context the dp value is returned unchanged.
	 */
	private int dpToPx(float dp) {
		if (getContext() == null) {
			return (int) dp;
		}
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * <1万的显示的原值，显示数字大于1万时，显示为x.x万
	 *
	 * @param num 图标的数字
	 * @return 格式化后的文本
	 */
	private String formatCount(long num) {
		// Example: 12345 gives 1.2345, rounds via 12.345 to 12, then 1.2, shown as "1.2万". 20000
		// gives "2.0", trailing zero then dot stripped to "2万". Below 10000, the plain number is
		// returned.
		String text = num + "";
		double atomic = 10000.0;
		double value = num / atomic;
		if (value >= 1) {
			double round10x = Math.round(value * 10);
			value = round10x / 10;
			text = value + "";
			if (text.indexOf(".") > 0) {
				text = text.replaceAll("0$", "").replaceAll("[.]$", "");
			}
			text = text + "万";
		}
		return text;
	}
}
