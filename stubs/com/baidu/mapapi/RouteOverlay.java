package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a driving or
 * walking route drawn as a line through its steps; each step is an item.
 */
public class RouteOverlay extends ItemizedOverlay<OverlayItem> {

    private final MapView mapView;
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
        super(null);
        this.mapView = mapView;
    }

    public void setData(MKRoute route) {
        this.route = route;
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        MKStep step = route.getStep(i);
        return new OverlayItem(step.getPoint(), step.getContent(), "");
    }

    @Override
    public int size() {
        return route == null ? 0 : route.getNumSteps();
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        if (route != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xCC3F51B5);
            paint.setStrokeWidth(6);
            Point prev = null;
            for (int i = 0; i < size(); i++) {
                Point p = view.getProjection().toPixels(getItem(i).getPoint(), null);
                if (prev != null) {
                    canvas.drawLine(prev.x, prev.y, p.x, p.y, paint);
                }
                prev = p;
            }
        }
        super.draw(canvas, view, shadow);
    }
}
