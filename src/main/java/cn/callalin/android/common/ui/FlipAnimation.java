package cn.callalin.android.common.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once around its vertical axis (0 to 180 degrees, the back half mirrored so the
 * content reads right); the listener is told at the half-way point and at the end.
 */
public class FlipAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private Camera camera;
    private AnimationListener listener;
    private boolean halfReported;

    public FlipAnimation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        setDuration(600);
        setFillAfter(false);
    }

    /** Told onAnimationRepeat at the half-way point (time to swap the content) and at the end. */
    public void setListener(AnimationListener listener) {
        this.listener = listener;
        setAnimationListener(listener);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        halfReported = false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (degrees >= 90f) {
            degrees -= 180f;
            if (!halfReported && listener != null) {
                halfReported = true;
                listener.onAnimationRepeat(this);
            }
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
