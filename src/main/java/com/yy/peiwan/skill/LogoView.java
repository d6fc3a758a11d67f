/*
 * Shows a swipeable pager of logo images with a dot indicator and an optional delete button, all
 * built in code on top of a RelativeLayout. bindLogos feeds the list into the inner LogoAdapter
 * and rebuilds one indicator radio button per logo, while the pager's page-change callback keeps
 * the checked dot and currentPosition in step. The from flag, read both in bindLogos and when
 * pages are created, picks between long-press saving and the delete button, so setFrom has to come
 * before binding. Clicks, taps and deletions go to listeners supplied by the host, together with
 * the position and the full list.
 */
package com.yy.peiwan.skill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.yy.common.Image.FastBlur;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.base.ProgressListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.peiwan.baseui.widget.FixedTouchViewPager;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogoView extends RelativeLayout {
    private Context context;
    /**
     * Holds the last page index the pager reported as selected; the delete button passes this
     * index on.
     */
    private int currentPosition;
    private RadioGroup indicatorGroup;
    private LogoAdapter adapter;
    private FixedTouchViewPager viewPager;
    private ImageView deleteIcon;
    private OnDeleteListener deleteListener;
    // 0: 长按可保存图片；1: 显示删除按钮
    int from;

    public LogoView(Context context) {
        super(context);
        initView(context);
    }

    public LogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All constructors end here, so each instance builds the same three children in code and needs
     * no layout XML.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutParams viewpagePrams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager = new FixedTouchViewPager(this.context);
        viewPager.setLayoutParams(viewpagePrams);
        adapter = new LogoAdapter();

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Relies on bindLogos having added one RadioButton per logo, so page index i maps
                // straight to the dot to check.
                currentPosition = i;
                RadioButton btn = (RadioButton) indicatorGroup.getChildAt(i);
                btn.setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        indicatorGroup = new RadioGroup(this.context);
        LayoutParams indicatorPrams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the dots to the bottom centre, 8dp above the edge, over the images.
        indicatorPrams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorPrams.addRule(CENTER_HORIZONTAL);
        indicatorPrams.setMargins(0, 0, 0, DensityUtil.dp2px(this.context, 8));
        indicatorGroup.setOrientation(RadioGroup.HORIZONTAL);
        indicatorGroup.setLayoutParams(indicatorPrams);

        deleteIcon = new ImageView(this.context);
        LayoutParams deleteIconPrams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteIconPrams.addRule(ALIGN_PARENT_BOTTOM);
        deleteIconPrams.addRule(ALIGN_PARENT_RIGHT);
        deleteIconPrams.setMargins(0, 0, DensityUtil.dp2px(this.context, 15), DensityUtil.dp2px(this.context, 15));
        deleteIcon.setImageResource(R.drawable.main_icon_del);
        deleteIcon.setLayoutParams(deleteIconPrams);

        // Children added later draw on top in a RelativeLayout, so the pager goes first and the
        // dots and delete icon stay visible over it.
        addView(viewPager);
        addView(indicatorGroup);
        addView(deleteIcon);
        deleteIcon.setVisibility(GONE);
    }

    public LogoAdapter getAdapter() {
        return adapter;
    }

    /**
     * The click listener lives on the adapter, so a listener set before this call stays with the
     * old adapter; call setOnItemClickListener afterwards.
     */
    public void setAdapter(LogoAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Hands the list to the adapter, then rebuilds the indicator dots and delete button from
     * scratch; a null list leaves everything untouched.
     */
    public void bindLogos(List<LogoBean> logolist, int position) {
        if (logolist == null || adapter == null || viewPager == null)
            return;
        adapter.setLogos(logolist);
        indicatorGroup.removeAllViews();
        // One logo needs no dots, so the indicator only shows for two or more.
        if (logolist.size() > 1) {
            indicatorGroup.setVisibility(VISIBLE);
        } else {
            indicatorGroup.setVisibility(GONE);
        }
        int broderWidth = DensityUtil.dp2px(context, 4);
        for (int i = 0; i < logolist.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            // Dots can't be tapped; only swiping the pager changes the checked one.
            radioButton.setClickable(false);
            radioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.indicator_banner_selector));
            RadioGroup.LayoutParams rbLayoutParams =
                    new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rbLayoutParams.setMargins(0, 0, broderWidth, 0);
            radioButton.setLayoutParams(rbLayoutParams);
            indicatorGroup.addView(radioButton, i);
            // If position is outside the list, no dot starts checked; the pager page itself is not
            // moved here, setPosition does that.
            if (i == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
        // from is read at bind time, so calling setFrom after binding leaves the button state
        // stale until the next bind.
        if (from == 1) {
            deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onLogoDelete(v, currentPosition, adapter.getLogos());
                    }
                }
            });
            deleteIcon.setVisibility(VISIBLE);
        } else {
            deleteIcon.setVisibility(GONE);
        }
    }

    /**
     * Same as bindLogos with the first dot checked.
     */
    public void setDataList(List<LogoBean> list) {
        bindLogos(list, 0);
    }

    public void setPosition(int position) {
        // Out-of-range indexes are ignored: with 3 logos, positions 0 to 2 move the pager, and 3
        // or -1 do nothing.
        if (position < 0 || position >= adapter.getCount())
            return;
        viewPager.setCurrentItem(position);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Pager adapter that inflates one logoview_item per logo, loads its image and wires clicks; it
     * reads the outer from flag and context.
     */
    public class LogoAdapter extends PagerAdapter {
        private List<View> recycledViews = new ArrayList<>();

        private OnItemClickListener itemClickListener;
        private List<LogoBean> logos = new ArrayList<>();
        private boolean blurEnabled = false;

        private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public int getCount() {
            return logos == null ? 0 : logos.size();
        }

        public List<LogoBean> getLogos() {
            return logos;
        }

        public void setBlurEnabled(boolean enabled) {
            blurEnabled = enabled;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The removed page is kept in recycledViews, and instantiateItem drops one entry each
         * time, so the list does not keep growing.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recycledViews.add((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged, so setLogos refreshes pages already on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 回收的视图被丢弃，每次都重新创建
            if (recycledViews.size() != 0) {
                recycledViews.remove(0);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.logoview_item, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onLogoClick(view, (Integer) view.getTag(), logos);
                    }
                }
            });
            // The position is stored as a tag on both the root and the PhotoView, so the click
            // handlers read it when the click happens instead of capturing it.
            view.setTag(position);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.logo_pic);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(R.id.item_photoview_id, position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onLogoClick(view, (Integer) view.getTag(R.id.item_photoview_id), logos);
                    }
                }
            });
            // The image gets a plain click listener and a view-tap listener, so taps on the
            // zoomable image reach itemClickListener as well.
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (itemClickListener != null) {
                        itemClickListener.onLogoClick(view, (Integer) view.getTag(R.id.item_photoview_id), logos);
                    }
                }
            });
            if (from == 0) {
                // Long-press saving is only wired when from is 0; with from 1 the delete button is
                // used instead.
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        //长按图像
                        int position = (int) view.getTag(R.id.item_photoview_id);
                        LogoBean bean = logos.get(position);
                        saveImage(bean);
                        // Returning false leaves the long-press event unconsumed.
                        return false;
                    }
                });
            }

            MLog.debug("jdoe", "logo=" + logos.get(position).logo);
            // The same loading shape serves as placeholder and as error image, so a failed load
            // looks like one still loading.
            ImageManager.getInstance().loadImageWithError(logos.get(position).logo, imageView, ImageConfig.defaultConfig(), R.drawable.shape_loading_bg, R.drawable.shape_loading_bg);
            // INVISIBLE rather than GONE keeps the logo_bofang view's space in the layout.
            if (logos.get(position).isVideo) {
                view.findViewById(R.id.logo_bofang).setVisibility(VISIBLE);
            } else {
                view.findViewById(R.id.logo_bofang).setVisibility(INVISIBLE);
            }
            ImageView blurImageView = (ImageView) view.findViewById(R.id.blur_iv);
            // blurEnabled is read when a page is built, so setBlurEnabled must come before
            // setLogos to affect pages already created.
            if (blurEnabled) {
                blurImageView.setVisibility(VISIBLE);
                showBlurImage(logos.get(position).logo, blurImageView);
            }
            container.addView(view);
            return view;
        }

        /**
         * Offers one save button plus cancel; on tap it downloads the logo URL into the app image
         * directory and then adds the file to the system gallery.
         */
        public void saveImage(final LogoBean 保存logo) {
            final DialogManager dialogManager = new DialogManager(LogoView.this.context);
            List<ButtonItem> buttons = new ArrayList<>();
            buttons.add(new ButtonItem("保存到本地", new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    File dirPath = AppContextHolder.getInstance().getImageDir();
                    final String img = 保存logo.logo;
                    String ext = ".jpg";
                    // Any ".png" in the URL picks the png extension, so "a.png?x=1" saves as .png
                    // and anything else as .jpg.
                    if (img.contains(".png")) {
                        ext = ".png";
                    }
                    // A millisecond timestamp names the file, so two saves in the same millisecond
                    // would share a name.
                    final File localPath = new File(dirPath, System.currentTimeMillis() + ext);
                    HttpApiFactory.getInstance().download(img, localPath.getAbsolutePath(),
                            new ProgressListener() {
                                @Override
                                public void onProgress(long tatal, long downloaded, boolean status) {
                                }
                            }, new HttpResponseCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    handleResult(result);
                                }

                                public void handleResult(String result) {
                                }

                                // All gallery work happens in onComplete, after the download
                                // callback has finished.
                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    String path = localPath.getAbsolutePath();
                                    String name = System.currentTimeMillis() + "down_load.jpg";
                                    MLog.info("LogoView", "图片下载完成 path" + path);
                                    try {
                                        // Inserts into the gallery and also broadcasts a media
                                        // scan for the file; a null result or an exception still
                                        // leaves the downloaded copy at path, which the toast
                                        // reports.
                                        String url = MediaStore.Images.Media.insertImage(
                                                LogoView.this.context.getContentResolver(),
                                                path, name, "peiwan");
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(localPath);
                                        intent.setData(uri);
                                        LogoView.this.context.sendBroadcast(intent);
                                        if (url == null) {
                                            CommonToast.showText("图片保存在" + path);
                                        } else {
                                            CommonToast.showText("图片保存相册成功");
                                        }
                                    } catch (Exception e1) {
                                        MLog.error("LogoView", "保存到相册失败" + e1.getMessage());
                                        CommonToast.showText("图片保存在" + path);
                                    }
                                }
                            });
                }
            }));
            dialogManager.showCommonPopupDialog(buttons, context.getString(com.yy.core.R.string.str_cancel));
        }

        /**
         * Loads the logo as a Bitmap, shrinks it and blurs it into resultIV; a null result or a
         * blur exception leaves the view as it was.
         */
        public void showBlurImage(String logo, final ImageView resultIV) {
            ImageManager.getInstance().loadBitmap(logo, resultIV, ImageConfig.defaultConfig(), -1, -1,
                    new ResponseListener() {
                        @Override
                        public void onResponse(Object result) {
                            if (result != null) {
                                Bitmap bitmap = (Bitmap) result;
                                // Scaling each side by 1/5 means the blur runs on 1/25 of the
                                // pixels, e.g. 1000x500 becomes 200x100.
                                Bitmap small = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5,
                                        bitmap.getHeight() / 5, false);
                                try {
                                    Bitmap resultBitmap = FastBlur.doBlur(small, 10, true);
                                    if (resultBitmap != null)
                                        resultIV.setImageBitmap(resultBitmap);
                                } catch (Exception e) {
                                    MLog.error("LogoView", "showBlurImg =" + e.getMessage());
                                }
                            }
                        }
                    }, null, true, null, false
            );
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Keeps the caller's list itself rather than a copy, and rebuilds all pages through
         * POSITION_NONE.
         */
        public void setLogos(List<LogoBean> logos) {
            this.logos = logos;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the clicked view, its page index and the whole logo list.
     */
    public interface OnItemClickListener {

        void onLogoClick(View v, int position, List<LogoBean> logoes);

    }

    /**
     * The view only reports the current page and list; removing the item and rebinding is left to
     * the listener.
     */
    public interface OnDeleteListener {

        void onLogoDelete(View v, int position, List<LogoBean> logoes);

    }

}
