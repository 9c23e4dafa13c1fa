package com.solvino.qichebaojia.lib.app.configuration.widget;

import com.solvino.qichebaojia.lib.model.entity.CarEntity;

public interface ConfigurationListener {


    void onCarReplaced(CarEntity car, int position);
    void onCarAdded(CarEntity car);
    void onCarChanged(CarEntity car, int position);
}
