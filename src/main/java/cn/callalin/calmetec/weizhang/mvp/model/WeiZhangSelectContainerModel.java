/*
 * Serializable model pairing a WeiZhangQueryModel with a VehicleEntity. Both are set only in the
 * constructor and there are no setters, so the pairing is fixed once built. The constructor does
 * not check for null, so either part may be null.
 */
package cn.callalin.calmetec.weizhang.mvp.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;

import java.io.Serializable;

public class WeiZhangSelectContainerModel implements BaseModel, Serializable {

    private WeiZhangQueryModel weiZhangQueryModel;
    private VehicleEntity vehicleEntity;

    public WeiZhangSelectContainerModel(WeiZhangQueryModel weiZhangQueryModel, VehicleEntity vehicleEntity) {
        this.weiZhangQueryModel = weiZhangQueryModel;
        this.vehicleEntity = vehicleEntity;
    }

    public WeiZhangQueryModel getWeiZhangQueryModel() {
        return weiZhangQueryModel;
    }

    public VehicleEntity getVehicleEntity() {
        return vehicleEntity;
    }
}
