package cn.callalin.android.common.weatherres;

/** Resource ids of the layout type used by this module's legacy screens (one resource set for all apps). */
public final class Layouts {
    private Layouts() {
    }

    public static final int weather_list = cn.callalin.android.common.R.layout.common_weather_list;
    public static final int weather_list_item = cn.callalin.android.common.R.layout.weather_list_item;
}
