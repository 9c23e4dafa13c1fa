package cn.callalin.mishu.android.util;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;
import cn.callalin.mishu.android.data.Car2;
import cn.callalin.mishu.android.data.CarRecord;
import cn.callalin.sdk.weizhang.model.JiaoGuanJuInfo;

import java.util.List;

/**
 * Queries a mishu car's violations through the shared violation service: the car is given to it
 * as a common car at the first bureau of its city, with engine and frame numbers.
 */
public class CarRecordFactory {

    public static CarRecord create(Car2 car2) throws Exception {
        Car car = new Car();
        car.setCarNumberPrefix(car2.getNumberPrefix());
        car.setCarNumber(car2.getNumber());
        List<JiaoGuanJuInfo> bureaus = WeizhangHelper.getJiaoGuanJuList(car2.getCity());
        car.setJiaoGuanJu(bureaus.isEmpty() ? car2.getCity() : bureaus.get(0).getName());
        car.updateParam("ein", car2.getEngineNo());
        car.updateParam("vin", car2.getFrameNo());
        car.updateParam("owner", car2.getOwnerName());
        WeizhangQuery query = WeizhangHelper.queryWeizhang(car);
        if (query == null || !query.isSuccess()) {
            throw new Exception(query == null || query.getMessage() == null ? "查询违章失败，请稍侯再试！" : query.getMessage());
        }
        CarRecord record = new CarRecord();
        record.setBrandCode(car2.getBrandCode());
        record.setModelCode(car2.getModelCode());
        record.setCityCode(car2.getCityCode());
        List<WeizhangInfo> list = query.getWeizhangList();
        if (list != null) {
            record.getItems().addAll(list);
        }
        record.setTime(System.currentTimeMillis());
        return record;
    }
}
