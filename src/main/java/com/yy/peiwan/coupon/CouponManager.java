/*
 * getInstance builds the singleton lazily, and building it registers the object with
 * NotificationCenter. The request methods ask CouponCore for data for the uid logged in now and
 * return nothing. The answers arrive in the @CoreEvent handlers on the UI thread, which update the
 * fields and pass the news on through ICouponNotify. Red dots are preference booleans keyed by
 * place name and uid. One CouponJsParams object holds the current pick and is shared with the web
 * page.
 */
package com.yy.peiwan.coupon;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.coupon.CouponCore;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.coupon.bean.CouponNumBean;
import com.yy.peiwan.coupon.bean.CouponJsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The second app's coupon state: the count and the list of usable coupons that CouponCore
 * reports, the coupon picked for an order, and the red dots that tell of new coupons. A red dot
 * from the server lights every place (the tab, the "mine" menu and the account row), each place
 * clears its own once seen, and they are kept in the preferences.
 */
public class CouponManager {

    private static final String TAG = "CouponManager";
    /**
     * Every red dot place. onCouponRedDot lights all of them at once, while clearRedDot clears one
     * name.
     */
    private static final String[] RED_DOTS = {"red_dot_tab", "red_dot_mine", "red_dot_account"};
    private static final String KEY_HOME_VISITED = "coupon_home_visited";

    /**
     * volatile so that the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile CouponManager instance;

    private int couponNum;
    /**
     * This class replaces the list instead of editing it, so a list already returned by
     * getCouponList keeps its contents.
     */
    private List<CouponBean> couponList = new ArrayList<>();
    /**
     * A single shared object. setSelectedCoupon, setCouponBackData and clearCouponData write into
     * it, and getCouponJsParams returns this same object, so its holders see later changes.
     */
    private final CouponJsParams selection = new CouponJsParams();
    /**
     * The bean from couponList that matched selection.couponId at pick time. It is null when the
     * id was 0 or no bean matched.
     */
    private CouponBean selectedCoupon;

    private CouponManager() {
        // Registers once, when the singleton is built, so that the @CoreEvent methods below
        // receive events.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public static CouponManager getInstance() {
        if (instance == null) {
            synchronized (CouponManager.class) {
                if (instance == null) {
                    instance = new CouponManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read on every call, so requests and red dot keys follow whoever is logged in at that moment.
     */
    private static long uid() {
        return AuthCore.getInstance().getUid();
    }

    /** Asks CouponCore for the count and the red dot of the user logged in. */
    public void refreshCoupons() {
        long uid = uid();
        // A uid of 0 or less sends no request.
        if (uid <= 0) {
            return;
        }
        // Results are not returned here; the state of this class changes only in the @CoreEvent
        // handlers below.
        CouponCore.getInstance().requestCouponNum(uid);
        CouponCore.getInstance().requestRedDot(uid);
    }

    /** Asks for the coupons the user logged in may use on an order with this person. */
    public void requestCouponList(long targetUid) {
        long uid = uid();
        if (uid <= 0) {
            return;
        }
        // The token is read at call time, and the list is not returned here.
        CouponCore.getInstance().requestCouponUserList(uid, targetUid, AuthCore.getInstance().getToken());
    }

    public void onLoginSucceed() {
        // Clears first, so data of an earlier account is not shown while the new requests are
        // pending.
        clearCouponData();
        refreshCoupons();
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public boolean hasRedDot(String name) {
        // A name that was never lit reads false. The key carries the uid, so each account has its
        // own dots.
        return CommonPref.getInstance().getBoolean(redDotKey(name), false);
    }

    public void clearRedDot(String name) {
        // The check means a dot that is already clear triggers neither a preference write nor a
        // notification.
        if (hasRedDot(name)) {
            CommonPref.getInstance().putBoolean(redDotKey(name), false);
            NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onChangeCouponRedDot();
        }
    }

    private static String redDotKey(String name) {
        // For example, name red_dot_tab and uid 1001 give the key red_dot_tab_1001.
        return name + "_" + uid();
    }

    /** The coupon picked for an order of this kind and amount; 0 takes the pick back. */
    public void setSelectedCoupon(int couponType, long payment, long couponId) {
        selection.couponType = couponType;
        selection.payment = payment;
        selection.couponId = couponId;
        // Looked up in the list loaded most recently. An id of 0, or one not in couponList, leaves
        // selectedCoupon null while selection still records the id.
        selectedCoupon = findCoupon(couponId);
        // Listeners hear of the pick even when it is null.
        NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponChange(selectedCoupon);
    }

    /** The coupon picked for an order of this kind and amount, or null. */
    public CouponBean getSelectedCoupon(int couponType, long payment) {
        // Both the kind and the amount must equal those of the pick. For example, a pick made for
        // type 1 at 3000 gives null when asked for type 1 at 2500.
        if (selectedCoupon != null && selection.couponType == couponType && selection.payment == payment) {
            return selectedCoupon;
        }
        return null;
    }

    private CouponBean findCoupon(long couponId) {
        if (couponId == 0) {
            return null;
        }
        // Linear scan; if ids repeat, the first bean with the id wins.
        for (CouponBean bean : couponList) {
            if (bean.couponId == couponId) {
                return bean;
            }
        }
        return null;
    }

    public CouponJsParams getCouponJsParams() {
        // uid is filled in on every read, so the page always gets the current account.
        selection.uid = uid();
        return selection;
    }

    public void setCouponBackData(String backData) {
        selection.backdata = backData;
    }

    /** The coupon home page was opened: its entry needs no red dot any more. */
    public void onCouponHomeVisited() {
        CommonPref.getInstance().putBoolean(KEY_HOME_VISITED + "_" + uid(), true);
        clearRedDot("red_dot_tab");
    }

    /** Forgets the count, the list and the pick, as on logout. */
    public void clearCouponData() {
        couponNum = 0;
        // A new list rather than clear(), so a list already handed out by getCouponList is left as
        // it was.
        couponList = new ArrayList<>();
        selectedCoupon = null;
        // The fields are reset to the defaults of a fresh CouponJsParams instead of replacing
        // selection, because selection is final and may be held by callers. uid is left alone
        // because getCouponJsParams rewrites it.
        CouponJsParams empty = new CouponJsParams();
        selection.couponType = empty.couponType;
        selection.payment = empty.payment;
        selection.couponId = empty.couponId;
        selection.backdata = empty.backdata;
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponNum(CouponNumBean numBean) {
        // An answer without a count (a failed query) keeps the count known so far.
        if (numBean != null) {
            couponNum = numBean.couponNum;
        }
    }

    /** A red dot value that is true, non-zero or non-empty lights every red dot. */
    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponRedDot(Object redDot) {
        // Example: Boolean.TRUE, 1 and "yes" light the dots; false, 0, "0", "" and null do not.
        // Numbers go through intValue, so 0.5 counts as off.
        boolean on = redDot instanceof Boolean ? (Boolean) redDot
                : redDot instanceof Number ? ((Number) redDot).intValue() != 0
                : redDot != null && redDot.toString().length() > 0 && !"0".equals(redDot.toString());
        MLog.info(TAG, "onCouponRedDot " + redDot);
        // An off value never clears dots; only clearRedDot and onCouponHomeVisited clear them.
        if (on) {
            for (String name : RED_DOTS) {
                // Each place gets its own key for the current uid, so each place is cleared on its
                // own.
                CommonPref.getInstance().putBoolean(redDotKey(name), true);
            }
            NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onChangeCouponRedDot();
        }
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponUserListData(List<CouponBean> data) {
        // Copied, so later changes to the caller's list do not reach couponList; null becomes an
        // empty list.
        couponList = data != null ? new ArrayList<>(data) : new ArrayList<CouponBean>();
        // Listeners are told after the list is replaced, so a read of getCouponList gets the new
        // list.
        NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponUserListDataRes();
    }
}
