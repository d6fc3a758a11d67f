/*
 * Shows one image full screen in a zoomable PhotoView, for use as a page of an image viewer. The
 * URL is stored in the fragment arguments by the factory methods and read back in onCreate.
 * onCreateView picks a loader by URL type: local path, network still image, or network GIF. Taps
 * and long presses are forwarded to an optional OnImageClickListener that the host sets.
 */
package com.yy.mobile.ui.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.media.MediaUtils;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.photoView.PhotoView;
import com.yy.mobile.ui.widget.photoView.PhotoViewAttacher;
import com.yy.mobile.util.ScreenUtil;

public class GalleryImageDetailFragment extends BaseFragment {
    private String url;
    private PhotoView photoView;
    private PhotoViewAttacher photoAttacher;
    private ImageOptions displayOptions;
    private OnImageClickListener clickListener;

    /**
     * The URL is kept in the arguments Bundle so that it survives when the system recreates the
     * fragment.
     */
    public static GalleryImageDetailFragment newInstance(String imageUrl) {
        final GalleryImageDetailFragment f = new GalleryImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    public static GalleryImageDetailFragment newInstanceWithPosition(String imageUrl, int position) {
        final GalleryImageDetailFragment f = new GalleryImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url stays null when the fragment was created without arguments.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        photoView = (PhotoView) v.findViewById(R.id.photo_container);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (clickListener != null)
                    clickListener.onImageTap();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null)
                    clickListener.onImageLongClick();
                return false;
            }
        });

        // Non-network URLs are loaded as local files; network URLs are split into GIF and non-GIF,
        // and only non-GIF images use the large image options.
        if (!MediaUtils.isNetworkUrl(url)) {
            loadLocalImage();
        } else if (!ImageLoader.isGif(url)) {
            loadImage();
        } else {
            // 处理gif
            loadGifImage();
        }


        return v;
    }

    public void loadImage() {
        // The same default drawable is shown while the image loads and if loading fails.
        ImageLoader.displayImage(url, photoView, ImageOptions.largeOptions(), com.ixnofen.R.drawable.icon_default_live, 0);
    }

    public void loadLocalImage(){
        ImageLoader.displayImage(photoView, url, com.ixnofen.R.drawable.icon_default_live);
    }

    public void loadGifImage() {
        ImageLoader.displayImage(photoView, url, com.ixnofen.R.drawable.icon_default_live);
    }


    /**
     * A bitmap narrower than half the screen width and shorter than half its height is centred at
     * its own size, and the maximum and medium zoom levels are raised by 2. For example, on a
     * 1080x1920 screen, a 400x800 bitmap qualifies (400 < 540, 800 < 960), while a 600x800 bitmap
     * does not.
     */
    public void adjustScaleForSmallBitmap(Bitmap result) {
        int width = ScreenUtil.getScreenWidth(getActivity());
        int height = ScreenUtil.getScreenHeight(getActivity());
        int origWidth = result.getWidth();
        int origHeight = result.getHeight();
        if (origWidth < width / 2 && origHeight < height / 2) {
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            photoView.setMaximumScale(photoView.getMaximumScale() + 2);
            photoView.setMediumScale(photoView.getMediumScale() + 2);
        }
    }

    /**
     * The listener may stay null; both gesture handlers check for null before calling it.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        clickListener = listener;
    }

    public static interface OnImageClickListener {
        /**
         * Implement this interface to be called when image has been tapped
         */
        public void onImageTap();

        public void onImageLongClick();
    }

}
