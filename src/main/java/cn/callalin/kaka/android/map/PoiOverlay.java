package cn.callalin.kaka.android.map;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import cn.callalin.kaka.android.PoiDetail;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import android.app.Activity;

/**
 * The found places on the map. Tapping one centres it and shows its name; tapping the shown
 * name opens its details; tapping elsewhere hides it.
 */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {

    private final Activity activity;
    private final MapView mapView;
    private int shown = -1;

    public PoiOverlay(Activity activity, MapView mapView) {
        super(null);
        this.activity = activity;
        this.mapView = mapView;
    }

    /** Re-reads the places of the current page. */
    public void refresh() {
        if (shown >= size()) {
            shown = -1;
        }
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        PoiInfo p = (PoiInfo) MapManager.getPois().get(i);
        return new OverlayItem(p.pt, p.name, p.address);
    }

    @Override
    public int size() {
        return MapManager.getPois().size();
    }

    @Override
    public boolean onTap(int index) {
        if (index < 0 || index >= size()) {
            return false;
        }
        if (index == shown) {
            Intent intent = new Intent(activity, PoiDetail.class);
            intent.putExtra("__selected_index__", index);
            activity.startActivity(intent);
            return true;
        }
        super.onTap(index);
        shown = index;
        mapView.getController().animateTo(getItem(index).getPoint());
        mapView.invalidate();
        return true;
    }

    /** A tap on the map away from the places hides the shown name. */
    public void onMapTapped() {
        if (shown != -1) {
            shown = -1;
            mapView.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        super.draw(canvas, view, shadow);
        if (shown >= 0 && shown < size()) {
            Point p = view.getProjection().toPixels(getItem(shown).getPoint(), null);
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(0xEEFFFFFF);
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(0xFF333333);
            text.setTextSize(28);
            String name = getItem(shown).getTitle();
            float w = text.measureText(name);
            canvas.drawRect(p.x - w / 2 - 12, p.y - 80, p.x + w / 2 + 12, p.y - 30, bg);
            canvas.drawText(name, p.x - w / 2, p.y - 45, text);
        }
    }
}
