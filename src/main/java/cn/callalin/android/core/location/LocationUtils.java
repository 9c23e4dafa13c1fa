package cn.callalin.android.core.location;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.callalin.android.core.data.CityCodeMapper;
import cn.callalin.android.core.data.CityNameCodeMapping;
import cn.callalin.android.core.utils.LogUtils;

/**
 * Location lookups that do not wait for the device.
 */
public final class LocationUtils {

    private static final String IP_CITY_URL = "http://api.citylocate.example/ip.ashx";

    private LocationUtils() {
    }

    /** The last located position, or null. */
    public static LocationInfo getLocation() {
        return LocationHelper.getCachedLocation();
    }

    /**
     * Code of the city the network address lies in, asked of the city-locate service (which
     * answers with the city name); null when unknown. Blocks: not for the main thread.
     */
    public static String getIpCityCode() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(IP_CITY_URL).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            String cityName = out.toString("UTF-8").trim();
            String code = CityNameCodeMapping.getCityCode(cityName);
            return code.equals(cityName) ? null : CityCodeMapper.map(code);
        } catch (Exception e) {
            LogUtils.w("LocationUtils", "ip city lookup failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
