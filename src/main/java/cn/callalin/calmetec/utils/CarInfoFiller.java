package cn.callalin.calmetec.utils;

import android.text.TextUtils;

import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.calmetec.entity.VehicleEntity;

import com.callalin.takepicture.api.ParseLicenseData;

/**
 * 把选车结果或行驶证识别结果写入车辆
 */
public final class CarInfoFiller {

    private CarInfoFiller() {
    }

    /**
     * 车型选择结果：名称为"车系 车型"，图标取车系图标
     */
    public static void fill(VehicleEntity car, AscSelectCarResult result) {
        if (car == null || result == null) {
            return;
        }
        String name = result.getSerialName() == null ? "" : result.getSerialName();
        if (!TextUtils.isEmpty(result.getCarName())) {
            name = TextUtils.isEmpty(name) ? result.getCarName() : name + " " + result.getCarName();
        }
        car.setCarName(name);
        car.setCarLogo(result.getSerialLogo());
        car.setBrandId(result.getBrandId() > 0 ? String.valueOf(result.getBrandId()) : null);
        car.setSerialId(result.getSerialId() > 0 ? String.valueOf(result.getSerialId()) : null);
        if (!TextUtils.isEmpty(result.getCarYear())) {
            car.setBuyYear(result.getCarYear());
        }
        if (result.getPrice() > 0) {
            car.setBuyPrice(result.getPrice());
        }
    }

    /**
     * 行驶证识别结果：车牌、号牌类型、车主、品牌车系
     */
    public static void fillFromLicense(VehicleEntity car, ParseLicenseData data) {
        if (car == null || data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getCarno())) {
            car.setCarno(data.getCarno());
        }
        if (!TextUtils.isEmpty(data.getCarType())) {
            car.setCarType(data.getCarType());
        }
        if (!TextUtils.isEmpty(data.getBelonger())) {
            car.setCarUserName(data.getBelonger());
        }
        if (!TextUtils.isEmpty(data.getNameAbbr())) {
            car.setCarName(data.getNameAbbr());
        }
        if (!TextUtils.isEmpty(data.getLogo())) {
            car.setCarLogo(data.getLogo());
        }
        if (data.getBrandId() > 0) {
            car.setBrandId(String.valueOf(data.getBrandId()));
        }
        if (data.getSeriesId() > 0) {
            car.setSerialId(String.valueOf(data.getSeriesId()));
        }
    }
}
