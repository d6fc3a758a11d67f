/*
 * Shows one image full screen in a zoomable PhotoView, built from a url that newInstance puts in
 * the fragment arguments and onCreate reads back. onCreateView picks a loader by source: a remote
 * url that is not a GIF goes through loadImage, a remote GIF goes to loadEmptyImage, and anything
 * else is loaded as a local path through loadImageSimple, each with the default config and
 * placeholder. Taps and long presses are forwarded to an optional OnImageClickListener, which the
 * pager adapter sets right after creating the fragment.
 */
package com.yy.peiwan.im.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.common.util.ResolutionUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.peiwan.baseui.BaseMainFragment;

public class ImageDetailFragment extends BaseMainFragment {

    /**
     * Bundle key that carries the image url from newInstance to onCreate; keeping it in the
     * arguments lets the url survive fragment re-creation.
     */
    private static final String ARG_URL = "url";

    private String imageUrl;
    private PhotoView photoView;
    private PhotoViewAttacher photoAttacher;
    private ImageConfig imageConfig;
    private OnImageClickListener imageClickListener;


    public ImageDetailFragment() {
    }

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so imageUrl is set before onCreateView builds the view; missing arguments
        // leave it null.
        imageUrl = getArguments() != null ? getArguments().getString(ARG_URL) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = (PhotoView) v.findViewById(R.id.photo_container);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is looked up at tap time, so one set after the view exists still
                // receives events.
                if (imageClickListener != null)
                    imageClickListener.onImageTap();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (imageClickListener != null)
                    imageClickListener.onImageLongPress();
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // still see it.
                return false;
            }
        });

        if (ImageFilter.isRemoteUrl(imageUrl)) {

            if (!ImageManager.isGif(imageUrl)) {
                loadRemoteImage();
            } else {
                loadEmptyImage();
            }
        } else {
            loadLocalImage();
        }
        return v;
    }

    public void loadRemoteImage() {
        ImageManager.getInstance().loadImage(imageUrl, photoView, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.icon_default_live);
    }

    public void loadLocalImage() {
        ImageManager.getInstance().loadImageSimple(imageUrl, photoView, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.icon_default_live);
    }

    public void loadEmptyImage() {
    }

    /**
     * Centers a bitmap smaller than half the screen in both dimensions and raises the medium and
     * maximum zoom by 2. For example, on a 1080x1920 screen a 400x900 bitmap passes (400 < 540,
     * 900 < 960), while a 600x900 one is left unchanged.
     */
    public void adjustScale(Bitmap bm) {
        int maxWidth = ResolutionUtils.getScreenWidth(getActivity());
        int maxHight = ResolutionUtils.getScreenHeight(getActivity());
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (width < maxWidth / 2 && height < maxHight / 2) {
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            photoView.setMaximumScale(photoView.getMaximumScale() + 2);
            photoView.setMediumScale(photoView.getMediumScale() + 2);
        }
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public static interface OnImageClickListener {
        public void onImageTap();

        public void onImageLongPress();
    }

}
