/*
 * Draws a bitmap as a filled circle with an optional stroked border. The bitmap is painted through
 * a clamped BitmapShader. onBoundsChange stretches the whole bitmap onto the bounds and recomputes
 * the radius. draw paints the circle at (radius, radius) from the canvas origin, with the smaller
 * side of the bounds as its diameter.
 */
package app.advert.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;

/*
* 圆形Bitmap
*/
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CircleBitmapDrawable extends Drawable {

    protected final BitmapShader shader;
    protected final Paint paint;
    protected final Paint borderPaint;
    /**
     * The bounds' size with its origin at zero; the shader maps bitmapRect onto it.
     */
    protected final RectF bounds = new RectF();
    protected final RectF bitmapRect;
    protected float radius;
    protected final float strokeWidth;
    protected float innerRadius;

    public CircleBitmapDrawable(Bitmap bitmap, Integer borderColor, float strokeWidth) {
        // Until bounds are set, the radius comes from the bitmap, so a drawable drawn before any
        // bounds change shows the bitmap at its own size.
        radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        if (borderColor == null) {
            borderPaint = null;
        } else {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setAntiAlias(true);
        }

        this.strokeWidth = strokeWidth;
        // A stroke is centred on its path, so shrinking the radius by half the stroke keeps the
        // border inside the filled circle. Example: radius 50 with stroke 4 gives an inner radius
        // of 48, so the border spans 46 to 50.
        innerRadius = radius - strokeWidth / 2;
    }

    /**
     * With no border colour no border paint exists, and draw paints only the circle.
     */
    public CircleBitmapDrawable(Bitmap bitmap) {
        this(bitmap, null, 0);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        this.bounds.set(0, 0, bounds.width(), bounds.height());
        radius = Math.min(bounds.width(), bounds.height()) / 2f;
        innerRadius = radius - strokeWidth / 2;

        Matrix shaderMatrix = new Matrix();
        // FILL scales each axis on its own, so non-square bounds stretch the bitmap. Example: a
        // 100×100 bitmap in 200×100 bounds is doubled horizontally, then cut to a circle of radius
        // 50.
        shaderMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderPaint != null){
            canvas.drawCircle(radius, radius, innerRadius, borderPaint);
        }
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the circle is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and the colour filter apply only to the image paint, not to the border.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
