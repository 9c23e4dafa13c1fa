package cn.callalin.kaka.android.data;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.kaka.android.data.store.AccidentDataManager;
import cn.callalin.kaka.android.map.MapManager;

import java.io.File;
import java.io.InputStream;

/**
 * The kaka app's Application: installs the common configuration and holds the app's managers
 * (cities, reminders, accident records, map).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private CityManager cityManager;
    private RemindGroup serviceHelper;
    private AccidentDataManager dataManager;
    private MapManager mapManager;
    private volatile boolean loaderStarted;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CallalinConfig.setApplication(this);
        cityManager = new CityManager();
        serviceHelper = new RemindGroup(this);
        dataManager = new AccidentDataManager(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mapManager != null) {
            mapManager.stop();
        }
    }

    public CityManager getCityManager() {
        return cityManager;
    }

    public RemindGroup getServiceHelper() {
        return serviceHelper;
    }

    public AccidentDataManager getDataManager() {
        return dataManager;
    }

    public synchronized MapManager getMapManager() {
        if (mapManager == null) {
            mapManager = new MapManager(this);
        }
        return mapManager;
    }

    /** Warms the asset caches the screens read later (brand list) once, off the UI thread. */
    public void startLoader() {
        if (loaderStarted) {
            return;
        }
        loaderStarted = true;
        new Thread() {
            @Override
            public void run() {
                cn.callalin.kaka.android.util.CarBrandLoader.loadBrands(true);
            }
        }.start();
    }

    public DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public Bitmap loadAssetBitmap(String path) {
        InputStream in = null;
        try {
            in = getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cn.callalin.kaka.android.util.CarBrandLoader.closeQuietly(in);
        }
    }

    public Bitmap loadBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        int max = Math.max(o.outWidth, o.outHeight);
        int limit = Math.max(getDisplayMetrics().widthPixels, getDisplayMetrics().heightPixels);
        int sample = 1;
        while (limit > 0 && max / sample > limit * 2) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), o);
    }

    public Bitmap loadBitmap(String path) {
        return path == null ? null : loadBitmap(new File(path));
    }

    /** The weather icon at the asset path, or null. */
    public Drawable loadWeatherIcon(String path) {
        Bitmap b = loadAssetBitmap(path);
        return b == null ? null : new BitmapDrawable(getResources(), b);
    }
}
