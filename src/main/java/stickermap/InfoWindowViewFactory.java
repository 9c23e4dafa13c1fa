package stickermap;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.TextView;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.xiaomi.android.wz.sticker.model.StickerModel;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * The bubbles of the anti-sticker map: a place's address, a ticket spot, a parking lot.
 */
public class InfoWindowViewFactory {
    private static final int MARKER_HEIGHT_DP = 32;

    private InfoWindowViewFactory() {
    }

    /**
     * Height of a marker icon in pixels; bubbles are lifted by it.
     */
    public static int getMarkerHeight() {
        return DimenUtils.dip2px(MARKER_HEIGHT_DP);
    }

    private static TextView bubble(Context context, CharSequence text) {
        TextView view = new TextView(context);
        int padding = DimenUtils.dip2px(8);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setText(text);
        return view;
    }

    public static TextView createGeoInfoView(Context context, String text) {
        return bubble(context, text == null ? "位置未知" : text);
    }

    public static TextView createStickerInfoView(Context context, StickerModel stick) {
        String time = stick.getLastTime() > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", stick.getLastTime()).toString() : "-";
        return bubble(context, stick.getAddress() + "\n被贴条 " + stick.getCount() + " 次，最近 " + time);
    }

    public static TextView createParkingInfoView(Context context, PoiInfo poi) {
        return bubble(context, "停车场：" + poi.name + (poi.address == null ? "" : "\n" + poi.address));
    }
}
