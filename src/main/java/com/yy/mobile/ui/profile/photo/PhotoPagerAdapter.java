/*
 * Supplies PhotoItemView pages to a ViewPager from a JSONArray of objects holding "pUrl". Each
 * position's view is built once, added to the container and kept in itemCache under that position.
 * A later request for the same position returns the cached view and reloads its image. destroyItem
 * only calls recycle, so views stay attached and cached. The page count is the array length, and
 * no state is saved.
 */
package com.yy.mobile.ui.profile.photo;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPagerAdapter extends PagerAdapter {

    private static final String TAG = PhotoPagerAdapter.class.getSimpleName();

    private Context context;

    private JSONArray data;

    // ViewPager中Item View的缓存, 为了不重复加载相同的图片
    private HashMap<Integer, PhotoItemView> itemCache;

    public PhotoPagerAdapter(Context context, final JSONArray array) {
        this.context = context;
        this.data = array;
        this.itemCache = new HashMap<>();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        PhotoItemView imageView = (PhotoItemView) object;

        // The view is neither removed from the container nor from itemCache. That is why the
        // cached branch of instantiateItem returns it without adding it again.
        imageView.recycle();
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {

        // Reads the array's current length, so entries the activity added before setAdapter are
        // all counted.
        return data.length();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        PhotoItemView imageView = null;

        if (itemCache.containsKey(position)) {

            imageView = itemCache.get(position);
            // Reloads from the JSON object stored at creation rather than reading data again.
            imageView.reloadImage();
        } else {

            imageView = new PhotoItemView(this.context);
            try {
                // An index out of range makes get throw JSONException. The view is still cached
                // and added, just without an image.
                imageView.setData((JSONObject) data.get(position));
            } catch (JSONException je) {
                Logger2.error(TAG, je);
            }

            itemCache.put(position, imageView);

            ((ViewPager) container).addView(imageView);
        }

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means nothing is saved, so the empty restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
