/*
 * Shows a pack of photos in a full-screen swipeable pager, with a title bar, a bottom bar with
 * comment and praise counts, and an action menu (from the more button or a long press) to save,
 * share or open a member page. onCreate reads the pack from the launching intent and lets a
 * saved-state bundle override it, then fills photoInfos and sets the adapter. From then on the
 * page-change listener keeps currentPhotoInfo, mSelectedIndex, isPraised and the labels in step
 * with the visible page. Count, id and callback getters use the current photo's value and fall
 * back to the pack's value when it is zero or blank. A praise request goes to the ISharpGirlCore
 * core, and its result comes back through the onPraisePhoto core event.
 */
package com.yy.mobile.ui.sharpgirls;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.file.FileErrorListener;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileResponseListener;
import com.yy.mobile.file.data.FileResult;
import com.yy.mobile.file.data.SaveImageRequest;
import com.yy.mobile.file.data.TargetFile;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.mobilelive.ShareComponentConfig;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.live.gson.SharpPhotoInfo;
import com.garvato.core.live.gson.SharpPhotoPackInfo;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.sharpgirl.ISharpTabsClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class SharpGirlsPhotoActivity extends BaseActivity {
    /**
     * Bundle key for the selected page index; onSaveInstanceState writes it and onCreate reads it
     * back.
     */
    public static final String EXTRA_PHOTO_INDEX = "SHARP_PHOTO_INDEX";
    /**
     * Relative directory given to TargetFile when a photo is saved; savePhoto builds the file name
     * from the current time.
     */
    public static final String SAVE_DIR = "acmeapp" + File.separator + "saved";
    /**
     * Key for the SharpPhotoPackInfo parcelable, used both as the launching intent extra and as
     * the saved-state key.
     */
    public static final String EXTRA_PACK_INFO = "SHARP_PHOTO_INFO";

    /**
     * Set by the adapter's setPrimaryItem to the page view on screen; savePhoto checks its
     * drawable before saving, and it stays null until the pager sets a primary item.
     */
    private ImageView currentImageView;
    /**
     * Decoded URL of the photo on screen, set together with currentImageView and handed to
     * SaveImageRequest.
     */
    private String currentImageUrl;

    private View titleView;
    private View toolsView;
    private View commentPraiseView;
    private View backButton;
    private ImageView moreActionButton;

    private View commentLayout;
    private TextView commentCountView;
    private View praiseLayout;
    private ImageView loveButton;
    private TextView loveCountView;
    private TextView shareContentView;
    private TextView photoIndexView;
    private FixedTouchViewPager viewPager;

    /**
     * Photo whose data drives the bottom bar; set in onCreate only when the start index is in
     * range, and again on each page selection; while it is null the getters return 0 or null.
     */
    private SharpPhotoInfo currentPhotoInfo;

    /**
     * Adapter's backing list, filled once from the pack in onCreate; it stays empty when no pack
     * arrives.
     */
    private List<SharpPhotoInfo> photoInfos = new ArrayList<SharpPhotoInfo>();

    /**
     * Static, so every instance of the activity shares it; onCreate resets it to true so each
     * screen starts with the bars shown, and the photo-tap handler flips it.
     */
    private static boolean controlsVisible = true;

    /**
     * Built lazily by initAnimations on the first photo tap, after layout has measured the bottom
     * bar.
     */
    private TranslateAnimation showTitleAnim;
    private TranslateAnimation hideTitleAnim;
    private TranslateAnimation showToolsAnim;
    private TranslateAnimation hideToolsAnim;


    /**
     * Praise state of the current photo: reset from hasLoved on each page selection, possibly
     * raised by the core check in updateLoveButton, and set by praise results.
     */
    private boolean isPraised;
    /**
     * Pack from the intent, replaced by the saved-state copy on recreation; null when neither
     * supplies one.
     */
    SharpPhotoPackInfo mPackInfo;
    /**
     * Selected page; starts at the pack's defaultPhoto, follows onPageSelected, and is saved and
     * restored across recreation.
     */
    private int mSelectedIndex = 0;


    /**
     * Share channel code sent to ShareComponentConfig; onShare or the copy click overwrites it
     * before reporting, and onComplete reads it again for the success report.
     */
    String shareChannelCode = "00";

    /**
     * The share API is initialised before anything else. Resolution order matters: the intent's
     * pack and defaultPhoto come first, then saved state overwrites both, so after recreation the
     * saved index wins. The selection is applied only when the index is in range. For example,
     * defaultPhoto 5 with three photos leaves the pager on page 0 with currentPhotoInfo null, so
     * the bottom bar hides and both counts show their text labels.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (CoreApiManager.getInstance().getApi(ShareApi.class) != null) {
            CoreApiManager.getInstance().getApi(ShareApi.class).init(this);
        }
        setContentView(R.layout.layout_sharp_girl_photo);
        Intent intent = getIntent();
        if (intent != null) {
            mPackInfo = intent.getParcelableExtra(EXTRA_PACK_INFO);
            if (mPackInfo != null) {
                mSelectedIndex = mPackInfo.defaultPhoto;
            }
        }

        // After recreation the bundle always holds both keys, because onSaveInstanceState writes
        // them unconditionally.
        if (state != null) {
            mPackInfo = (SharpPhotoPackInfo) state.getParcelable(EXTRA_PACK_INFO);
            mSelectedIndex = state.getInt(EXTRA_PHOTO_INDEX, 0);
        }


        loveButton = (ImageView) this.findViewById(R.id.love);
        titleView = this.findViewById(com.opensource.svgaplayer.R.id.title);
        toolsView = this.findViewById(R.id.tools);
        shareContentView = (TextView) this.findViewById(R.id.share_content);

        commentPraiseView = this.findViewById(R.id.comment_praise);
        // Resets the shared flag so the first tap on this screen hides the bars.
        controlsVisible = true;

        backButton = this.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreActionButton = (ImageView) findViewById(R.id.more_action);
        moreActionButton.setOnClickListener(moreClickListener);

        loveCountView = (TextView) this.findViewById(R.id.love_count);
        commentCountView = (TextView) this.findViewById(R.id.comment_count);
        photoIndexView = (TextView) this.findViewById(R.id.photo_index);
        commentLayout = this.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(commentClickListener);
        praiseLayout = this.findViewById(R.id.praise_layout);
        praiseLayout.setOnClickListener(praiseClickListener);
        viewPager = (FixedTouchViewPager) this.findViewById(R.id.pager);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // Without a pack no adapter is set, so the pager stays empty and the count labels keep
        // their layout text.
        if (mPackInfo != null) {
            photoInfos.addAll(mPackInfo.photos);
            viewPager.setAdapter(new ImageAdapter());

            if (mSelectedIndex < photoInfos.size()) {
                viewPager.setCurrentItem(mSelectedIndex, false);
                // Index is zero-based but shown one-based, e.g. index 2 of 5 photos shows "3 / 5".
                photoIndexView.setText(String.valueOf(mSelectedIndex + 1) + " / " +
                        String.valueOf(photoInfos.size()));
                currentPhotoInfo = photoInfos.get(mSelectedIndex);
                isPraised = currentPhotoInfo.hasLoved;
                updateCommentPraiseVisibility();
                updateShareContent();
            }

            // These run even when the index was out of range; then currentPhotoInfo is null, so
            // both counts are 0 and the love button depends on a core query with a null id.
            updateLoveButton();
            setLoveCountText(getLoveCount());
            setCommentCountText(getCommentCount());
        }

        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "onCreate : mPackInfo = " + mPackInfo + ", mCurrentSelectedSharpPhotoInfo = " + currentPhotoInfo, new Object[0]);
    }

    /**
     * Uses the current photo's comment count, or the pack's when the photo reports 0, e.g. photo 0
     * and pack 12 gives 12, photo 3 gives 3; returns 0 with no current photo.
     */
    public int getCommentCount() {
        if (currentPhotoInfo == null) {
            return 0;
        }
        int commentCnt = currentPhotoInfo.comment;
        if (commentCnt == 0 && mPackInfo != null) {
            commentCnt = mPackInfo.comment;
        }
        return commentCnt;
    }

    /**
     * Same fallback as getCommentCount, applied to love counts: a photo count of 0 defers to the
     * pack's love count.
     */
    public int getLoveCount() {
        if (currentPhotoInfo == null) {
            return 0;
        }
        int loveCnt = currentPhotoInfo.love;
        if (loveCnt == 0 && mPackInfo != null) {
            loveCnt = mPackInfo.love;
        }
        return loveCnt;
    }

    /**
     * The comment and praise bar is useful only with a callback URL, because the comment click
     * navigates to that URL.
     */
    private void updateCommentPraiseVisibility() {
        if (hasCallback()) {
            commentPraiseView.setVisibility(View.VISIBLE);
        } else {
            commentPraiseView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the current photo's callback, or failing that the pack's, is non-blank; with no
     * current photo it returns false even if the pack has a callback.
     */
    public boolean hasCallback() {
        boolean hascallback = false;
        if (currentPhotoInfo != null) {
            hascallback = !ValidUtils.isBlank(currentPhotoInfo.callback);
            if (!hascallback && mPackInfo != null) {
                hascallback = !ValidUtils.isBlank(mPackInfo.callback);
            }
        }
        return hascallback;
    }


    /**
     * Once isPraised is true it is not queried again; otherwise the core's isShareEnabled check
     * for the current photo id decides. The result is kept in isPraised before the icon is chosen.
     */
    private void updateLoveButton() {
        if (!isPraised) {
            isPraised = CoreManager.getCore(ISharpGirlCore.class).isShareEnabled(getPhotoId());
        }
        if (isPraised) {
            loveButton.setBackgroundResource(R.drawable.icon_good_on);
        } else {
            loveButton.setBackgroundResource(com.ixnofen.R.drawable.icon_good);
        }
    }

    /**
     * Photo id with the pack's id as fallback when the photo's is blank; null when there is no
     * current photo.
     */
    private String getPhotoId() {
        if (currentPhotoInfo == null) {
            return null;
        }
        String photoId = currentPhotoInfo.id;
        if (ValidUtils.isBlank(photoId) && mPackInfo != null) {
            photoId = mPackInfo.id;
        }
        return photoId;
    }


    /**
     * A zero count shows the praise text label instead of "0".
     */
    private void setLoveCountText(int lovecount) {
        if (lovecount == 0) {
            loveCountView.setText(R.string.praise);
        } else {
            loveCountView.setText(String.valueOf(lovecount));
        }
    }

    /**
     * A zero count shows the comment text label instead of "0".
     */
    private void setCommentCountText(int commentcount) {
        if (commentcount == 0) {
            commentCountView.setText(R.string.comment);
        } else {
            commentCountView.setText(String.valueOf(commentcount));
        }
    }

    /**
     * Title animations move by their own height (RELATIVE_TO_SELF -1 is one full height up). Tool
     * animations move by an absolute pixel distance taken from the comment/praise bar's measured
     * height, which is only known after layout, hence the lazy build on the first tap. Every
     * animation lasts 500 ms.
     */
    private void initAnimations() {
        if (showTitleAnim == null || hideTitleAnim == null || showToolsAnim == null || showToolsAnim == null) {
            showTitleAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            hideTitleAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);

            // Read once at the first tap, so later visibility changes of that bar do not change
            // the slide distance.
            int toolsHeight = commentPraiseView.getMeasuredHeight();

            hideToolsAnim = new TranslateAnimation(0, 0, 0, toolsHeight);
            showToolsAnim = new TranslateAnimation(0, 0, toolsHeight, 0);
            showToolsAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removes the finished show animation from the tools view once it is back in
                    // place.
                    toolsView.clearAnimation();
                }
            });

            showTitleAnim.setDuration(500);
            hideTitleAnim.setDuration(500);
            showToolsAnim.setDuration(500);
            hideToolsAnim.setDuration(500);

            // Keeps the tools view translated off-screen after the hide ends, because unlike the
            // title it is never set to GONE.
            hideToolsAnim.setFillAfter(true);
            hideToolsAnim.setFillEnabled(true);
        }
    }

    /**
     * Stores the index and pack so onCreate can reopen the same page after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_PHOTO_INDEX, mSelectedIndex);
        outState.putParcelable(EXTRA_PACK_INFO, mPackInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One PhotoView per page, created and destroyed on demand by the pager. The page object is the
     * view itself, so isViewFromObject compares by identity.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each new page gets the tap toggle for the bars and the long-press menu, is added to the
         * container, and then loads its decoded image URL with a placeholder drawable.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(SharpGirlsPhotoActivity.this);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (!Logger2.isLogLevelAboveVerbose())
                        Logger2.verbose(SharpGirlsPhotoActivity.class, "photo tapped!!", new Object[0]);
                    // Must run before the animations are used, because they stay null until the
                    // first tap.
                    initAnimations();
                    if (controlsVisible) {
                        controlsVisible = false;
                        titleView.startAnimation(hideTitleAnim);
                        // The title's visibility changes right after its animation starts; the
                        // tools view stays visible and relies on the fill-after translation
                        // instead.
                        titleView.setVisibility(View.GONE);
                        toolsView.startAnimation(hideToolsAnim);
                    } else {
                        controlsVisible = true;
                        titleView.startAnimation(showTitleAnim);
                        titleView.setVisibility(View.VISIBLE);
                        toolsView.startAnimation(showToolsAnim);
                    }
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showMoreDialog();
                    // Returning true consumes the long press so no further click handling follows.
                    return true;
                }
            });
            container.addView(photoView);

            ImageLoader.loadImage(photoView,
                    Uri.decode((photoInfos.get(position).imgUrl)),
                    com.ixnofen.R.drawable.default_live_drawable);

            return photoView;
        }

        /**
         * The pager calls this for the page on screen; the object is the view returned by
         * instantiateItem. It records that view and its decoded URL for savePhoto.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentImageView = (ImageView) object;
            currentImageUrl = Uri.decode(photoInfos.get(position).imgUrl);
        }

        /**
         * GIF drawables are recycled before their view leaves the container, to free their frame
         * memory.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            if (view.getDrawable() instanceof GifDrawable) {
                ((GifDrawable) view.getDrawable()).recycle();
            }
            container.removeView(view);
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Positions beyond the list are ignored. Otherwise the current photo is switched, and
        // isPraised is reset from hasLoved before updateLoveButton, so a photo without hasLoved
        // gets a fresh core check instead of keeping the previous page's state.
        @Override
        public void onPageSelected(int position) {
            if (photoInfos == null || position >= photoInfos.size()) {
                return;
            }
            mSelectedIndex = position;
            SharpPhotoInfo info = photoInfos.get(position);
            currentPhotoInfo = info;
            isPraised = currentPhotoInfo.hasLoved;
            photoIndexView.setText(String.valueOf(position + 1) +
                    " / " + String.valueOf(photoInfos.size()));
            updateCommentPraiseVisibility();
            updateLoveButton();
            setLoveCountText(getLoveCount());
            setCommentCountText(getCommentCount());
            updateShareContent();
        }
    };

    /**
     * Shows the selected photo's name in the share text view and hides the view when the name is
     * blank; does nothing when the list is empty.
     */
    private void updateShareContent() {
        if (ValidUtils.isEmptyList(photoInfos)
                || (mSelectedIndex < 0 && mSelectedIndex >= photoInfos.size())) {
            return;
        }
        if (ValidUtils.isBlank(photoInfos.get(mSelectedIndex).imgName)) {
            shareContentView.setVisibility(View.GONE);
        } else {
            shareContentView.setVisibility(View.VISIBLE);
            shareContentView.setText(photoInfos.get(mSelectedIndex).imgName);
        }
    }

    /**
     * Opens the callback URL (photo first, then pack) through NavigationUtils; with a blank URL
     * the click only logs.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String url = getCallback();
            if (!ValidUtils.isBlank(url)) {
                NavigationUtils.toSharpGirls(SharpGirlsPhotoActivity.this, url);
            }
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose(this, "comment clicked callback = " + url, new Object[0]);
            }
        }
    };

    private View.OnClickListener praiseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose(this, "praise clicked", new Object[0]);
            }
            praisePhoto();
        }
    };

    /**
     * Sends the praise through the core using id, anchorId and typeId from buildPraiseParams. The
     * outcome arrives asynchronously in onPraisePhoto. When no params can be built, a failure
     * toast is shown at once.
     */
    public void praisePhoto() {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "praisePhoto : mCurrentSelectedSharpPhotoInfo = " + currentPhotoInfo, new Object[0]);

        Map<String, String> map = buildPraiseParams();
        if (map == null) {
            toast(R.string.praise_fail);
            return;
        }

        CoreManager.getCore(ISharpGirlCore.class).setShareInfo(map.get("id"),
                map.get("anchorId"), map.get("typeId"));
    }

    /**
     * Core event for the praise result, ignored once the activity is finishing or destroyed. On
     * success the button turns on and the label shows the returned count. Error code -2 means
     * already praised: it shows that toast and also turns the button on. Any other code shows the
     * failure toast and leaves the state unchanged.
     */
    @CoreEvent(value = ISharpTabsClient.class)
    public void onPraisePhoto(boolean setShareSuccess, int errorCode, int praiseCount) {
        Logger2.info(this, "SharpGirlsPhotoActivity, onPraisePhoto : "
                + "success = " + setShareSuccess + ", code = " + errorCode + ", praisedTimes = " + praiseCount);
        if (isFinishing() || isDestroyed()) {
            return;
        }


        //提示客户端
        if (setShareSuccess) {
            isPraised = true;
            updateLoveButton();
            setLoveCountText(praiseCount);
            Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json praisetimes= " + praiseCount);
        } else {
            if (errorCode == -2) {
                Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json alreadypraised");
                toast(R.string.mul_praise);
                isPraised = true;
                updateLoveButton();
            } else if (errorCode == 0) {
                Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json error");
                toast(R.string.praise_fail);
            } else {
                Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto error");
                toast(R.string.praise_fail);
            }
        }
    }


    /**
     * Takes id, anchor id and type id all from the photo, or all from the pack when the photo's id
     * is blank, so the three values never mix sources. Returns null with no current photo or when
     * the id is still blank. Numbers become strings, e.g. type id 3 gives "3".
     */
    private Map<String, String> buildPraiseParams() {
        if (currentPhotoInfo == null) {
            return null;
        }
        String photoId = currentPhotoInfo.id;
        String anchorid = currentPhotoInfo.anchorid;
        int typeid = currentPhotoInfo.typeid;

        if (ValidUtils.isBlank(photoId) && mPackInfo != null) {
            photoId = mPackInfo.id;
            anchorid = mPackInfo.anchorid;
            typeid = mPackInfo.typeid;
        }
        if (ValidUtils.isBlank(photoId)) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("typeId", String.valueOf(typeid));
        map.put("anchorId", String.valueOf(anchorid));
        map.put("id", photoId);

        return map;
    }


    /**
     * Queries the server for the praise state of the current photo. Both listeners route into
     * handlePraiseResponse, with the error path passing null so it ends in the failure toast. The
     * request is sent only when buildPraiseParams succeeds.
     */
    public void queryIsPhotoPraised() {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "SharpGirlsPhotoActivity, queryIsPhotoPraised begin-----", new Object[0]);

        ResponseListener<String> sharpHomeResponseListener = new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                if (!Logger2.isLogLevelAboveDebug())
                    Logger2.debug("SharpGirlsPhotoActivity", "SharpGirlsPhotoActivity queryIsPhotoPraised response:" + response);
                handlePraiseResponse(response);
            }
        };

        ErrorListener sharpHomeErrorListener = new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                if (!Logger2.isLogLevelAboveDebug())
                    Logger2.debug("SharpGirlsPhotoActivity", "SharpGirlsPhotoActivity queryIsPhotoPraised error:" + error);
                handlePraiseResponse(null);
            }
        };


        Map<String, String> map = buildPraiseParams();
        if (map == null) {
            toast(R.string.query_praise_fail);
            return;
        }

        // Only typeId and id go to the server, along with the login web token as ticket; anchorId
        // is not sent.
        RequestParams params = new RequestConfig();
        params.put("typeId", map.get("typeId"));
        params.put("id", map.get("id"));
        params.put("ticket", LoginSdk.INSTANCE.getAuthInfo().getWebToken());
        HttpManager.getInstance().submitRequest(UriProvider.QUERY_SHARP_PHOTO_PRAISE_URL,
                params, sharpHomeResponseListener, sharpHomeErrorListener);
    }

    /**
     * Parses the query response. Code 1 carries data "flag,count": "1,25" marks the photo praised
     * and shows 25, while "0,7" clears isPraised, so updateLoveButton asks the core again before
     * drawing. Data that is blank, does not split into exactly two parts, or is not numeric shows
     * the failure toast. Code -2 shows the already-praised toast without changing state; every
     * other code and any JSON error shows the failure toast.
     */
    private void handlePraiseResponse(String response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "SharpGirlsPhotoActivity, praisePhoto response = " + response, new Object[0]);


        if (StringUtils2.isEmpty(response)) {
            Logger2.warn(this, "SharpGirlsPhotoActivity praisePhoto result.content is empty or result.mResult is not Success!", new Object[0]);
            toast(R.string.query_praise_fail);
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("code");
                if (code == 1) {
                    String data = obj.optString("data");
                    if (ValidUtils.isBlank(data)) {
                        toast(R.string.query_praise_fail);
                        return;
                    } else {
                        String[] reslutList = data.split(",");
                        if (ValidUtils.isEmptyArray(reslutList) || reslutList.length != 2) {
                            toast(R.string.query_praise_fail);
                            return;
                        }

                        int praisetimes = 0;
                        try {
                            int hasPraisedCode = Integer.parseInt(reslutList[0]);
                            // Only a flag of exactly 1 counts as praised; any other number clears
                            // the state.
                            isPraised = hasPraisedCode == 1;
                            praisetimes = Integer.parseInt(reslutList[1]);
                        } catch (NumberFormatException e) {
                            toast(R.string.query_praise_fail);
                            return;
                        }

                        updateLoveButton();
                        setLoveCountText(praisetimes);


                        Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json:isPraised:" +
                                isPraised + "praisetimes= " + praisetimes);
                    }
                } else if (code == -2) {
                    Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json alreadyPraised");
                    toast(R.string.mul_praise);
                } else if (code == 0) {
                    Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json error");
                    toast(R.string.query_praise_fail);
                } else if (code == -1) {
                    Logger2.info(this, "SharpGirlsPhotoActivity, praisePhoto json forbidden");
                    toast(R.string.query_praise_fail);
                } else {
                    toast(R.string.query_praise_fail);
                }
            } catch (Exception e) {
                Logger2.error(this, "SharpGirlsPhotoActivity, queryUnReadMessageCount error, e = ", e, new Object[0]);
                toast(R.string.query_praise_fail);
            }

        }
    }


    /**
     * Opens the same action menu as a long press on a photo.
     */
    private final View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose(this, "more action clicked", new Object[0]);
            }
            showMoreDialog();
        }
    };

    /**
     * Stops with a toast when there is no network, and only logs when the share API is missing.
     * The photo comes from the pager's current item rather than mSelectedIndex. The image URL is
     * used as the image, the title link and the link, and a bundled logo bitmap replaces the image
     * when the URL is empty. Each platform choice or copy click reports the channel code with
     * source 8.
     */
    private void sharePhoto() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, getString(com.ixnofen.R.string.str_network_not_capable), Toast.LENGTH_SHORT).show();
        } else {
            final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
            if (shareApi == null) {
                Logger2.warn("share", "shareapi is null");
            } else {
                if (photoInfos == null) {
                    return;
                }
                if (viewPager.getCurrentItem() >= photoInfos.size()) {
                    return;
                }
                final SharpPhotoInfo info = photoInfos.get(viewPager.getCurrentItem());
                ShareRequest request = new ShareRequest();

                request.text = String.format("#我在看Nova#快来看看Nova女子天团%s的照片吧!%s来自@Acme直播，链接:%s",
                        info.girlName, info.imgName, info.imgUrl);
                request.title = String.format(getResources().getString(R.string.sharp_photo_share_title), info.girlName);
                request.imageUrl = info.imgUrl;
                request.titleUrl = info.imgUrl;
                request.url = info.imgUrl;
                request.showText = false;
                request.context = getContext();
                request.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
                if (StringUtils2.isEmpty(request.imageUrl)) {
                    Logger2.info(this, "no imageurl, use default.");
                    request.imageData = BitmapFactory.decodeResource(this.getResources(), com.ixnofen.R.drawable.yy_bear_logo);
                }
                request.copyClickListener = new BaseCopyClickListener() {

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        shareChannelCode = "06";
                        ShareComponentConfig.reportShareClick(shareChannelCode, 8);
                    }
                };
                shareApi.showShare(SharpGirlsPhotoActivity.this, request, new BaseShareContentCustomizeCallback() {

                            @Override
                            public boolean onShare(final BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                                // A null platform name becomes empty and matches no branch, so the
                                // previous channel code is reported.
                                String platformName = platform.getName() == null ? "" : platform.getName();
                                Logger2.info(this, "platformName=" + platformName);
                                if (platformName.equals(shareApi.getSinaWeiboName())) {
                                    shareChannelCode = "00";
                                } else if (platformName.equals(shareApi.getWechatMomentsName())) {
                                    shareChannelCode = "02";
                                } else if (platformName.equals(shareApi.getWechatName())) {
                                    shareChannelCode = "01";
                                } else if ("QZone".equals(platformName)) {
                                    shareChannelCode = "05";
                                } else if ("QQ".equals(platformName)) {
                                    shareChannelCode = "04";
                                }

                                ShareComponentConfig.reportShareClick(shareChannelCode, 8);
                                return false;
                            }
                        },
                        new BasePlatformActionListener() {

                            @Override
                            public void onComplete(BasePlatform platform, int action, HashMap<String, Object> hashMap) {
                                Logger2.info(this, "photo share ok,.");
                                // Reports success with the channel code recorded by the last
                                // onShare or copy click.
                                ShareComponentConfig.reportShareSuccess(shareChannelCode, 8);
                            }

                            @Override
                            public void onError(BasePlatform platform, int action, Throwable t) {
                                Logger2.error(this, "photo share error=%s", t);
                            }

                            @Override
                            public void onCancel(BasePlatform platform, int action) {
                                if (!Logger2.isLogLevelAboveVerbose())
                                    Logger2.verbose(this, "photo share cancel ");
                            }
                        }
                );
            }
        }
    }


    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn onto a new
     * ARGB_8888 bitmap at its intrinsic size, which must be positive, because Bitmap.createBitmap
     * rejects a width or height of zero or less (for example the -1 a plain color drawable
     * reports).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
    {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);     // 建立对应 bitmap
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }


    /**
     * Saves only when the displayed view has a drawable, which may still be the placeholder.
     * SaveImageRequest fetches currentImageUrl into SAVE_DIR. On success a media scan broadcast
     * makes the file visible to gallery apps and a toast shows the saved path. A failure during
     * request construction is only logged, with no toast.
     */
    private void savePhoto() {
        if (currentImageView.getDrawable() != null) {
            // Quoted parts of the pattern are literal text, so the name is a fixed prefix, the
            // date and the time to the second, then .jpg; two saves in the same second produce the
            // same name.
            String fileName = DateFormatUtil.getDateFormat("'Nova'_yyyyMMdd_HHmmss.'jpg'").format(new Date());
            TargetFile destFile = new TargetFile(SAVE_DIR, fileName);
            try {
                FileRequest request = new SaveImageRequest(SharpGirlsPhotoActivity.this,
                        destFile, currentImageUrl);
                request.setResponseListener(new FileResponseListener<FileResult>() {

                    @Override
                    public void onResponse(FileResult result) {
                        if (!Logger2.isLogLevelAboveDebug())
                            Logger2.debug(this, "SavePhotoRequest " + result, new Object[0]);
                        Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanMediaIntent.setData(Uri.fromFile(result.getFile()));
                        sendBroadcast(scanMediaIntent);
                        Logger2.info(this, "DownloadPicTask destFile=" + result.getFile().getAbsolutePath());
                        Toast.makeText(SharpGirlsPhotoActivity.this, "图片保存至" + result.getSavedPath(), Toast.LENGTH_LONG).show();
                    }
                });
                request.setErrorListener(new FileErrorListener() {

                    @Override
                    public void onErrorResponse(FileRequestException error) {
                        Toast.makeText(SharpGirlsPhotoActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                        Logger2.error(this, "Save Nova pic error:", error);
                    }
                });
                FileRequestManager.getInstance().submit(request);
            } catch (FileRequestException e) {
                Logger2.error(this, "Save Novaphoto error.", e);
            }
        }
    }

    /**
     * Callback URL of the current photo, or the pack's when the photo's is blank; null when there
     * is no current photo.
     */
    private String getCallback() {
        if (currentPhotoInfo == null) {
            return null;
        }
        String callback = currentPhotoInfo.callback;
        if (ValidUtils.isBlank(callback) && mPackInfo != null) {
            callback = mPackInfo.callback;
        }
        return callback;
    }


    /**
     * Shows the action list through the core dialog manager with a cancel entry; the buttons are
     * rebuilt on every call.
     */
    private void showMoreDialog() {
        List<ButtonItem> buttons = buildMoreButtons();
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogWithListTitle(
                buttons, getString(R.string.str_cancel), true, true);
    }

    /**
     * Save and share are always offered. The member-page entry appears only when the current photo
     * has a mid at the moment the menu opens; its click reads the mid again from photoInfos at
     * mSelectedIndex and checks it is non-empty.
     */
    private List<ButtonItem> buildMoreButtons() {
        List<ButtonItem> buttons = new ArrayList<ButtonItem>();
        buttons.add(new ButtonItem(getString(R.string.str_save_gallery_photo), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if (!Logger2.isLogLevelAboveVerbose()) {
                    Logger2.verbose(this, "save photo", new Object[0]);
                }
                savePhoto();
            }
        }));

        buttons.add(new ButtonItem(getString(com.ixnofen.R.string.str_channelideo_menu_share), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // checkNetToast gates the share here, and sharePhoto repeats its own network check
                // before building the request.
                if (checkNetToast()) {
                    if (!Logger2.isLogLevelAboveVerbose()) {
                        Logger2.verbose(this, "share photo", new Object[0]);
                    }
                    sharePhoto();
                }
            }
        }));

        if (currentPhotoInfo != null && !StringUtils2.isEmpty(currentPhotoInfo.mid)) {
            buttons.add(new ButtonItem(getString(R.string.to_known_her), new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    String mid = photoInfos.get(mSelectedIndex).mid;
                    if (!StringUtils2.isEmpty(mid)) {
                        // The member page address is built from the mid and opened through the
                        // same navigation used for comment callbacks.
                        String callback = "https://nova.example/dream/member_" + mid + ".html";
                        if (!Logger2.isLogLevelAboveDebug())
                            Logger2.debug(this, "goto member url=" + callback, new Object[0]);
                        NavigationUtils.toSharpGirls(SharpGirlsPhotoActivity.this, callback);
                    }
                }
            }));

        }
        return buttons;
    }

}
