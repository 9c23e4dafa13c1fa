package com.solvino.qichebaojia.lib.app.common.serial.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solvino.qichebaojia.lib.utils.ImageLoader;

/**
 * A serial's cover picture. When an appearance (360°) image is given it is a horizontal strip of
 * frames; dragging sideways turns the car frame by frame and reports each change to the listener.
 * Without one the plain cover image is shown.
 */
public class SerialCoverImageView extends AppCompatImageView {

    /** Frames in one full turn of a 360° strip. */
    private static final int FRAME_COUNT = 36;

    /** Told when the user turns the panorama. */
    public interface OnCoverSlideListener {
        /** A frame was chosen by the user's drag: current frame and the number of frames. */
        default void onSlide(int current, int count) {
        }

        /** The shown frame changed: the frame and the raw (unwrapped) frame position. */
        default void onFrameChanged(int frame, int rawFrame) {
        }
    }

    private boolean panorama;
    private int frame;
    private int rawFrame;
    private float lastX;
    private boolean moved;
    private boolean hideMarkWhileSliding;
    private View markView;
    private OnCoverSlideListener slideListener;

    public SerialCoverImageView(Context context) {
        super(context);
    }

    public SerialCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverImages(View mark360, String appearanceImage, String coverImage, boolean playIntro,
                               boolean hideMarkWhileSliding, Animator.AnimatorListener introListener,
                               OnCoverSlideListener listener) {
        setCoverImage(mark360, appearanceImage, coverImage, playIntro, hideMarkWhileSliding, introListener, listener);
    }

    /**
     * @param mark360      the "360" badge, shown only for a panorama
     * @param playIntro    turn the car once around after loading; introListener hears its end
     */
    public void setCoverImage(View mark360, String appearanceImage, String coverImage, boolean playIntro,
                              boolean hideMarkWhileSliding, Animator.AnimatorListener introListener,
                              OnCoverSlideListener listener) {
        this.markView = mark360;
        this.hideMarkWhileSliding = hideMarkWhileSliding;
        this.slideListener = listener;
        this.panorama = !TextUtils.isEmpty(appearanceImage);
        this.frame = 0;
        this.rawFrame = 0;
        if (mark360 != null) {
            mark360.setVisibility(panorama ? View.VISIBLE : View.GONE);
        }
        if (panorama) {
            setScaleType(ScaleType.MATRIX);
            ImageLoader.displayImage(this, appearanceImage);
            if (playIntro) {
                ValueAnimator animator = ValueAnimator.ofInt(0, FRAME_COUNT);
                animator.setDuration(1500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setFrame((Integer) animation.getAnimatedValue());
                    }
                });
                if (introListener != null) {
                    animator.addListener(introListener);
                }
                animator.start();
            }
        } else {
            setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.displayImage(this, coverImage);
        }
    }

    /** Shows the given frame of the strip (wrapped into one turn). */
    public void setFrame(int frame) {
        this.frame = ((frame % FRAME_COUNT) + FRAME_COUNT) % FRAME_COUNT;
        applyFrame();
    }

    public int getFrame() {
        return frame;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyFrame();
    }

    private void applyFrame() {
        Drawable d = getDrawable();
        if (!panorama || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = (float) getHeight() / d.getIntrinsicHeight();
        float frameWidth = (float) d.getIntrinsicWidth() / FRAME_COUNT * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-frame * frameWidth + (getWidth() - frameWidth) / 2f, 0);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!panorama) {
            return super.onTouchEvent(event);
        }
        int step = Math.max(1, getWidth() / FRAME_COUNT);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int frames = (int) ((event.getX() - lastX) / step);
                if (frames != 0) {
                    lastX = event.getX();
                    moved = true;
                    rawFrame += frames;
                    setFrame(rawFrame);
                    if (hideMarkWhileSliding && markView != null) {
                        markView.setVisibility(View.GONE);
                    }
                    if (slideListener != null) {
                        slideListener.onSlide(frame, FRAME_COUNT);
                        slideListener.onFrameChanged(frame, rawFrame);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (hideMarkWhileSliding && markView != null) {
                    markView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
