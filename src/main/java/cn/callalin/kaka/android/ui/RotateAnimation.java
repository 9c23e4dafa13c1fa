package cn.callalin.kaka.android.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A full turn of a card about its vertical axis (one second); the listener hears each frame's
 * time so the card can change its face half-way.
 */
public class RotateAnimation extends Animation {

    private final Camera camera = new Camera();
    private InterpolatedListener listener;
    private float centerX;
    private float centerY;

    public RotateAnimation() {
        setDuration(1000L);
        setFillAfter(false);
    }

    public void setOnRotateListener(InterpolatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        float degrees = 360f * interpolatedTime;
        // the back half is shown mirrored back to front so the text never reads reversed
        if (degrees > 90f && degrees < 270f) {
            degrees -= 180f;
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
