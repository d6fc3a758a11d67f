/*
 * Overlays comment bubbles on an image and animates them in a rolling window, letting a tap award
 * a praise to one bubble. setCommentsWithMine maps each comment's percent position into view
 * pixels, builds one BubbleInfo per comment and starts the loop. onDraw renders visible bubbles
 * lazily through a BubbleView and reposts frameTask every 35 ms while not paused, and frameTask
 * advances the fade counters and calls invalidate, so the two keep each other running.
 * onTouchEvent hit-tests bubbles by opaque pixel and makes one the praisingBubble, whose icon
 * onDraw grows and then shrinks through praiseMatrix.
 */
package com.yy.mobile.ui.gallery.barrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.GalleryCoreImpl;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.CommentInfo;
import com.garvato.core.gallery.module.CommentPraises;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BubbleBarragView extends RecycleImageView {
    private Context context;
    private Handler handler;
    private long topicId = 0;
    private long subjectId = 0;
    private long ownerUid = 0;
    /**
     * Every bubble built from the last comment list, in list order; frameTask picks the next one
     * to show by nextIndex.
     */
    public Vector<BubbleInfo> bubbleInfos = new Vector<BubbleInfo>();
    /**
     * Bubbles now on screen, oldest first: frameTask appends at the end and, once the cap is
     * reached, fades out and removes index 0.
     */
    private Vector<BubbleInfo> visibleBubbles = new Vector<BubbleInfo>();
    private Paint paint = new Paint();
    private BubbleView bubbleView = null;
    private boolean running = false;
    /**
     * Starts true so no frame is scheduled until startBarrag or resumeBarrag clears it.
     */
    private boolean paused = true;
    private int reservedIntA = 0;
    private int reservedIntB = 0;
    /**
     * Bubble for the user's own comment; it is drawn at full opacity above the rolling bubbles and
     * hit-tested before them, and a rolling bubble with the same commentId is not drawn.
     */
    private BubbleInfo myBubble;
    private CommentInfo myComment;
    /**
     * Width of the decoded praise icon; given to every bubble as its width, and the size the
     * praise animation shrinks back to.
     */
    private int praiseIconWidth = 0;
    /**
     * Cap on visibleBubbles; once reached, frameTask stops adding and instead rotates out the
     * oldest bubble.
     */
    private int maxVisibleCount = 17;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Scale of the animated praise icon; it accumulates across frames and is reset to 1 on each
     * new praise.
     */
    private Matrix praiseMatrix;
    private Bitmap defaultPraiseBitmap;
    private Bitmap praiseBitmap;
    /**
     * Index in bubbleInfos of the bubble to append; needNextBubble says whether the next frame
     * should append it.
     */
    private int nextIndex = 0;
    private boolean needNextBubble = true;
    private long touchDownTime = 0;
    /**
     * Bubble whose praise animation is running, or null when none is.
     */
    private BubbleInfo praisingBubble;
    /**
     * When false, onTouchEvent returns false and the view ignores touches.
     */
    public boolean clickable = true;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private View.OnClickListener clickListener;

    public BubbleBarragView(Context context) {
        super(context);
        this.context = context;
        initPraiseIcons();
    }

    public BubbleBarragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPraiseIcons();
    }

    /**
     * The icon is decoded twice so praiseBitmap can be swapped during a praise while
     * defaultPraiseBitmap stays available to restore it. The no-argument Handler binds to the
     * looper of the constructing thread, which is where frames are later posted.
     */
    private void initPraiseIcons() {
        if (context != null) {
            defaultPraiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.praise_icon);
            praiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.praise_icon);
            praiseIconWidth = praiseBitmap.getWidth();
            praiseMatrix = new Matrix();
            handler = new Handler();
        }
    }

    /**
     * Same as setCommentsWithMine with no own comment, so myBubble ends up null.
     */
    public void setComments(long topicId, long subjectId, long ownerUid, ArrayList<CommentInfo> comments, int width, int height, int imageWidth, int imageHeight) {
        setCommentsWithMine(topicId, subjectId, ownerUid, comments, width, height, imageWidth, imageHeight, null);
    }

    /**
     * width and height are the view size, imageWidth and imageHeight the size of the image centred
     * in it. When comments is null or width is zero or less, only the ids, sizes and myComment are
     * stored and nothing is rebuilt.
     */
    public void setCommentsWithMine(final long topicId, final long subjectId, final long ownerUid, ArrayList<CommentInfo> comments, int width, int height, int imageWidth, int imageHeight, CommentInfo myComment) {
        this.topicId = topicId;
        this.subjectId = subjectId;
        this.ownerUid = ownerUid;
        viewWidth = width;
        viewHeight = height;
        this.myComment = myComment;
        if (comments != null && width > 0) {
            // Made once, sized by the first width and height; later calls reuse it.
            if (bubbleView == null) {
                bubbleView = new BubbleView(context, width, height, width, height);
            }
            // Clears both bubble lists and resets nextIndex, so bubbles from an earlier list never
            // mix with the new ones.
            stopBarrag();
            for (int i = 0; i < comments.size(); i++) {
                final CommentInfo comment = comments.get(i);
                // Marks comments the current user has already praised under this topic and owner,
                // so myPraiseNum of 1 blocks a second praise; the first match ends the inner
                // search.
                if (GalleryCoreImpl.myCommentPraises.get(LoginUtil.getCurrentUserId()) != null) {
                    List<CommentPraises> pms = GalleryCoreImpl.myCommentPraises.get(LoginUtil.getCurrentUserId());
                    for (int j = 0; j < pms.size(); j++) {
                        CommentPraises pm = pms.get(j);
                        if (pm.topicId == this.topicId && pm.ownerUid == this.ownerUid && pm.commentId == comment.commentId) {
                            comment.myPraiseNum = 1;
                            break;
                        }
                    }
                }
                // Comment position is given in percent of the image, which is centered in the view
                BubbleInfo b = new BubbleInfo();
                // Example: left 50, imageWidth 600, view width 720 gives 50*600/100 = 300 plus
                // (720-600)*0.5 = 60, so x = 360.
                b.x = Math.round(((float) comment.left) * imageWidth / 100.0f + (width - imageWidth) * 0.5f);
                b.y = Math.round(((float) comment.top) * imageHeight / 100.0f + (height - imageHeight) * 0.5f);
                b.comment = comment;
                b.width = praiseIconWidth;
                bubbleInfos.add(b);
            }
            // Recomputed on each call, so an earlier own bubble is dropped when myComment is null.
            myBubble = null;
            if (myComment != null) {
                if (GalleryCoreImpl.myCommentPraises.get(LoginUtil.getCurrentUserId()) != null) {
                    List<CommentPraises> pms = GalleryCoreImpl.myCommentPraises.get(LoginUtil.getCurrentUserId());
                    for (int j = 0; j < pms.size(); j++) {
                        CommentPraises pm = pms.get(j);
                        if (pm.topicId == this.topicId && pm.ownerUid == this.ownerUid && pm.commentId == this.myComment.commentId) {
                            this.myComment.myPraiseNum = 1;
                            break;
                        }
                    }
                }
                myBubble = new BubbleInfo();
                myBubble.x = Math.round(((float) this.myComment.left) * imageWidth / 100.0f + (width - imageWidth) * 0.5f);
                myBubble.y = Math.round(((float) this.myComment.top) * imageHeight / 100.0f + (height - imageHeight) * 0.5f);
                myBubble.comment = this.myComment;
                myBubble.width = praiseIconWidth;
                // The own bubble is rendered at once, other bubbles only when first drawn.
                // loadHead comes before renderBubble, and the praise icon position is read right
                // after, as it describes the last render.
                bubbleView.loadHead(myBubble.comment.commentsMyLogo);
                myBubble.bitmap = bubbleView.renderBubble(myBubble.comment, false);
                myBubble.praiseIconX = bubbleView.getPraiseIconX();
                myBubble.praiseIconY = bubbleView.getPraiseIconY();
            }
            if (!Logger2.isLoggingDisabled()) {
                Logger2.info("hsj", "bubbleBmpArr.size=" + bubbleInfos.size(), new Object[0]);
            }
            startBarrag();
        }
    }

    /**
     * Leaves myBubble and praisingBubble untouched; with needNextBubble true and nextIndex 0, the
     * next frame starts again from the first bubble.
     */
    public void clearBubbles() {
        bubbleInfos.clear();
        visibleBubbles.clear();
        needNextBubble = true;
        nextIndex = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing extra unless running; layers are rolling bubbles, then the own bubble,
        // then the praising bubble and its icon on top.
        super.onDraw(canvas);
        if (running) {
            for (int i = 0; i < visibleBubbles.size(); i++) {
                BubbleInfo b = visibleBubbles.get(i);
                paint.setAlpha(Math.round(255.0f * b.alpha));
                // Rendered once and cached on the BubbleInfo, and rendered again only when a
                // praise finishes.
                if (b.bitmap == null) {
                    bubbleView.loadHead(b.comment.commentsMyLogo);
                    b.bitmap = bubbleView.renderBubble(b.comment, false);
                    b.praiseIconX = bubbleView.getPraiseIconX();
                    b.praiseIconY = bubbleView.getPraiseIconY();
                }
                // Skips the rolling copy of the user's own comment so it is not drawn twice at two
                // opacities.
                if ((myBubble == null || myBubble.comment.commentId != b.comment.commentId) && b.bitmap != null) {
                    canvas.drawBitmap(b.bitmap, (float) clampX(b.x, b.bitmap.getWidth()), (float) clampY(b.y, b.bitmap.getHeight()), paint);
                }
            }
            if (myBubble != null) {
                paint.setAlpha(255);
                if (myBubble.bitmap != null) {
                    canvas.drawBitmap(myBubble.bitmap, (float) clampX(myBubble.x, myBubble.bitmap.getWidth()), (float) clampY(myBubble.y, myBubble.bitmap.getHeight()), paint);
                }
            }
            // The praising bubble is drawn a second time here so it sits above every other bubble.
            if (praisingBubble != null) {
                paint.setAlpha(Math.round(255.0f * praisingBubble.alpha));
                if (praisingBubble.bitmap == null) {
                    bubbleView.loadHead(praisingBubble.comment.commentsMyLogo);
                    praisingBubble.bitmap = bubbleView.renderBubble(praisingBubble.comment, false);
                    praisingBubble.praiseIconX = bubbleView.getPraiseIconX();
                    praisingBubble.praiseIconY = bubbleView.getPraiseIconY();
                }
                if (praisingBubble.bitmap != null) {
                    canvas.drawBitmap(praisingBubble.bitmap, (float) clampX(praisingBubble.x, praisingBubble.bitmap.getWidth()), (float) clampY(praisingBubble.y, praisingBubble.bitmap.getHeight()), paint);
                }
                // Praise icon grows up to 1.3x, then shrinks back to its original size
                if (praiseBitmap.getWidth() * praiseScale() < praisingBubble.width * 1.3) {
                    // Example: with a 40 px icon and width 40, growth stops when the scale passes
                    // 1.3, after 27 frames since 1.01^27 is about 1.308.
                    praiseMatrix.postScale(1.01f, 1.01f);
                    // The icon is centred on the bubble's praise icon position and raised 2 px.
                    // Scale adds up on the matrix across frames until a new tap resets it.
                    canvas.save();
                    canvas.translate((((float) clampX(praisingBubble.x, praisingBubble.bitmap.getWidth())) + praisingBubble.praiseIconX) - (((float) praiseBitmap.getWidth()) * praiseScale() * 0.5f), (((float) clampY(praisingBubble.y, praisingBubble.bitmap.getHeight())) + praisingBubble.praiseIconY) - (((float) praiseBitmap.getHeight()) * praiseScale() * 0.5f) - 2.0f);
                    canvas.drawBitmap(praiseBitmap, praiseMatrix, paint);
                    canvas.restore();
                } else if (((float) praiseBitmap.getWidth()) * praiseScale() > ((float) praiseIconWidth)) {
                    // Setting width to 0 makes the grow test false from now on, so the icon keeps
                    // shrinking by 0.99 per frame until its scaled width is no more than
                    // praiseIconWidth, again about 27 frames.
                    praisingBubble.width = 0;
                    praiseMatrix.postScale(0.99f, 0.99f);
                    canvas.save();
                    canvas.translate((((float) clampX(praisingBubble.x, praisingBubble.bitmap.getWidth())) + praisingBubble.praiseIconX) - (((float) praiseBitmap.getWidth()) * praiseScale() * 0.5f), (((float) clampY(praisingBubble.y, praisingBubble.bitmap.getHeight())) + praisingBubble.praiseIconY) - (((float) praiseBitmap.getHeight()) * praiseScale() * 0.5f) - 2.0f);
                    canvas.drawBitmap(praiseBitmap, praiseMatrix, paint);
                    canvas.restore();
                } else {
                    // Animation over: the icon is restored, the bubble is marked praised and
                    // rendered again to show it, and clearing praisingBubble stops further icon
                    // drawing.
                    if (!Logger2.isLoggingDisabled()) {
                        Logger2.info("hsj", "scale over!", new Object[0]);
                    }
                    bubbleView.loadHead(praisingBubble.comment.commentsMyLogo);
                    praiseBitmap = defaultPraiseBitmap;
                    praisingBubble.width = praiseIconWidth;
                    praisingBubble.comment.myPraiseNum = 1;
                    praisingBubble.bitmap = bubbleView.renderBubble(praisingBubble.comment, false);
                    praisingBubble.praiseIconX = bubbleView.getPraiseIconX();
                    praisingBubble.praiseIconY = bubbleView.getPraiseIconY();
                    praisingBubble = null;
                }
            }
        }
        // Each draw schedules the next frame; after pauseBarrag the chain ends with the next draw,
        // though a frame already posted still runs once.
        if (!paused) {
            handler.postDelayed(frameTask, 35);
        }
    }

    // Advances the bubble fade-in / fade-out animation by one frame
    Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (running && bubbleInfos.size() > 0) {
                if (needNextBubble) {
                    // Appends the same BubbleInfo object held in bubbleInfos, so its counters
                    // persist until reset.
                    visibleBubbles.add(bubbleInfos.get(nextIndex));
                    needNextBubble = false;
                }
                // Fill phase: all visible bubbles under 700 keep fading in, and a new one is
                // appended only once the newest reaches 700, so bubbles appear one every 20
                // frames.
                if (visibleBubbles.size() < maxVisibleCount) {
                    for (int i = 0; i < visibleBubbles.size(); i++) {
                        if (visibleBubbles.get(i).moveOffset < 700) {
                            visibleBubbles.get(i).moveOffset += 35;
                            visibleBubbles.get(i).fadeIn();
                        }
                    }
                    if (visibleBubbles.size() > 0 && visibleBubbles.get(visibleBubbles.size() - 1).moveOffset >= 700) {
                        nextIndex++;
                        needNextBubble = true;
                        // Past the end of the list: with more than 17 comments the index wraps to
                        // 0 to keep cycling; otherwise it stays on the last index and appending
                        // stops. Example with 5 comments: nextIndex 5 exceeds 4, so it becomes 4
                        // and needNextBubble turns false.
                        if (nextIndex > bubbleInfos.size() - 1) {
                            if (bubbleInfos.size() > maxVisibleCount) {
                                nextIndex = 0;
                            } else {
                                nextIndex = bubbleInfos.size() - 1;
                                needNextBubble = false;
                            }
                        }
                    }
                } else if (visibleBubbles.size() > 0) {
                    if (visibleBubbles.get(visibleBubbles.size() - 1).moveOffset < 700) {
                        BubbleInfo bubbleInfo = visibleBubbles.get(visibleBubbles.size() - 1);
                        bubbleInfo.moveOffset += 35;
                        visibleBubbles.get(visibleBubbles.size() - 1).fadeIn();
                    }
                    if (bubbleInfos.size() > maxVisibleCount) {
                        if (visibleBubbles.get(0).fadeOffset < 700) {
                            visibleBubbles.get(0).fadeOffset += 35;
                            visibleBubbles.get(0).fadeOut();
                        } else if (visibleBubbles.get(0).fadeOffset >= 700) {
                            // Reset is needed because the same object comes back when the index
                            // wraps and must fade in again from alpha 0.
                            visibleBubbles.get(0).reset();
                            visibleBubbles.remove(0);
                            nextIndex++;
                            if (nextIndex > bubbleInfos.size() - 1) {
                                nextIndex = 0;
                            }
                            visibleBubbles.add(bubbleInfos.get(nextIndex));
                        }
                    }
                }
            }
            // Runs even when nothing moved; the resulting onDraw reposts this task, closing the
            // loop.
            invalidate();
        }
    };

    /**
     * Per-comment state: cached bubble bitmap, unclamped top-left position, animation counters and
     * the praise icon offset within the bitmap. During a praise, width doubles as the limit for
     * icon growth.
     */
    class BubbleInfo {
        Bitmap bitmap;
        CommentInfo comment;
        int elapsed;
        int fadeOffset = 0;
        float alpha = 0.0f;
        int moveOffset = 0;
        float praiseIconX = 0.0f;
        float praiseIconY = 0.0f;
        int reservedInt = 30;
        int width = 0;
        int x = 0;
        int y = 0;

        void reset() {
            this.moveOffset = 0;
            this.fadeOffset = 0;
            this.elapsed = 0;
            this.alpha = 0.0f;
        }

        void fadeIn() {
            if (this.alpha < 1.0f) {
                this.alpha = (float) (((double) this.alpha) + 0.05d);
            }
        }

        void fadeOut() {
            if (this.alpha > 0.0f) {
                this.alpha = (float) (((double) this.alpha) - 0.05d);
            }
        }
    }

    /**
     * Does not rebuild bubbles; the onDraw triggered here posts the first frame.
     */
    public void startBarrag() {
        try {
            running = true;
            paused = false;
            invalidate();
        } catch (Exception e) {
            Logger2.error("hsj", "bubbleBarragView startBarrag error:" + e, new Object[0]);
        }
    }

    /**
     * invalidate only schedules a redraw, which runs after running is false, so only the base
     * image is drawn; removing frameTask drops any pending frame.
     */
    public void stopBarrag() {
        try {
            clearBubbles();
            invalidate();
            running = false;
            paused = true;
            handler.removeCallbacks(frameTask);
        } catch (Exception e) {
            Logger2.error("hsj", "bubbleBarragView stopBarrag error:" + e, new Object[0]);
        }
    }

    /**
     * Leaves running unchanged; after stopBarrag, frames are posted again but frameTask then only
     * invalidates.
     */
    public void resumeBarrag() {
        try {
            paused = false;
            invalidate();
        } catch (Exception e) {
            Logger2.error("hsj", "bubbleBarragView resumeBarrag error:" + e, new Object[0]);
        }
    }

    /**
     * Bubble state is kept, so resumeBarrag carries on where it left off.
     */
    public void pauseBarrag() {
        this.paused = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            return false;
        }
        boolean isMyPraise = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int top_x = (int) event.getX();
            int top_y = (int) event.getY();
            // True, so the rolling bubbles are scanned, when there is no own bubble or the up
            // point is outside its clamped rectangle or on a transparent pixel. The strict bounds
            // keep getPixel inside the bitmap, and this relies on myBubble.bitmap having been
            // rendered in setCommentsWithMine.
            if (myBubble == null || top_x <= clampX(myBubble.x, myBubble.bitmap.getWidth()) || top_x >= clampX(myBubble.x, myBubble.bitmap.getWidth()) + myBubble.bitmap.getWidth() || top_y <= clampY(myBubble.y, myBubble.bitmap.getHeight()) || top_y >= clampY(myBubble.y, myBubble.bitmap.getHeight()) + myBubble.bitmap.getHeight() || myBubble.bitmap.getPixel(top_x - clampX(myBubble.x, myBubble.bitmap.getWidth()), top_y - clampY(myBubble.y, myBubble.bitmap.getHeight())) == 0) {
                // Topmost bubble whose opaque pixel was touched gets the praise
                for (int i = visibleBubbles.size() - 1; i >= 0; i--) {
                    BubbleInfo b = visibleBubbles.get(i);
                    if (b != null && b.bitmap != null && top_x > clampX(b.x, b.bitmap.getWidth()) && top_x < clampX(b.x, b.bitmap.getWidth()) + b.bitmap.getWidth() && top_y > clampY(b.y, b.bitmap.getHeight()) && top_y < clampY(b.y, b.bitmap.getHeight()) + b.bitmap.getHeight() && b.bitmap.getPixel(top_x - clampX(b.x, b.bitmap.getWidth()), top_y - clampY(b.y, b.bitmap.getHeight())) != 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0006");
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            if (LoginUtil.isLoggedIn()) {
                                if (b.comment.myPraiseNum < 1) {
                                    // Tapping the bubble already animating does nothing; a
                                    // different unfinished one is finished at once, rendered as
                                    // praised, before the new animation starts.
                                    if (praisingBubble != b) {
                                        if (praisingBubble != null) {
                                            bubbleView.loadHead(praisingBubble.comment.commentsMyLogo);
                                            praisingBubble.width = praiseIconWidth;
                                            praisingBubble.comment.myPraiseNum = 1;
                                            praisingBubble.bitmap = bubbleView.renderBubble(praisingBubble.comment, false);
                                            praisingBubble.praiseIconX = bubbleView.getPraiseIconX();
                                            praisingBubble.praiseIconY = bubbleView.getPraiseIconY();
                                        }
                                        // The matrix and icon are reset so the new animation
                                        // starts from scale 1.
                                        praiseMatrix.setScale(1.0f, 1.0f);
                                        praiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.praise_icon);
                                        b.width = praiseIconWidth;
                                        b.comment.myPraiseNum = 1;

                                        // The count and the praised flag are updated locally so
                                        // the render at the end of the animation shows them.
                                        b.comment.praiseNum++;
                                        praisingBubble = b;

                                        CommentInfo commentInfo = b.comment;
                                        CoreManager.getCore(IGalleryCore.class).deleteComment(topicId, subjectId, ownerUid, commentInfo.commentId);
                                    }
                                } else {
                                    ToastHelper.showToast(getContext(), "已经点过赞咯");
                                }
                            } else {
                                NavigationUtils.toLoginWithFlags(context, true, false);
                            }
                        } else {
                            ToastHelper.showToast(getContext(), R.string.str_network_not_capable);
                        }
                        // Set for any hit bubble, even when the praise is refused, so the click
                        // listener is not called.
                        isMyPraise = true;
                        break;
                    }
                }
                long now = System.currentTimeMillis();
                // The listener fires only when no bubble was hit and the press lasted between 50
                // ms and 3 s.
                if (now - touchDownTime > 50 && now - touchDownTime < 3000 && !isMyPraise && clickListener != null) {
                    clickListener.onClick(this);
                }
            } else {
                // Same praise flow for the own bubble; this branch never calls the click listener.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1002", "0006");
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (LoginUtil.isLoggedIn()) {
                        if (myBubble.comment.myPraiseNum < 1) {
                            if (praisingBubble != myBubble) {
                                if (praisingBubble != null) {
                                    bubbleView.loadHead(praisingBubble.comment.commentsMyLogo);
                                    praisingBubble.width = praiseIconWidth;
                                    praisingBubble.comment.myPraiseNum = 1;
                                    praisingBubble.bitmap = bubbleView.renderBubble(praisingBubble.comment, false);
                                    praisingBubble.praiseIconX = bubbleView.getPraiseIconX();
                                    praisingBubble.praiseIconY = bubbleView.getPraiseIconY();
                                }
                                praiseMatrix.setScale(1.0f, 1.0f);
                                praiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.praise_icon);
                                myBubble.width = praiseIconWidth;
                                myBubble.comment.myPraiseNum = 1;
                                myBubble.comment.praiseNum++;
                                praisingBubble = myBubble;

                                CommentInfo commentInfo = myBubble.comment;
                                CoreManager.getCore(IGalleryCore.class).deleteComment(topicId, subjectId, ownerUid, commentInfo.commentId);
                            }
                        } else {
                            ToastHelper.showToast(getContext(), "已经点过赞咯");
                        }
                    } else {
                        NavigationUtils.toLoginWithFlags(context, true, false);
                    }
                } else {
                    ToastHelper.showToast(getContext(), R.string.str_network_not_capable);
                }
            }
        }
        return true;
    }

    /**
     * Only uniform scales are applied to praiseMatrix, so the x scale is the icon's current scale
     * factor.
     */
    private float praiseScale() {
        float[] values = new float[9];
        praiseMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps a bitmap inside the view horizontally: a negative x becomes 0 and an overflow is
     * pulled back. Example: viewWidth 720, width 200, x 600 gives 520; a bitmap wider than the
     * view yields a negative result.
     */
    private int clampX(int x, int width) {
        if (x < 0) {
            x = 0;
        }
        if (x + width > viewWidth) {
            return viewWidth - width;
        }
        return x;
    }

    /**
     * Vertical twin of clampX, using viewHeight.
     */
    private int clampY(int y, int height) {
        if (y < 0) {
            y = 0;
        }
        if (y + height > viewHeight) {
            return viewHeight - height;
        }
        return y;
    }

    /**
     * Rounds dp to pixels; with no context the dp value is just truncated. Example: density 3 and
     * 10 dp gives 30.5, cast to 30.
     */
    private int dpToPx(float dpValue) {
        if (context == null) {
            return (int) dpValue;
        }
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }
}
