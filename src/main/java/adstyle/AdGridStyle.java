package adstyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Look of an icon-entrance grid ad, read from a style resource (attributes of the AdGridStyle
 * styleable): paddings and row gap in pixels, items per row, icon size and title text.
 */
public class AdGridStyle {
    public int gridAd_padding_left;
    public int gridAd_padding_right;
    public int gridAd_padding_top;
    public int gridAd_padding_bottom;
    public int gridAd_vertical_space;
    public int gridAd_row_items_count;
    public int gridAd_icon_size;
    public int gridAd_title_size;
    public int gridAd_title_color;

    public static AdGridStyle fromStyleId(@StyleRes int styleId) {
        Context context = CallalinConfig.getContext();
        AdGridStyle style = new AdGridStyle();
        TypedArray a = context.obtainStyledAttributes(styleId, R.styleable.AdGridStyle);
        try {
            style.gridAd_padding_left = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_padding_left, 0);
            style.gridAd_padding_right = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_padding_right, 0);
            style.gridAd_padding_top = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_padding_top, 0);
            style.gridAd_padding_bottom = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_padding_bottom, 0);
            style.gridAd_vertical_space = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_vertical_space, 0);
            style.gridAd_row_items_count = a.getInt(R.styleable.AdGridStyle_gridAd_row_items_count, 0);
            style.gridAd_icon_size = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_icon_size, 0);
            style.gridAd_title_size = a.getDimensionPixelSize(R.styleable.AdGridStyle_gridAd_title_size, 0);
            style.gridAd_title_color = a.getColor(R.styleable.AdGridStyle_gridAd_title_color, 0xFF333333);
        } finally {
            a.recycle();
        }
        return style;
    }
}
