package com.solvino.qichebaojia.lib.app.configuration.widget;

import com.solvino.qichebaojia.lib.model.entity.CarEntity;

public interface ConfigurationListener {


    void onCarReplaced(CarEntity arg0, int arg1);
    void onCarAdded(CarEntity arg0);
    void onCarChanged(CarEntity arg0, int arg1);
}
