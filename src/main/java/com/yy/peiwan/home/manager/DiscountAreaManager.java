/*
 * Loads the discount-area companion list. requestDiscountData puts category, location, paging,
 * device id and user id into a query string and sends it through
 * NewHomePageApi.fetchCategoryPageResult. It then hands the parsed CategoryPageResult or the error
 * to the caller's listener on the Android main thread. reportEvent sends a separate statistics
 * event and shares no state with the request path.
 */
package com.yy.peiwan.home.manager;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.common.CommonParam;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.peiwan.app.ApiProvider;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.home.module.CategoryPageResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 特价专区数据管理
 *
 */

public class DiscountAreaManager {

    public final static int TYPE_NORMAL = 0;
    /**
     * TYPE_NORMAL and TYPE_SPECIAL are only declared here; nothing in this class reads them.
     */
    public final static int TYPE_SPECIAL = 1;  // 特价专区都用type1标识

    /**
     * Created on the first getInstance call; the instance holds no fields, so every caller shares
     * a stateless object.
     */
    private static DiscountAreaManager instance = null;
    private static final String TAG = DiscountAreaManager.class.getSimpleName();

    private DiscountAreaManager() {

    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static DiscountAreaManager getInstance() {
        if (null == instance) {
            instance = new DiscountAreaManager();
        }
        return instance;
    }

    /**
     * Receives exactly one of the two callbacks per request, always on the main thread because of
     * observeOn below.
     */
    public interface DiscountDataListener {
        void onSuccess(CategoryPageResult data);

        void onFailure(Throwable t);
    }

    /**
     * The listener is called without a null check, so it must be non-null or the result delivery
     * throws NullPointerException. page and pageSize are passed through unchanged.
     */
    public void requestDiscountData(long categoryId, double longitude, double latitude, String country,
                                    String province, String city, String district, int page, int pageSize, final DiscountDataListener listener) {
        CommonParam param = new CommonParam();
        param.putLong("categoryId", categoryId);
        param.putDouble("longitude", longitude);
        param.putDouble("latitude", latitude);
        // Each location part is optional: a null value is left out of the query instead of being
        // sent.
        if ( null != country ) {
            param.putString("country", country);
        }
        if ( null != province ) {
            param.putString("province", province);
        }
        if ( null != city ) {
            param.putString("city", city);
        }
        if ( null != district ) {
            param.putString("district", district);
        }
        param.putInt("page", page);
        param.putInt("pageSize", pageSize);
        // Device id and current uid are added to every request, whatever the other arguments.
        param.putString("deviceId", HiidoSDK.getInstance().getDeviceId(AppContextHolder.getInstance().getContext()));
        param.putLong("uid", AuthCore.getInstance().getUid());
        MLog.info(TAG, "reqDiscountData param : " + param.toQueryString());
        // The URL is saleBabysUrl followed directly by the query string. The call runs on the io
        // scheduler and results switch to the main thread before the listener sees them.
        HttpApiFactory.getInstance().create(NewHomePageApi.class).fetchCategoryPageResult(ApiProvider.saleBabysUrl + param.toQueryString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<CategoryPageResult>() {
            @Override
            public void onSuccess(CategoryPageResult categoryPageResult) {
                listener.onSuccess(categoryPageResult);
            }

            @Override
            public void onError(Throwable error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Sends a property event with id 2301 for the current uid, with code stored as text under
     * key1; for example, code 7 becomes "7".
     */
    public static void reportEvent(int code, String event) {
        Property property = new Property();
        property.putString("key1", code + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "2301", event, property);
    }
}
