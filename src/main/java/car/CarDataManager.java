package car;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;

/**
 * Brings the data of the user's cars up to date in the background when the app starts.
 */
public class CarDataManager {
    private static final CarDataManager INSTANCE = new CarDataManager();

    public static CarDataManager getInstance() {
        return INSTANCE;
    }

    private CarDataManager() {
    }

    public void update() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                WzUtils.sync();
            }
        });
    }
}
