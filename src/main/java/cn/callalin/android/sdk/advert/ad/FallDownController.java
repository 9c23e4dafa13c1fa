/*
 * Drives an ad that drops down into a container and can be pushed back up, using touch input and
 * ValueAnimators that set the child's Y through the container. attachTouchHandler hides the
 * content and routes presses, drags and releases from AdTouchHandler to this class. A release ends
 * either in fallDown, which bounces the content to y = 0, or in retract, which pulls it above the
 * container's top. Only one animator is kept at a time. The animating and dismissing flags guard
 * against starting the same animation twice. Progress and taps are reported to an optional
 * FallDownListener.
 */
package cn.callalin.android.sdk.advert.ad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RestrictTo;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import cn.callalin.android.sdk.advert.view.FallDownContainer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FallDownController {
    private final Context context;
    private final FallDownContainer container;
    private final View contentView;

    /**
     * 是否在执行弹回动画
     */
    private boolean animating;
    /**
     * 是否在执行下落动画
     */
    private boolean dismissing;

    private FallDownListener listener;

    /**
     * 通过手势拖动回弹时，使用的动画时长
     */
    private int retractDuration = 500;

    /**
     * 广告下坠的动画时长
     */
    private int dismissDuration = 1300;

    /**
     * Holds the one running animator, either a retract or a fall; cancelAnimator cancels it and
     * clears this field before any new gesture or animation begins.
     */
    private ValueAnimator animator;

    public FallDownController(Context context, FallDownContainer container, View contentView) {
        this.context = context;
        this.container = container;
        this.contentView = contentView;
    }

    /**
     * Call this once after construction; the content stays INVISIBLE until a fall animation's
     * first frame makes it visible.
     */
    public FallDownController attachTouchHandler() {
        // 初始状态下设置广告为不可见
        contentView.setVisibility(View.INVISIBLE);
        // 设置容器背景为透明
        container.setBackgroundColor(Color.TRANSPARENT);
        AdTouchHandler adTouchHandler = new AdTouchHandler(container, contentView).attachTouchListener();
        adTouchHandler.setTouchListener(new AdTouchHandler.TouchListener() {
            private int downX;
            private int downY;

            @Override
            public void onPress(MotionEvent event) {
                // A press cancels any running animation so the finger takes over; the cancel
                // callbacks clear animating or dismissing.
                cancelAnimator();
                downX = (int) event.getX();
                downY = (int) event.getY();
                clickValid = true;
            }

            private boolean clickValid = true;
            // Movement of more than 100 on either axis since the press turns off the click for
            // this gesture.
            private int slop = 100;

            @Override
            public void onMove(MotionEvent event, int dy) {
                if (dismissing) {
                    // 下落动画进行中，不处理手势
                    return;
                }

                if (Math.abs((downX - event.getX())) > slop) { // 产生偏移时，阻止点击事件的发生
                    clickValid = false;
                }

                if (Math.abs((downY - event.getY())) > slop) { // 产生偏移时，阻止点击事件的发生
                    clickValid = false;
                }
                // A downward move is ignored once the content is at or below y = 0, so dragging
                // can only pull it up or bring it back down to 0.
                if (dy >= 0 && contentView.getY() >= 0) {
                    return;
                }
                // For example, at y = -30 a move of dy = 50 gives 20, which is clamped to 0; an
                // upward move of dy = -40 from 0 gives -40 with no clamp.
                int y = (int) (contentView.getY() + dy);
                if (dy >= 0) {
                    y = Math.min(y, 0);
                }
                container.setChildY(y);
            }

            @Override
            public void onRelease(MotionEvent event, int duration, int velocity) {
                int dx = (int) (event.getX() - downX);
                int dy = (int) (event.getY() - downY);
                // A tap needs dx and dy below 20 and duration below 200; dx and dy keep their sign
                // here.
                if (dx < 20 && dy < 20 && duration < 200) {
                    if (clickValid && getListener() != null && !dismissing) {
                        getListener().onClick();
                    }
                }

                // Even after a tap, this check still runs, so a release with duration above 100 or
                // speed above 50 goes on to settle the position.
                boolean swipeDown = Math.abs(velocity) > 50 || duration > 100;
                if (!swipeDown) { // 普通按下再放开，不做其他处理
                    return;
                }

                // 广告底部进入容器底部1/6高度范围内时，完全下落
                if (contentView.getBottom() >= (container.getBottom() - container.getMeasuredHeight() / 6)) {
                    // For example, with container bottom 1200 and height 1200 the threshold is
                    // 1000: a content bottom of 1050 falls, and one of 900 retracts.
                    fallDown(false);
                } else {
                    retract();
                }
            }

        });
        return this;
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    /**
     * 是否在执行弹回动画。
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * 把广告弹回去
     */
    public void retract() {
        // A retract already running is left alone rather than restarted.
        if (animating) {
            return;
        }
        animating = true;
        cancelAnimator();
        // The target puts the content's bottom at the container's top; for example, top 0 and
        // height 400 give -400.
        float target = container.getTop() - contentView.getMeasuredHeight();
        animator = ValueAnimator.ofInt((int) contentView.getY(), (int) target);
        animator.setDuration(retractDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                container.setChildY(y);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (getListener() != null) {
                    getListener().onRetractStart();
                }
            }

            // Android calls onAnimationEnd after onAnimationCancel as well, so onRetractEnd is
            // also reported when the retract is cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (getListener() != null) {
                    getListener().onRetractEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The flag is cleared here so that a retract cancelled by a new press or a fall
                // does not block the next retract.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 坠落广告
     */
    public void fallDown(boolean fromAbove) {
        // While a fall runs, further calls are ignored, and onMove and tap detection also check
        // this flag.
        if (dismissing) {
            return;
        }
        dismissing = true;
        cancelAnimator();

        // The content stays hidden until the first update frame, so moving it to its start
        // position is never seen.
        contentView.setVisibility(View.INVISIBLE);

        float y = contentView.getY();
        // With fromAbove the fall starts a full container height above, for example from -1920 to
        // 0 over dismissDuration; without it, the fall starts from the current y.
        if (fromAbove) {
            // 尚未完成测量时，先按屏幕尺寸测量
            if (container.getMeasuredHeight() <= 0 || container.getMeasuredWidth() <= 0) {
                // An unmeasured container would give a height of 0, so it is measured against the
                // screen size first to get a real start offset.
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                container.measure(View.MeasureSpec.EXACTLY + screenWidth, View.MeasureSpec.EXACTLY + screenHeight);
            }
            container.setChildY(-container.getMeasuredHeight());
            y = -container.getMeasuredHeight();
        }

        animator = ValueAnimator.ofInt((int) y, 0);
        animator.setDuration(dismissDuration);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                // Visibility is set on every frame, so the content shows from the first animated
                // value.
                contentView.setVisibility(View.VISIBLE);
                container.setChildY(y);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (getListener() != null) {
                    getListener().onDismissStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                if (getListener() != null) {
                    getListener().onDismissEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The flag is cleared on cancel so that a press during the fall allows a later
                // fallDown.
                dismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public FallDownListener getListener() {
        return listener;
    }

    public void setListener(FallDownListener listener) {
        this.listener = listener;
    }

    public int getRetractDuration() {
        return retractDuration;
    }

    public void setRetractDuration(int retractDuration) {
        this.retractDuration = retractDuration;
    }

    public int getDismissDuration() {
        return dismissDuration;
    }

    public void setDismissDuration(int dismissDuration) {
        this.dismissDuration = dismissDuration;
    }

    /**
     * Dismiss events come from fallDown's animator, retract events from retract's animator, and
     * onClick from a short tap on the container.
     */
    public interface FallDownListener {
        void onDismissStart();

        void onDismissEnd();

        void onRetractStart();

        void onRetractEnd();

        void onClick();
    }
}
