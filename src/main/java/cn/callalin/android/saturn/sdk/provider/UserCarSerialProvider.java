package cn.callalin.android.saturn.sdk.provider;

import java.util.List;

import cn.callalin.android.saturn.sdk.model.CarModel;
import provider.SaturnProvider;

/**
 * 上层提供给 Saturn SDK 的用户车辆，按车系去重
 */
public interface UserCarSerialProvider extends SaturnProvider {

    List<CarModel> getCarList();
}
