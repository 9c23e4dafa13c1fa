/*
 * Decides whether a red dot should appear for a new coupon at one UI position. fetchLatestCoupon
 * requests the current user's valid coupon id through TaskRunner and stores it in couponId, then
 * tells the listener only when the id is positive and PreferenceUtils reports it newer than the
 * value kept under this position's key. updateRedDot later writes that same couponId back under
 * the key, so a caller fetches first and updates once the dot has been seen. couponId is the only
 * state the callbacks and updateRedDot share.
 */
package cn.callalin.calmetec.coupon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import api.ApiCallback;
import api.TaskRunner;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.coupon.data.CouponApi;
import cn.callalin.calmetec.utils.PreferenceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 判断优惠券的状态，识别出是否显示红点以及是否有有效优惠券。
 */

public class CouponRedDotUtils {

    public static final String TAG = CouponRedDotUtils.class.getName();

    /**
     * These two strings are both the allowed RedDotPosition values and the preference keys the
     * last seen coupon id is saved under, so the home and "me" dots are tracked separately.
     */
    public static final String KEY_HOME_COUPON_DOT = "key_home_coupon_dot";
    public static final String KEY_ME_COUPON_DOT = "key_me_coupon_dot";
    @StringDef({KEY_HOME_COUPON_DOT, KEY_ME_COUPON_DOT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedDotPosition {}
    @RedDotPosition private String position;
    @Nullable private Long couponId;
    private RedDotListener listener;

    public CouponRedDotUtils(@RedDotPosition String position, @NonNull RedDotListener listener) {
        this.listener = listener;
        this.position = position;
    }

    /**
     * 请求最近的优惠券
     */
    public void fetchLatestCoupon() {
        // The constructor marks listener @NonNull, but a null listener would still skip the
        // request entirely here.
        if (listener != null) {
            TaskRunner.execute(new ApiCallback<Long>() {
                @Override
                public void onApiSuccess(@NonNull Long id) {
                    onCouponLoaded(id);
                }

                @Override
                public Long request() throws Exception {
                    return requestCouponId();
                }

                private Long requestCouponId() {
                    AuthUser authUser = AccountManager.getInstance().getCurrentUser();
                    // With no signed-in user an empty string is sent in place of the user id.
                    return new CouponApi().getValidCouponId(authUser != null ? authUser.getCallalinId() : "");
                }

                private void onCouponLoaded(@NonNull Long id) {
                    couponId = id;
                    // Both checks must pass: an id of 0 or -1 never notifies, and a positive id
                    // notifies only if it is newer than the stored value for this position.
                    if (hasValidCoupon() && PreferenceUtils.isLongValueNewer(position, couponId)) {
                        listener.onNewCouponAvailable();
                    } else {
                        LogUtils.d(TAG, "没有新的优惠券");
                    }
                }

                @Override
                public void onApiStarted() {

                }

                @Override
                public void onApiFinished() {

                }

                @Override
                public void onApiFailure(Exception exception) {
                    // Clearing the id on failure makes hasValidCoupon false and turns a following
                    // updateRedDot into a no-op, so a stale id is never saved.
                    couponId = null;
                    LogUtils.d(TAG, "优惠券拉取失败" + exception.getMessage());
                }
            });
        }
    }

    /**
     * 更新红点
     */
    public void updateRedDot() {
        // Only a null id is skipped; unlike hasValidCoupon, an id of 0 or a negative id is still
        // saved.
        if (hasCouponId()) {
            LogUtils.d(TAG, "更新" + position + "的最近优惠券ID" + couponId);
            PreferenceUtils.saveLongValue(position, couponId);
        }
    }

    private boolean hasCouponId() {
        return couponId != null;
    }

    public boolean hasValidCoupon() {
        // For example, null, 0 and -5 all give false, while 12 gives true.
        return couponId != null && couponId > 0;
    }

    public interface RedDotListener {
        void onNewCouponAvailable();
    }
}
