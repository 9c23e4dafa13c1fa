package cn.callalin.calmetec.weizhang.mvp.model;

import cn.callalin.calmetec.entity.CarCircleModel;
import cn.callalin.calmetec.entity.VehicleEntity;

/**
 * 违章页车辆卡片的数据：车辆及其车系圈子
 */
public class WeiZhangCarInfoModel {

    private VehicleEntity car;
    private CarCircleModel circleModel;

    public WeiZhangCarInfoModel() {
    }

    public WeiZhangCarInfoModel(VehicleEntity car, CarCircleModel circleModel) {
        this.car = car;
        this.circleModel = circleModel;
    }

    public VehicleEntity getCar() {
        return car;
    }

    public void setCar(VehicleEntity car) {
        this.car = car;
    }

    public CarCircleModel getCircleModel() {
        return circleModel;
    }

    public void setCircleModel(CarCircleModel circleModel) {
        this.circleModel = circleModel;
    }
}
