package drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

/**
 * A GradientDrawable wrapper whose corner radius is an animatable property ("cornerRadius").
 */
public class RoundedGradientDrawable extends InsetDrawable {
    private final GradientDrawable gradient;
    private float cornerRadius;

    public RoundedGradientDrawable(GradientDrawable gradient) {
        super(gradient, 0);
        this.gradient = gradient;
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        gradient.setCornerRadius(radius);
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
