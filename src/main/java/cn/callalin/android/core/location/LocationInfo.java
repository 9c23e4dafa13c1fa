package cn.callalin.android.core.location;

import java.io.Serializable;

/**
 * A located position with the city it lies in.
 */
public class LocationInfo implements Serializable {

    private final double latitude;
    private final double longitude;
    private final String cityName;
    private final String cityCode;
    private final long time;

    public LocationInfo(double latitude, double longitude, String cityName, String cityCode, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public long getTime() {
        return time;
    }
}
