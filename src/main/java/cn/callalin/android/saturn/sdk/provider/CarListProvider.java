package cn.callalin.android.saturn.sdk.provider;

import java.util.List;

import cn.callalin.android.saturn.sdk.model.CarModel;
import provider.SaturnProvider;

/**
 * 上层提供给 Saturn SDK 的车辆列表
 */
public interface CarListProvider extends SaturnProvider {

    List<CarModel> getCarList();
}
