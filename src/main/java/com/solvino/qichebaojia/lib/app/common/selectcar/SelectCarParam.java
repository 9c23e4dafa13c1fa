package com.solvino.qichebaojia.lib.app.common.selectcar;

import cn.callalin.android.select.car.library.AscSelectCarParam;

/**
 * What the car picker offers (car-price spelling over the select-car library's parameters).
 */
public class SelectCarParam {
    private final AscSelectCarParam param = AscSelectCarParam.create();

    public static SelectCarParam create() {
        return new SelectCarParam();
    }

    public static SelectCarParam newBuilder() {
        return new SelectCarParam();
    }

    public SelectCarParam setMultiSelect(boolean multi) {
        param.multiSelect(multi);
        return this;
    }

    public SelectCarParam setShowAllCarItem(boolean show) {
        param.showAllModel(show);
        return this;
    }

    public SelectCarParam setShowNoLimit(boolean show) {
        param.showUnselectedCar(show);
        return this;
    }

    public SelectCarParam setSerialId(long serialId) {
        param.serialId(serialId);
        return this;
    }

    public SelectCarParam setShowSerial(boolean show) {
        param.showAllSerial(show);
        return this;
    }

    public SelectCarParam setShowModel(boolean show) {
        param.enableModelSelection(show);
        return this;
    }

    public SelectCarParam setShowYear(boolean show) {
        return this;
    }

    public SelectCarParam setNeedCallback(boolean needCallback) {
        return this;
    }

    public SelectCarParam setFinishOnSelect(boolean finish) {
        param.autoJumpNext(finish);
        return this;
    }

    AscSelectCarParam toLibraryParam() {
        return param;
    }
}
