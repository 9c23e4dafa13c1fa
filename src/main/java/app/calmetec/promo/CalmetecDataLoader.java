package app.calmetec.promo;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.utils.CalmetecCache;

import common.DataCallback;

public final class CalmetecDataLoader {

    public static CalmetecDataLoader getInstance() {
        return DataLoaderHolder.INSTANCE;
    }

    public void queryFlagAsync(final DataCallback<Boolean> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(CalmetecCache.getFlag());
                }
            }
        });
    }

    public void clearCachedData() {
        CalmetecCache.clearCache();
    }

    private static final class DataLoaderHolder {
        private static final CalmetecDataLoader INSTANCE = new CalmetecDataLoader();
    }
}
