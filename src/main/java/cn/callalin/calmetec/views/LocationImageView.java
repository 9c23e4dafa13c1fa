package cn.callalin.calmetec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 违章地点的位置预览：浅色网格底图，中心画定位标记并注明"经度,纬度"
 */
public class LocationImageView extends AppCompatImageView {

    private final Paint gridPaint = new Paint();
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String location;

    public LocationImageView(Context context) {
        this(context, null);
    }

    public LocationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.parseColor("#DDE6EE"));
        pinPaint.setColor(Color.parseColor("#E53935"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.parseColor("#F3F7FA"));
    }

    /**
     * @param location "经度,纬度"
     */
    public void setMapView(String location) {
        this.location = location;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float step = 24 * getResources().getDisplayMetrics().density;
        for (float x = 0; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (float y = 0; y < h; y += step) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        if (location != null) {
            float radius = step / 3;
            canvas.drawCircle(w / 2f, h / 2f - radius, radius, pinPaint);
            canvas.drawText(location, w / 2f, h / 2f + 2 * radius, textPaint);
        }
    }
}
