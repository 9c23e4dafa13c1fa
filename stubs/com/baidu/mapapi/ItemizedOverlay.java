package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a list of marked points; subclasses hand the items out through createItem/size after populate().
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();
    private final Drawable marker;
    private int focused = -1;

    public ItemizedOverlay(Drawable marker) {
        this.marker = marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int i) {
        return i < items.size() ? items.get(i) : createItem(i);
    }

    public int getFocusedIndex() {
        return focused;
    }

    /** Tapping an item focuses it; subclasses react. */
    protected boolean onTap(int index) {
        focused = index;
        return true;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection p = mapView.getProjection();
        Point tap = p.toPixels(point, null);
        for (int i = 0; i < items.size(); i++) {
            Point at = p.toPixels(items.get(i).getPoint(), null);
            if (Math.abs(at.x - tap.x) < 30 && Math.abs(at.y - tap.y) < 30) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Projection p = mapView.getProjection();
        for (int i = 0; i < items.size(); i++) {
            Point at = p.toPixels(items.get(i).getPoint(), null);
            if (marker != null) {
                int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
                int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
                marker.setBounds(at.x - w / 2, at.y - h, at.x + w / 2, at.y);
                marker.draw(canvas);
            } else {
                paint.setColor(i == focused ? 0xFFE53935 : 0xFF1E88E5);
                canvas.drawCircle(at.x, at.y, 10, paint);
            }
        }
    }
}
