/*
 * Builds and manages a fragment's title bar. It has a back button, a center title that shows
 * either text or an image resource, and a right-hand container of buttons. A title text or image
 * set before the view exists is kept in fields and applied in onCreateView; after that, the
 * setters change the views directly. Right buttons are built from RightBtnInfo records, stored in
 * rightBtnInfos, tagged with their info and added to rightContainer. Several methods use views
 * without null checks, so they need onCreateView to have run first.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.SizeUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.gson.RightBtnInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonTitleFragment extends BaseFragment {
    public static final String IS_SHOW_BACK_BTN_KEY = "isShowBackBtn";
    /**
     * Holds each RightBtnInfo whose view the add methods created; clearRightButtons empties it
     * together with the container.
     */
    private List<RightBtnInfo> rightBtnInfos = new ArrayList<>();
    /**
     * -1 means no image title. onCreateView uses the image only when this is positive and
     * otherwise falls back to titleString.
     */
    private int titleImageRes = -1;
    private boolean showBackBtn = true;
    /**
     * Set by hideTitleText. While it is true, setTitleText only stores the string and
     * setTitleTextColor does nothing.
     */
    private boolean titleHidden = false;

    private ViewGroup rightContainer;
    private TextView titleTextView;
    private ImageView titleImageView;
    private RecycleImageView backBtn;
    private View divider;
    private String titleString;
    private ViewGroup rootLayout;

    public static CommonTitleFragment newInstance() {
        return new CommonTitleFragment();
    }

    /**
     * onCreateView reads the flag back. A fragment from newInstance has no arguments, so
     * showBackBtn keeps its default of true.
     */
    public static CommonTitleFragment createWithBackButton(boolean showISBackBtn) {
        CommonTitleFragment fragment = new CommonTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_BACK_BTN_KEY, showISBackBtn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_common_title, container, false);
        if (getArguments() != null) {
            // getBoolean returns false when the key is absent, so a bundle without this key hides
            // the back button.
            showBackBtn = getArguments().getBoolean(IS_SHOW_BACK_BTN_KEY);
        }
        titleTextView = (TextView) v.findViewById(R.id.text_title);
        titleImageView = (ImageView) v.findViewById(R.id.image_title);
        backBtn = (RecycleImageView) v.findViewById(R.id.back);
        rightContainer = (ViewGroup) v.findViewById(R.id.right_container);
        // backListener is read at click time, so setBackListener can be called before or after the
        // view is created.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            }
        });
        ((View) backBtn.getParent()).setVisibility(showBackBtn ? View.VISIBLE : View.GONE);
        // The image wins over the text. For example, titleImageRes -1 or 0 falls to the text
        // branch, and an empty titleString leaves whatever the layout shows.
        if (0 < titleImageRes) {
            setTitleImage(titleImageRes);
        } else if (!StringUtils2.isEmpty(titleString)) {
            setTitleText(titleString);
        }
        divider = v.findViewById(R.id.divider);
        rootLayout = (ViewGroup) v.findViewById(R.id.root);
        return v;
    }

    public void setDividerVisible(boolean isShow) {
        if (divider != null) {
            divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The text is also cleared, so showTitleText alone brings back an empty title until
     * setTitleText is called again.
     */
    public void hideTitleText() {
        if (titleTextView != null) {
            titleHidden = true;
            titleTextView.setText("");
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void showTitleText() {
        if (titleTextView != null) {
            titleHidden = false;
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resetting titleImageRes makes onCreateView choose the text. While titleHidden is set, the
     * string is only stored.
     */
    public void setTitleText(String title) {
        titleString = title;
        titleImageRes = -1;
        if (titleTextView != null && titleImageView != null && !titleHidden) {
            titleTextView.setText(titleString);
            titleImageView.setVisibility(View.INVISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleTextColor(int textColor) {
        if (titleTextView != null && titleImageView != null && !titleHidden) {
            titleTextView.setTextColor(textColor);
        }
    }



    /**
     * Clears titleString, so a later onCreateView cannot fall back to text. With res <= 0 both the
     * image and the text end up invisible. This method does not check titleHidden.
     */
    public void setTitleImage(int res) {
        titleString = "";
        titleImageRes = res;
        if (titleTextView != null && titleImageView != null) {
            titleImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.INVISIBLE);
            if (titleImageRes > 0) {
                titleImageView.setImageResource(titleImageRes);
            } else {
                titleImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clearRightButtons() {
        if (rightContainer != null && rightBtnInfos != null) {
            rightContainer.removeAllViews();
            rightBtnInfos.clear();
        }
    }

    /**
     * backBtn is only assigned in onCreateView, so this needs the view to exist.
     */
    public void setBackBtnVisibility(int visibility) {
        ((View) backBtn.getParent()).setVisibility(visibility);
    }

    /**
     * The old filter is cleared first so that enabling removes the tint. Disabling applies a fixed
     * color with SRC_IN, which recolors only the icon's drawn pixels.
     */
    public void setBackBtnEnableState(boolean enable) {
        backBtn.clearColorFilter();
        if (enable) {
            backBtn.setEnabled(true);
        } else {
            backBtn.setEnabled(false);
            backBtn.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setTopPadding(int height) {
    }

    /**
     * Inflating with a null parent drops the root's XML layout params, so callers pass
     * LayoutParams when adding the view.
     */
    public static class BtnCreator {

        public static View inflateButton(LayoutInflater inflater, int resId) {
            return inflater.inflate(resId, null);
        }
    }

    private View.OnClickListener backListener;

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Codes compared with RightBtnInfo.icon. Any other value makes addRightButton build a text
     * button.
     */
    private interface RightBtnIcon {
        public static final int RIGHT_POST_IMAGE_ID = 1000;
        public static final int RIGHT_MSG_IMAGE_ID = 1001;
        public static final int RIGHT_SHARE_ID = 1002;
        public static final int RIGHT_ONLY_OWNER_IMAGE_ID = 1003;
        public static final int RIGHT_CLOSE_IMAGE_ID = 1004;
        public static final int RIGHT_CLEAR_IMAGE_ID = 1005;
        public static final int RIGHT_SHARE_REVERSE_ID = 1006;
    }

    /**
     * A known icon code gives an image button of fixed short or long width. Any other code gives a
     * text button whose width is info.width, or the long width when that is 0. size is optional:
     * exactly one value sets the text size, otherwise 20 is used.
     */
    public void addRightButton(RightBtnInfo info, View.OnClickListener rightBtnListener, float... size) {
        if (info != null) {
            int w;
            boolean isImage = false;
            int imgId = -1;
            switch (info.icon) {
                case RightBtnIcon.RIGHT_POST_IMAGE_ID:
                    w = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                    imgId = R.drawable.selector_sharp_girl_post;
                    isImage = true;
                    break;
                case RightBtnIcon.RIGHT_MSG_IMAGE_ID:
                    w = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                    imgId = R.drawable.selector_sharp_girl_msg;
                    isImage = true;
                    break;
                case RightBtnIcon.RIGHT_SHARE_ID:
                case RightBtnIcon.RIGHT_SHARE_REVERSE_ID:
                    w = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                    imgId = com.ixnofen.R.drawable.selector_sharp_girl_share;
                    isImage = true;
                    break;
                case RightBtnIcon.RIGHT_ONLY_OWNER_IMAGE_ID:
                    w = (int) getResources().getDimension(R.dimen.right_btn_long_width);
                    imgId = R.drawable.selector_sharp_girl_only_owner;
                    isImage = true;
                    break;
                case RightBtnIcon.RIGHT_CLOSE_IMAGE_ID:
                    w = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                    imgId = R.drawable.selector_sharp_girl_close;
                    isImage = true;
                    break;
                case RightBtnIcon.RIGHT_CLEAR_IMAGE_ID:
                    w = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                    imgId = R.drawable.selector_sharp_girl_clear;
                    isImage = true;
                    break;
                default:
                    w = info.width == 0 ? (int) getResources().getDimension(R.dimen.right_btn_long_width) : info.width;
                    break;
            }
            // Image buttons are added only when a drawable was picked; text buttons always pass
            // this test.
            if (imgId >= 0 || !isImage) {
                rightBtnInfos.add(info);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View btn = BtnCreator.inflateButton(inflater, R.layout.layout_sharp_girl_right_btn);
                ImageView imgBtn = (ImageView) btn.findViewById(R.id.image_btn);
                TextView textBtn = (TextView) btn.findViewById(R.id.text_btn);
                if (isImage) {
                    imgBtn.setImageResource(imgId);
                    imgBtn.setVisibility(View.VISIBLE);
                    textBtn.setVisibility(View.GONE);

                } else {
                    textBtn.setText(info.title);
                    // For example, addRightButton(info, l, 14f) gives size 14. Passing no size, or
                    // two sizes, gives 20.
                    if (size.length == 1) {
                        textBtn.setTextSize(size[0]);
                    } else {
                        textBtn.setTextSize(20);
                    }
                    textBtn.setVisibility(View.VISIBLE);
                    imgBtn.setVisibility(View.GONE);
                    if(info.changeColor)
                    {
                        textBtn.setTextColor(Color.parseColor("#FF8900"));
                    }

                }

                TextView news = (TextView) btn.findViewById(R.id.news);
                // The badge view takes info.identifier as its id. setRightBtnBadge later finds it
                // by that id through the activity's view tree.
                news.setId(info.identifier);
                if (StringUtils2.isEmpty(info.badge)) {
                    news.setVisibility(View.INVISIBLE);
                } else {
                    news.setVisibility(View.VISIBLE);
                    news.setText(info.badge);
                }
                // Selectable buttons swap the selector drawable for a pressed or unpressed image
                // chosen from info.selected.
                if (info.selectable) {
                    updateRightBtnIcon(btn, info, false);
                }
                btn.setOnClickListener(rightBtnListener);
                int h = (int) getResources().getDimension(com.ixnofen.R.dimen.top_header_height);
                // The tag lets one shared click listener tell which RightBtnInfo was tapped.
                btn.setTag(info);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                rightContainer.addView(btn, params);
            }


        }
    }

    /**
     * Takes one of three routes. Style 1 with an image URL adds a bare 22dp icon loaded by
     * ImageLoader. The task styles are built by CommTitleUICreator. Anything else gets a text
     * button with an optional 16dp leading icon. Every route records info in rightBtnInfos.
     */
    public void addRightInfoButton(RightBtnInfo info, View.OnClickListener rightBtnListener) {
        if (info != null) {
            if (info.rightBarItemImgStyle == 1 && !StringUtils2.isEmpty(info.img)) {
                RecycleImageView imageView = new RecycleImageView(getContext());
                int iconSize = DensityUtils.dip2px(getContext(), 22);
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                imageViewParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 8), 0);
                imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rightContainer.addView(imageView, imageViewParams);
                rightBtnInfos.add(info);
                imageView.setOnClickListener(rightBtnListener);
                ImageLoader.displayImage(imageView, info.img);
            } else {
                if (info.style.equals(RightBtnInfo.STYLE_TASK) || info.style.equals(RightBtnInfo.STYLE_TASK_DEFAULT)) {
                    rightBtnInfos.add(info);
                    CommTitleUICreator.createButton(getContext(), info, rightContainer, rightBtnListener);
                } else {
                    int w = (int) getResources().getDimension(R.dimen.right_btn_long_width);
                    rightBtnInfos.add(info);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View btn = BtnCreator.inflateButton(inflater, R.layout.layout_sharp_girl_right_btn);
                    ImageView imgBtn = (ImageView) btn.findViewById(R.id.image_btn);
                    TextView textBtn = (TextView) btn.findViewById(R.id.text_btn);
                    // A cached drawable is applied at once. Otherwise the bitmap loads
                    // asynchronously and the icon appears when the load finishes.
                    if (!StringUtils3.isEmptyUrl(info.img)) {
                        // The weak reference keeps the pending load from holding the TextView. If
                        // the view is gone, the bitmap is only cached.
                        final WeakReference<TextView> titleViewRef = new WeakReference<>(textBtn);
                        final ImageOptions options = ImageOptions.getDefault();
                        BitmapDrawable drawable = ImageLoader.getCachedDrawable(info.img, options);
                        int minLineLen = SizeUtils.dpToPx(getContext(), 16);
                        if (drawable != null) {
                            // Scaled to a 16dp square and given the same bounds, because
                            // setCompoundDrawables draws with the bounds exactly as set.
                            Bitmap scaleBitmap = BitmapUtils.scaleBitmap(drawable.getBitmap(), minLineLen, minLineLen);
                            if (scaleBitmap != null) {
                                BitmapDrawable subDrawable = new BitmapDrawable(getContext().getResources(), scaleBitmap);
                                subDrawable.setBounds(0, 0, minLineLen, minLineLen);
                                textBtn.setCompoundDrawables(subDrawable, null, null, null);
                            }
                        } else {
                            final String imageUrl = info.img;
                            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), imageUrl, new ImageLoader.LoadCallback() {
                                @Override
                                public void onLoadSuccess(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        Context context = AppConfig.getInstance().getAppContext();
                                        // Caching under the same URL and options lets later
                                        // buttons for this image take the synchronous path.
                                        ImageLoader.cacheDrawable(imageUrl, new BitmapDrawable(context.getResources(), bitmap), options);
                                        TextView lable = titleViewRef.get();
                                        if (lable != null) {
                                            int minLineLen = SizeUtils.dpToPx(context, 16);
                                            Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, minLineLen, minLineLen);
                                            if (scaleBitmap != null) {
                                                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), scaleBitmap);
                                                drawable.setBounds(0, 0, minLineLen, minLineLen);
                                                lable.setCompoundDrawables(drawable, null, null, null);
                                            }
                                        }

                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e) {
                                    Logger2.e("webview rightitem", "load img error");
                                }
                            });
                        }
                    }
                    textBtn.setText(info.title);
                    textBtn.setTextSize(15);
                    textBtn.setVisibility(View.VISIBLE);
                    imgBtn.setVisibility(View.GONE);
                    // A disabled button gets a fixed text color here and setEnabled(false) below.
                    if (!info.enable) {
                        textBtn.setTextColor(Color.parseColor("#cccccc"));
                    }

                    TextView news = (TextView) btn.findViewById(R.id.news);
                    news.setId(info.identifier);
                    if (StringUtils2.isEmpty(info.badge)) {
                        news.setVisibility(View.INVISIBLE);
                    } else {
                        news.setVisibility(View.VISIBLE);
                        news.setText(info.badge);
                    }
                    if (info.selectable) {
                        updateRightBtnIcon(btn, info, false);
                    }
                    if (info.enable) {
                        btn.setEnabled(true);
                    } else {
                        btn.setEnabled(false);
                    }

                    // The listener sits on the inner right_btn_layout, so the view passed to it is
                    // that inner view, while the info tag is on the outer btn.
                    btn.findViewById(R.id.right_btn_layout).setOnClickListener(rightBtnListener);
                    int h = (int) getResources().getDimension(com.ixnofen.R.dimen.top_header_height);
                    btn.setTag(info);
                    // Width wraps the content here, unlike the fixed widths in addRightButton.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
                    // Hidden buttons are still added and recorded, only set to GONE.
                    if (info.hidden) {
                        btn.setVisibility(View.GONE);
                    } else {
                        btn.setVisibility(View.VISIBLE);
                    }
                    rightContainer.addView(btn, params);
                }
            }
        }
    }

    public void toggleRightBtnSelected(View btn, RightBtnInfo rightBtnInfo) {
        updateRightBtnIcon(btn, rightBtnInfo, true);
    }

    /**
     * With isToggle, selected is flipped before the image is chosen. Codes without a
     * pressed/unpressed pair, such as RIGHT_SHARE_REVERSE_ID or text buttons, leave the image
     * unchanged.
     */
    public void updateRightBtnIcon(View btn, RightBtnInfo rightBtnInfo, boolean isToggle) {
        if (btn != null && rightBtnInfo != null) {
            if (isToggle) {
                rightBtnInfo.selected = !rightBtnInfo.selected;
            }

            int imgId = -1;
            switch (rightBtnInfo.icon) {
                case RightBtnIcon.RIGHT_POST_IMAGE_ID:
                    imgId = rightBtnInfo.selected ? R.drawable.tab_post_icon_pressed : R.drawable.tab_post_icon_unpressed;
                    break;
                case RightBtnIcon.RIGHT_MSG_IMAGE_ID:
                    imgId = rightBtnInfo.selected ? R.drawable.tab_msg_icon_pressed : R.drawable.tab_msg_icon_unpressed;
                    break;
                case RightBtnIcon.RIGHT_SHARE_ID:
                    imgId = rightBtnInfo.selected ? com.ixnofen.R.drawable.sharp_girl_share_pressed : com.ixnofen.R.drawable.sharp_girl_share_normal;
                    break;
                case RightBtnIcon.RIGHT_ONLY_OWNER_IMAGE_ID:
                    imgId = rightBtnInfo.selected ? R.drawable.tab_only_owner_icon_pressed : R.drawable.tab_only_owner_icon_upressed;
                    break;
                case RightBtnIcon.RIGHT_CLOSE_IMAGE_ID:
                    imgId = rightBtnInfo.selected ? R.drawable.tab_close_icon_pressed : R.drawable.tab_close_icon_unpressed;
                    break;
                case RightBtnIcon.RIGHT_CLEAR_IMAGE_ID:
                    imgId = rightBtnInfo.selected ? R.drawable.tab_clear_icon_pressed : R.drawable.tab_clear_icon_unpressed;
                    break;
            }

            if (imgId >= 0) {
                btn.setTag(rightBtnInfo);
                ImageView imageView = (ImageView) btn.findViewById(R.id.image_btn);
                imageView.setImageResource(imgId);
            }
        }
    }

    /**
     * Shifts the identifier left by two bits. For example, identifier 3 gives 12.
     */
    public int getRightBtnId(RightBtnInfo btn) {
        return btn.identifier << 2;
    }

    /**
     * Looks up id in the whole activity's view tree, matching the badge ids set by the add
     * methods. No match changes nothing, an empty num hides the badge, and getActivity() must not
     * be null.
     */
    public void setRightBtnBadge(int id, String num) {
        if (!Logger2.isDebugMode()) {
            Logger2.v(this, "jdoe, id = " + id + ", badge = " + num);
        }
        TextView textView = (TextView) getActivity().findViewById(id);
        if (textView != null) {
            if (StringUtils2.isEmpty(num)) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(num);
            }
        }
    }

    public void loadBackBtnImage(String res) {
        // Loads the back icon from a URL or path through ImageLoader instead of a resource.
        ImageLoader.displayImage(res, backBtn, ImageOptions.getDefault(), 0);
    }

    public void setBackBtnImageResource(int resId)
    {
        if(backBtn!=null)
        {
            backBtn.setImageResource(resId);
        }
    }

    /**
     * Replaces every right-side view with one image. The listener goes on the container, so a tap
     * anywhere in it fires. rightBtnInfos is left unchanged.
     */
    public void setRightImageButton(String url, View.OnClickListener rightListener) {
        ViewGroup layout = rightContainer;
        layout.removeAllViews();
        RecycleImageView imageView = new RecycleImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(imageView, params);
        ImageLoader.displayImage(url, imageView, ImageOptions.getDefault(), 0);
        layout.setOnClickListener(rightListener);
    }

    public void setRootBackgroundColor(int color) {
        // The title views serve as a sign that onCreateView has run. The divider gets the same
        // color so it blends into the background.
        if (titleTextView != null && titleImageView != null) {
            rootLayout.setBackgroundColor(color);
            if (divider != null) {
                divider.setBackgroundColor(color);
            }

        }
    }


}
