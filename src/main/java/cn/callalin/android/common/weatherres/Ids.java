package cn.callalin.android.common.weatherres;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class Ids {
    private Ids() {
    }

    public static final int back_button = cn.callalin.android.common.R.id.back_button;
    public static final int city_title = cn.callalin.android.common.R.id.city_title;
    public static final int no_weather_view = cn.callalin.android.common.R.id.no_weather_view;
    public static final int refresh_button = cn.callalin.android.common.R.id.refresh_button;
    public static final int weather_date = cn.callalin.android.common.R.id.weather_date;
    public static final int weather_degree = cn.callalin.android.common.R.id.weather_degree;
    public static final int weather_detail = cn.callalin.android.common.R.id.weather_detail;
    public static final int weather_list_view = cn.callalin.android.common.R.id.weather_list_view;
    public static final int weather_restrict = cn.callalin.android.common.R.id.weather_restrict;
    public static final int weather_wind = cn.callalin.android.common.R.id.weather_wind;
    public static final int weather_xiche = cn.callalin.android.common.R.id.weather_xiche;
}
