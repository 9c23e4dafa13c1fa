package cn.callalin.bitauto;

import cn.callalin.android.core.config.CallalinApplication;
import cn.callalin.android.core.config.CallalinConfig;

import com.solvino.qichebaojia.lib.api.MaicheConfig;
import com.solvino.qichebaojia.lib.api.MaicheManager;

/**
 * Start of the car-price library (bitauto resources, qichebaojia code) that fills the car tab:
 * its routes, bridges and background setup.
 */
public class BitautoInitializer {
    private BitautoInitializer() {
    }

    public static void initialize() {
        CallalinApplication application = (CallalinApplication) CallalinConfig.getContext();
        MaicheManager.getInstance().initForeground(application, new MaicheConfig());
        MaicheManager.getInstance().initBackground(application);
    }
}
