/*
 * Pager bound to an AdViewState host, which supplies its context, an optional aspect ratio and a
 * flag for claiming touches from the parent. onMeasure sizes the pager from that ratio or from its
 * largest child. startSlideScroll switches to vertical mode. There, touch coordinates are swapped
 * between axes before the horizontal pager logic sees them, and a page transformer turns the
 * horizontal slide into a vertical one.
 */
package cn.callalin.android.sdk.advert.view;

import android.support.annotation.RestrictTo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.callalin.android.sdk.advert.ad.Releasable;

import ad.view.AdViewState;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class VerticalViewPager extends ViewPager implements Releasable {
    /**
     * Set to null by release, after which the code that reads it must not rely on it.
     */
    protected AdViewState host;
    /**
     * Off until startSlideScroll. While off, swapAxes passes events through untouched.
     */
    private boolean verticalMode;

    public VerticalViewPager(AdViewState informationView) {
        super(informationView.getContext());
        host = informationView;
    }

    public void startSlideScroll() {
        this.verticalMode = true;
        // The transformer cancels the normal horizontal offset and adds a vertical one. Overscroll
        // glow is turned off to match.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void release() {
        host = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // With a positive ratio, height follows width. Example: width 1080 and ratio 2.0 give
            // a height of 540.
            if (host.getAdOptions() != null && host.getAdOptions().getAspectRatio() > 0) {
                int finalWidth = width;
                // In the ratio path, a width that is not exact comes from the widest child,
                // measured with the incoming specs.
                if (widthMode != MeasureSpec.EXACTLY) {
                    finalWidth = 0;
                    if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                        measureChildren(widthMeasureSpec, heightMeasureSpec);
                        for (int i = 0; i < getChildCount(); i++) {
                            int childW = getChildAt(i).getMeasuredWidth();
                            finalWidth = Math.max(childW, finalWidth);
                        }
                    }
                }
                super.onMeasure(finalWidth + MeasureSpec.EXACTLY, (int) (finalWidth / host.getAdOptions().getAspectRatio()) + MeasureSpec.EXACTLY);
            } else {
                //重新测量，如果孩子有多个，最终的值以最大的孩子为准。
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }

                    final ViewGroup.LayoutParams lp = child.getLayoutParams();
                    if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                        measureChildWithMargins(child, widthMeasureSpec, 0,
                                heightMeasureSpec, 0);
                    } else {
                        measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    }
                }
                int measureH = height;

                if (heightMode != MeasureSpec.EXACTLY) {
                    int h = 0;
                    if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
                        //高度取孩子中最大的那个
                        for (int i = 0; i < getChildCount(); i++) {
                            int childH = getChildAt(i).getMeasuredHeight();
                            h = Math.max(childH, h);
                        }
                    }
                    measureH = h;
                }

                int measureW = 0;
                if (widthMode == MeasureSpec.EXACTLY) {
                    measureW = width;
                } else {
                    if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
                        //宽度取孩子中最大的那个
                        for (int i = 0; i < getChildCount(); i++) {
                            int childW = getChildAt(i).getMeasuredWidth();
                            measureW = Math.max(childW, measureW);
                        }
                    }
                }
                super.onMeasure(measureW + MeasureSpec.EXACTLY, measureH + MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            // Any failure while measuring is printed and the pager falls back to the raw spec
            // sizes, so layout still gets a result.
            new RuntimeException("已经catch", e).printStackTrace();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    private MotionEvent swapAxes(MotionEvent event) {
        if (!verticalMode) {
            return event;
        }
        float width = getWidth();
        float height = getHeight();
        // Maps the vertical fraction of the touch onto the width and the horizontal fraction onto
        // the height. Example: in 1000 by 500, the touch (200, 250) becomes (500, 100). Applying
        // it a second time gives back (200, 250).
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN, with more than one page and a host that asks for it, the parent is
            // told not to intercept, so the pager keeps the gesture.
            if (count > 1) {
                ViewParent parent = getParent();
                if (parent != null && host != null && host.isRequestNotIntercept()) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        boolean intercept = super.onInterceptTouchEvent(swapAxes(event));
        // The second swap restores the original coordinates, because the same event object is then
        // dispatched to the children.
        swapAxes(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapAxes(event));
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Pages beyond one page away are hidden. Example: at position 0.5, translationX is
            // minus half the width, which cancels the horizontal shift, and translationY is half
            // the height, so the page sits half a page lower.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);

                float translationX = view.getWidth() * -position;
                float translationY = position * view.getHeight();
                view.setTranslationX(translationX);
                view.setTranslationY(translationY);
            } else {
                view.setAlpha(0);
            }
        }
    }
}
