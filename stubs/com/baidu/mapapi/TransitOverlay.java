package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a transit
 * plan drawn as its stops; each get-on and get-off stop is an item.
 */
public class TransitOverlay extends ItemizedOverlay<OverlayItem> {

    private final MapView mapView;
    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
        super(null);
        this.mapView = mapView;
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        MKLine line = plan.getLine(i / 2);
        MKPoiInfo stop = i % 2 == 0 ? line.getGetOnStop() : line.getGetOffStop();
        return new OverlayItem(stop.pt, stop.name, line.getTitle());
    }

    @Override
    public int size() {
        return plan == null ? 0 : plan.getNumLines() * 2;
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xCC2E7D32);
        paint.setStrokeWidth(6);
        for (int i = 0; i + 1 < size(); i += 2) {
            Point a = view.getProjection().toPixels(getItem(i).getPoint(), null);
            Point b = view.getProjection().toPixels(getItem(i + 1).getPoint(), null);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        super.draw(canvas, view, shadow);
    }
}
