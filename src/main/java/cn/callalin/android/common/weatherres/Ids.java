package cn.callalin.android.common.weatherres;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class Ids {
    private Ids() {
    }

    public static final int back_button = cn.callalin.android.common.R.id.back_button;
    public static final int city_title = cn.callalin.android.common.R.id.city_title;
    public static final int no_weather_view = cn.callalin.android.common.R.id.no_weather_view;
    public static final int refresh_button = cn.callalin.android.common.R.id.refresh_button;
    public static final int weather_list_view = cn.callalin.android.common.R.id.weather_list_view;
}
