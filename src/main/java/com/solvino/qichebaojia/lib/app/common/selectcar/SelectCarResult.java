package com.solvino.qichebaojia.lib.app.common.selectcar;

import com.solvino.qichebaojia.lib.model.entity.CarEntity;

import cn.callalin.android.select.car.library.AscSelectCarResult;

/**
 * The car picked in the car picker, as a car-price CarEntity.
 */
public class SelectCarResult {
    private final AscSelectCarResult result;

    SelectCarResult(AscSelectCarResult result) {
        this.result = result;
    }

    public CarEntity getCarEntity() {
        if (result == null || result.getCarId() <= 0) {
            return null;
        }
        CarEntity car = new CarEntity();
        car.setId(result.getCarId());
        car.setName(result.getCarName());
        car.setYear(result.getCarYear());
        car.setPrice(result.getPrice());
        car.setSerialId(result.getSerialId());
        car.setSerialName(result.getSerialName());
        car.setSerialLogoUrl(result.getSerialLogo());
        return car;
    }
}
