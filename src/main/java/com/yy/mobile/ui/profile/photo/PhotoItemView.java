/*
 * A FrameLayout that inflates a one-image layout, keeps its RecycleImageView and shows the photo
 * whose URL is stored under "pUrl" in a JSONObject. setData stores the object and starts the load.
 * reloadImage loads again from the stored object, so it relies on setData having run first. Any
 * load failure is caught and logged, not thrown.
 */
package com.yy.mobile.ui.profile.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONObject;

/**
 * 个人信息 相册图片View
 */
public class PhotoItemView extends FrameLayout {

    private static final String TAG = PhotoItemView.class.getSimpleName();

    private RecycleImageView imageView;
    private JSONObject photoObject;

    public PhotoItemView(Context context) {
        super(context);
        initView();
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's layout_* attributes are ignored; the view is then
        // attached as this frame's only child by addView below.
        View view = inflater.inflate(R.layout.layout_photo_itemview, null);

        setImageView((RecycleImageView)view.findViewById(R.id.photo_view));

        addView(view);

    }

    public void setData(final JSONObject photoObject) {
        setPhotoObject(photoObject);

        try {
            // A missing "pUrl" key makes getString throw JSONException, which is only logged. The
            // view then keeps whatever it showed before.
            ImageLoader.loadImage(photoObject.getString("pUrl"), getImageView(), ImageOptions.photoOptions(), com.ixnofen.R.drawable.yy_bear_logo);
        } catch (Exception ex) {
            Logger2.error(TAG, ex);
        }
    }

    public void reloadImage() {
        try {
            // Before setData, getPhotoObject() is null; the NullPointerException falls into the
            // broad catch and is logged.
            ImageLoader.loadImage(getPhotoObject().getString("pUrl"), getImageView(), ImageOptions.photoOptions(), com.ixnofen.R.drawable.yy_bear_logo);
        } catch (Exception ex) {
            Logger2.error(TAG, ex);
        }
    }

    /**
     * Called from PhotoPagerAdapter.destroyItem; the body is empty, so the view keeps its image
     * and stays usable for reloadImage.
     */
    public void recycle() {

    }
    private RecycleImageView getImageView() {
        return imageView;
    }

    private void setImageView(RecycleImageView imageView) {
        this.imageView = imageView;
    }

	private JSONObject getPhotoObject() {
		return photoObject;
	}

	private void setPhotoObject(final JSONObject photoObject) {
		this.photoObject = photoObject;
	}
}
