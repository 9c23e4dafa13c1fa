/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), a keyed map service no registry here serves.
 * A plain drawn map: a centre and zoom level, a Web-Mercator style projection, markers and info
 * windows drawn as views; taps, drags and status changes reach the same listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint gridPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xF2, 0xE6));
        gridPaint.setColor(Color.rgb(0xD5, 0xDB, 0xCC));
        gridPaint.setStrokeWidth(2f);
        markerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.width = w;
        map.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = Math.max(40, getWidth() / 8);
        for (int x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), p.x - marker.getIcon().getBitmap().getWidth() / 2f,
                        p.y - marker.getIcon().getBitmap().getHeight(), null);
            } else {
                canvas.drawCircle(p.x, p.y - radius, radius, markerPaint);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.position != null && window.bitmap != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            canvas.drawBitmap(window.bitmap.getBitmap(), p.x - window.bitmap.getBitmap().getWidth() / 2f,
                    p.y - window.bitmap.getBitmap().getHeight() + window.yOffset, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (map.statusChangeListener != null) {
                        map.statusChangeListener.onMapStatusChangeStart(map.getMapStatus());
                        map.statusChangeListener.onMapStatusChangeStart(map.getMapStatus(), 1);
                    }
                }
                if (dragging) {
                    Point centerPx = new Point(Math.round(map.width / 2f - (event.getX() - lastX)),
                            Math.round(map.height / 2f - (event.getY() - lastY)));
                    map.center = map.getProjection().fromScreenLocation(centerPx);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    if (map.statusChangeListener != null) {
                        map.statusChangeListener.onMapStatusChange(map.getMapStatus());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.statusChangeListener != null) {
                        map.statusChangeListener.onMapStatusChangeFinish(map.getMapStatus());
                    }
                } else {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTap(float x, float y) {
        float hit = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            if (Math.abs(p.x - x) <= hit && Math.abs(p.y - hit / 2 - y) <= hit) {
                if (map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker)) {
                    return;
                }
                break;
            }
        }
        if (map.mapClickListener != null) {
            LatLng latLng = map.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
            map.mapClickListener.onMapClick(latLng);
        }
    }
}
