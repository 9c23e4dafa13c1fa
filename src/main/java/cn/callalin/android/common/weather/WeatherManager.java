package cn.callalin.android.common.weather;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.util.NetUtils;

/**
 * The weather forecast last fetched, kept with its city in the app's private storage.
 */
public class WeatherManager {

    private static final String TAG = "WeatherManager";
    private static final String STORE_FILE = "weather_cache.dat";
    private static final String DEFAULT_CITY = "北京";

    private static WeatherManager instance;

    private final File storeFile;
    private String cityName;
    private List<WeatherInfo> weatherList = new ArrayList<WeatherInfo>();

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager(NetUtils.appContext());
        }
        return instance;
    }

    private WeatherManager(Context context) {
        storeFile = new File(context.getFilesDir(), STORE_FILE);
        load();
    }

    /** The city to show the weather for: the current city, else the one last stored. */
    public String getCity() {
        String current = CallalinConfig.getCurrentCity();
        if (current != null && current.length() > 0) {
            return current;
        }
        return cityName != null ? cityName : DEFAULT_CITY;
    }

    /** The city of the stored forecast; the city to show when nothing is stored yet. */
    public String getCityName() {
        return cityName != null ? cityName : getCity();
    }

    public List<WeatherInfo> getWeatherList() {
        return weatherList;
    }

    public synchronized void saveWeather(List weathers, String city) {
        List<WeatherInfo> list = new ArrayList<WeatherInfo>();
        if (weathers != null) {
            for (Object o : weathers) {
                list.add((WeatherInfo) o);
            }
        }
        this.weatherList = list;
        this.cityName = city;
        save();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!storeFile.exists()) {
            return;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(storeFile));
            cityName = (String) in.readObject();
            weatherList = (List<WeatherInfo>) in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "cannot read stored weather: " + e);
        } finally {
            close(in);
        }
    }

    private void save() {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(storeFile));
            out.writeObject(cityName);
            out.writeObject(new ArrayList<WeatherInfo>(weatherList));
        } catch (Exception e) {
            Log.w(TAG, "cannot store weather: " + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // closing only
            }
        }
    }
}
