/*
 * Loads a floating image ad from the ad SDK unless it was already dismissed today, and animates it
 * between an expanded and a tucked-away position. The constructor hides the root view, and
 * loadFloatAd reveals it only once AdManager reports a loaded ad, then binds the touch listener
 * and runs slideIn. Each slideIn schedules slideOut three seconds later, and a press on the
 * collapsed ad slides it in again. isExpanded is the state shared by the animations and the touch
 * handler. Dismissal hides the view and stores the time that isNotShownToday checks.
 */
package home.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.callalin.android.core.utils.DateUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.FloatAdUIConfig;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.home.view.CustomAdLayout;

import java.util.Date;
import java.util.List;

/**
 * 控制浮层广告动画
 */
public class FloatAdController {
    /**
     * Slot id handed to AdOptions.Builder for the float ad request.
     */
    private static final int FLOAT_AD_SLOT_ID = 287;
    private View rootView;
    private CustomAdLayout adLayout;
    private AdView adView;
    /**
     * True from the start of slideIn until slideOut starts or the ad is dismissed; the touch
     * listener reads it to decide whether a press should expand the ad.
     */
    private boolean isExpanded;

    public FloatAdController(View rootView) {
        this.rootView = rootView;
        this.adLayout = (CustomAdLayout) this.rootView.findViewById(R.id.wz__home_float_advert_layout);
        this.adView = (AdView) this.rootView.findViewById(R.id.wz__home_float_advert);

        // Hidden until onAdLoaded, so nothing shows when the load fails or is skipped.
        this.rootView.setVisibility(View.GONE);
    }

    public void loadFloatAd() {
        // Skips the request entirely when the stored dismiss time falls on today.
        if (!isNotShownToday()) {
            return;
        }
        FloatAdUIConfig floatAdUIConfig = new FloatAdUIConfig();
        // 减少关闭按钮padding
        floatAdUIConfig.setClosePaddingRightDp(2);
        floatAdUIConfig.setClosePaddingTopDp(2);
        // 减小角标padding
        floatAdUIConfig.setLabelPaddingRightDp(2);
        floatAdUIConfig.setLabelPaddingBottomDp(2);
        // 填充模式为 fit_center
        floatAdUIConfig.setScaleType(ImageView.ScaleType.FIT_CENTER);

        AdOptions options = new AdOptions.Builder(FLOAT_AD_SLOT_ID).style(AdOptions.Style.FLOAT_IMAGE).uiConfig(floatAdUIConfig).build();
        AdManager.getInstance().loadAd(
                adView,
                options,
                new AdLoadCallback2() {
                    @Override
                    public void onAdLoaded(List<AdItemHandler> list) {
                        rootView.setVisibility(View.VISIBLE);
                        bindTouchListener();
                        slideIn();
                    }

                    @Override
                    public void onReceiveError(Throwable throwable) {
                        rootView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissal also resets isExpanded and stores the time read by
                        // isNotShownToday, so a later loadFloatAd on the same day returns early.
                        rootView.setVisibility(View.GONE);
                        isExpanded = false;
                        PreferenceUtils.saveLastFloatAdvertTime();
                    }

                    @Override
                    public void onLeaveApp() {

                    }
                }
        );
    }

    /**
     * 广告滑入
     */
    private void slideIn() {
        // Starts from translationX 0 and moves 35 dp left over 250 ms; touch interception is
        // turned off only when the animation ends, so the previous setting holds while it runs.
        isExpanded = true;
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(
                rootView,
                "translationX",
                0F,
                -DimenUtils.dip2px(35)
        );
        slideInAnim.setDuration(250L);
        slideInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 不拦截广告合成View的点击事件
                adLayout.setNeedInterceptTouchEvent(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideInAnim.start();

        // Every call posts its own collapse three seconds later, including expansions started by
        // touch; earlier posts are not removed.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideOut();
            }
        }, 3000);
    }

    /**
     * 广告滑出
     */
    private void slideOut() {
        // Starts from translationX 0 and moves 30 dp right over 250 ms, turning touch interception
        // back on only once finished.
        isExpanded = false;
        ObjectAnimator slideOutAnim = ObjectAnimator.ofFloat(
                rootView,
                "translationX",
                0F,
                DimenUtils.dip2px(30)
        );
        slideOutAnim.setDuration(250L);
        slideOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 拦截广告合成View的点击事件
                adLayout.setNeedInterceptTouchEvent(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOutAnim.start();
    }

    /**
     * 给广告合成View添加点击逻辑
     */
    private void bindTouchListener() {
        // Returns true for every event, so the listener consumes the whole gesture; only
        // ACTION_DOWN while collapsed has an effect, expanding the ad.
        adLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isExpanded) {
                            slideIn();
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * 今天是否还未关闭过浮层广告
     */
    private static boolean isNotShownToday() {
        // True unless the stored float advert time falls on the current day. This class writes
        // that time only in onAdDismiss, so an ad that loads but is never dismissed keeps loading
        // on later calls the same day.
        return !DateUtils.isSameDay(new Date(), new Date(PreferenceUtils.getLastFloatAdvertTime()));
    }
}
